/*
 * Holds one shared static DefaultSettings, built with 0, that SignalComponent passes to its zone
 * factory.
 */
package ads.runtime;

public final class DefaultsHolder {

    public static final DefaultSettings defaultInstance = new DefaultSettings(0);

}
