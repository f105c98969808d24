/*
 * Declares a client connection. enqueue takes a typed call and returns a value of that type, and
 * reportFailure passes on a failed result with its client. The other methods connect, disconnect
 * and receive connected or suspended callbacks.
 */
package app.ads.task;

import android.os.Bundle;

import app.api.ApiResult;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.b_2;

/**
 * Operations on a Google API client connection.
 */
public interface GoogleClientConnection {

    <A extends a_2.b_2, T extends b_2
            <? extends ApiResult, A>> T enqueue(
                    T call);

    void reportFailure(ConnectionResult res,
                       a_2<?> client,
                       boolean ignored);

    boolean isConnected();

    void connect();

    void disconnect();

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
