/*
 * Abstract action whose subclasses do all their work in a no-argument execute().
 */
package app.ads.task;

public abstract class ActionBase {

    public abstract void execute();
}
