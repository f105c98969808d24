/*
 * Runnable that calls the controller's l with the session's name and data as they are when it
 * runs, plus the stored callback and the session.
 */
package app.bridge;

import app.source.AdSource;

public class ForwardTask implements Runnable {

    public final BridgeSession owner;
    public final AdSource callback;

    public ForwardTask(BridgeSession owner, AdSource callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The name and data are read here at run time, not at construction, unlike LoadCallTask.
        owner.controller.l(owner.name, owner.data, callback, owner);
    }
}
