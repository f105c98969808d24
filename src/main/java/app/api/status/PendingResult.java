/*
 * Abstract result holder for a Result type: callers register a ResultCallback, and StatusCallback
 * reports a bare Status.
 */
package app.api.status;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {
    public interface StatusCallback {
        void onStatus(Status status);
    }

    public abstract void addResultCallback(ResultCallback<? super R> resultCallback);
}
