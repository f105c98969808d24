/*
 * Runnable that calls the controller's l with the name, data and callback fixed at construction,
 * plus the session, whatever the session's own name and data are later.
 */
package app.bridge;

import app.source.AdSource;

public class LoadCallTask implements Runnable {

    public final BridgeSession owner;
    public final String name;
    public final String data;
    public final AdSource callback;

    public LoadCallTask(BridgeSession owner, String name, String data, AdSource callback) {
        this.owner = owner;
        this.name = name;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.controller.l(name, data, callback, owner);
    }
}
