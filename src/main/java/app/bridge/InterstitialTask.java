/*
 * Runnable that looks up the Interstitial AdSource for the request's id in the session's
 * repository. If one is found, it wraps it in a c_2$a with the controller, the extras and the
 * session, and passes that to the controller's h.a.
 */
package app.bridge;

import com.ironsource.sdk.controller.c_2$a;

import java.util.Map;

import app.request.AdRequest;
import app.source.AdSource;

public class InterstitialTask implements Runnable {

    public final BridgeSession owner;
    public final AdRequest request;
    public final Map extras;

    public InterstitialTask(BridgeSession owner, AdRequest request, Map extras) {
        this.owner = owner;
        this.request = request;
        this.extras = extras;
    }

    @Override
    public void run() {
        AdSource baseInterstitial = owner.repository
                .lookup(com.ironsource.sdk.data.b_2.Interstitial, request.id);
        // If no source is registered for the id, the task ends without calling anything.
        if (baseInterstitial != null) {
            owner.controller.h.a(new c_2$a(owner.controller, baseInterstitial, this.extras, owner));
        }
    }
}
