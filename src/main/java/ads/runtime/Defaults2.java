/*
 * Holds one shared ConfigValue, built with the argument 2, as defaultConfig.
 */
package ads.runtime;

public final class Defaults2 {

  public static final ConfigValue defaultConfig = new ConfigValue(2);

}
