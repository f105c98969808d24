/*
 * Runnable that wraps the JSON payload in a c_2$e together with the session's controller and the
 * session, and passes it to that controller's h.a.
 */
package app.bridge;

import com.ironsource.sdk.controller.c_2$e;

import org.json.JSONObject;

public class JsonRequestTask implements Runnable {

    public final BridgeSession owner;
    public final JSONObject payload;

    public JsonRequestTask(BridgeSession owner, JSONObject payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        owner.controller.h.a(new c_2$e(owner.controller, this.payload, owner));
    }
}
