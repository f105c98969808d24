/*
 * Callbacks for three connection outcomes: connected with a hint Bundle, suspended with a cause
 * code, or failed.
 */
package app.ads.task;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause, boolean updateAvailableAgain);

    void onConnectionFailed(ConnectionResult connectionResult);
}
