/*
 * Runnable that wraps the JSON payload in a c_2$b together with the session's controller and the
 * session, and passes it to that controller's h.a.
 */
package app.bridge;

import com.ironsource.sdk.controller.c_2$b;

import org.json.JSONObject;

public class JsonEventTask implements Runnable {

    public final BridgeSession owner;
    public final JSONObject payload;

    public JsonEventTask(BridgeSession owner, JSONObject payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        owner.controller.h.a(new c_2$b(owner.controller, this.payload, owner));
    }
}
