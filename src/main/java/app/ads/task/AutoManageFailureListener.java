/*
 * Logs each failed connection under the AutoManageHelper tag and passes the result, together with
 * the client id fixed at construction, to the coordinator's resolveFailure. One listener carries
 * one client id, so the coordinator can tell which client a failure belongs to by the listener
 * that reported it.
 */
package app.ads.task;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Passes connection failures of an auto-managed client on to its coordinator.
 */
public final class AutoManageFailureListener implements com.google.android.gms.common.api.c_2.c_3 {
    public final AutoManageCoordinator manager;

    public final int clientId;
    public final com.google.android.gms.common.api.c_2 googleApiClient;

    public final com.google.android.gms.common.api.c_2.c_3 failureListener;

    public AutoManageFailureListener(AutoManageCoordinator manager,
                                     int clientId,
                                     com.google.android.gms.common.api.c_2 googleApiClient,
                                     com.google.android.gms.common.api.c_2.c_3 failureListener) {
        this.manager = manager;
        this.clientId = clientId;
        this.googleApiClient = googleApiClient;
        this.failureListener = failureListener;
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult result) {
        Log.d("AutoManageHelper", "beginFailureResolution for " + result);
        // resolveFailure receives the raw result; this listener attempts no resolution itself.
        manager.resolveFailure(result, clientId);
    }
}
