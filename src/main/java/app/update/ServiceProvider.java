/*
 * Returns one object per get call from a context source: a new FileSizeCalculator for kind 0, a
 * new AssetStorage for kind 1, and for any other kind whatever PackageChecker.findPackage returns.
 */
package app.update;

import internal.Provider;

import assets.AssetStorage;
import assets.ContextSource;
import assets.PackageChecker;

/**
 * Common service providers.
 */
public final class ServiceProvider implements Provider {

    public final Provider source;

    public final int kind;

    public ServiceProvider(Provider provider, int i) {
        this.kind = i;
        if (i != 1) {
            if (i != 2) {
                this.source = provider;
                return;
            }
            this.source = provider;
            return;
        }
        this.source = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Kind 0 needs a ContextProvider as its source. Kinds 1 and above need a
                // ContextSource, and the last case may hand back null.
                return new FileSizeCalculator(((ContextProvider) this.source).getContext());
            case 1:
                return new AssetStorage(((ContextSource) this.source).getContext());
            default:
                return PackageChecker.findPackage(((ContextSource) this.source).getContext());
        }
    }

}
