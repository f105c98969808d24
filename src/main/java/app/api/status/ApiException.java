package app.api.status;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    public final Status status;

    public ApiException(Status status) {
        // The message is the status code, a colon, then the status message. A null message leaves
        // the text after the colon empty.
        super(String.valueOf(status.getStatusCode()) + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }
}
