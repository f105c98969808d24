/*
 * Passes context and handler to the base listener; the platform argument is accepted but not
 * stored.
 */
package app.platform2;

import android.content.Context;
import android.os.Handler;

import network.NetworkStateChangeListener;

public class NetworkStateReceiver extends NetworkStateChangeListener {
    public NetworkStateReceiver(Context context, Handler handler, GenericPlatform genericPlatform) {
        super(context, handler);
    }
}
