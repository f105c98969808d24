/*
 * Holds one shared integer constant, zero, for use as a default value.
 */
package app.ads;

public class Defaults {
    public static final int DEFAULT_VALUE = 0;
}
