/*
 * Fluent builder: the two with-methods return a builder, and build() returns the finished result
 * as an Object.
 */
package ads.runtime;

public interface SignalBuilder {
    public abstract SignalBuilder withCallback(com.google.android.gms.internal.ads.fl callback);

    public abstract Object build();

    public abstract SignalBuilder withConfig(AdOptions options);
}
