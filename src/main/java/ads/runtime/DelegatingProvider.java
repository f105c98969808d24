/*
 * Exposes one member of a SourcePair as a PayloadSource: get and provide both return pair.first
 * when which is 0 and pair.second for any other value.
 */
package ads.runtime;

public final class DelegatingProvider implements PayloadSource {
    public final int which;
    public final SourcePair pair;

    public DelegatingProvider(SourcePair pair, int which) {
        this.which = which;
        this.pair = pair;
    }

    @Override // ads.runtime.PayloadSource
    public final Object get() {
        return provide();
    }

    public final Object provide() {
        switch (this.which) {
            case 0:
                return this.pair.first;
            default:
                return this.pair.second;
        }
    }
}
