/*
 * Builds exception messages by appending a long to a prefix.
 */
package app.devicetask;

public final class Strings {
    public static String concat(String prefix, long i) {
        return prefix + i;
    }
}
