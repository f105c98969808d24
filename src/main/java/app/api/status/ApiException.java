package app.api.status;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    public final Status status;

    public ApiException(Status status) {
        // The message is d_4, a colon, then e. A null e leaves the text after the colon empty.
        super(String.valueOf(status.d_4) + ": " + (status.e != null ? status.e : ""));
        this.status = status;
    }
}
