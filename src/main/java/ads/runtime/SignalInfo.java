/*
 * Abstract source of a name string and a value string, for subclasses to supply.
 */
package ads.runtime;

public abstract class SignalInfo {

    public abstract String getName();

    public abstract String getValue();
}
