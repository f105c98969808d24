/*
 * Callback that receives a finished Result of type R.
 */
package app.api.status;

public interface ResultCallback<R extends Result> {
    void onResult(R r);
}
