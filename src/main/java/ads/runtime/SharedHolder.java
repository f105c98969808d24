/*
 * Holds a single static SharedValue, built with 0 at class initialization.
 */
package ads.runtime;

public final class SharedHolder {
    public static final SharedValue DEFAULT = new SharedValue(0);
}
