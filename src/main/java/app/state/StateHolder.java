/*
 * Keeps one shared, replaceable StateFlags instance in a static field.
 */
package app.state;

public final class StateHolder {

    public static StateFlags defaultState = new StateFlags();
}
