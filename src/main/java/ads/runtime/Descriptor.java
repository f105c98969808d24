/*
 * Abstract contract for an integer code paired with a text label.
 */
package ads.runtime;

public abstract class Descriptor {
    public abstract int getCode();

    public abstract String getLabel();
}
