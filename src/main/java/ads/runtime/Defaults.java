/*
 * One shared ConfigValue, built with 0 once when the class loads.
 */
package ads.runtime;

public final class Defaults {
    public static final ConfigValue DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigValue(0);
    }
}
