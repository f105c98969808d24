/*
 * Makes IndexedItem objects on request, each pairing the requested index with the one source given
 * at construction, which the superclass also receives.
 */
package ads.runtime;

public final class IndexedItemFactory extends IndexedFactory {
    public final com.google.android.gms.internal.ads.lo source;

    public IndexedItemFactory(com.google.android.gms.internal.ads.lo source) {
        super(source);
        this.source = source;
    }

    @Override
    public final Object create(int i) {
        return new IndexedItem(this.source, i);
    }
}
