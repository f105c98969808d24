/*
 * Wraps a Status in an ApiException under its own type.
 */
package app.api.status;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends ApiException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
