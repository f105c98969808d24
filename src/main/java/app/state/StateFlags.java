/*
 * Mutable holder for one boolean, active, which starts false.
 */
package app.state;

public class StateFlags {
    public boolean active;
}
