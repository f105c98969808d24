/*
 * Holds a single int constant, DEFAULT_VALUE, whose value is zero.
 */
package app.state;

public final class Constants {

    public static final int DEFAULT_VALUE = 0x0000;
}
