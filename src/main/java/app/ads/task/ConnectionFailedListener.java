/*
 * Extends c_2.b_2 with a failure callback that also receives the API object and a boolean.
 */
package app.ads.task;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener extends com.google.android.gms.common.api.c_2.b_2 {
    void onConnectionFailed(ConnectionResult connectionResult, com.google.android.gms.common.api.a_2<?> api, boolean b);
}
