/*
 * Exposes a Payload by reading field c from what the held DataSource returns; get and getPayload
 * give the same result.
 */
package ads.runtime;

public final class PayloadProvider implements PayloadSource {
    public final DataSource source;
    
    public PayloadProvider(final ProviderModule module, final DataSource source) {
        this.source = source;
    }
    
    @Override
    public final Payload get() {
        return getPayload();
    }
    
    public final Payload getPayload() {
        // The cast fails with ClassCastException if the source yields anything other than an ef.
        return ((com.google.android.gms.internal.ads.ef) this.source.get()).c;
    }
}
