/*
 * Builds a new object on each get call: an AppUpdateService from a context and a
 * FileSizeCalculator for kind 0, or an AssetPackCoordinator for any other kind.
 */
package app.update;

import internal.DoubleCheck;
import internal.Provider;

import assets.AssetPackCoordinator;

/**
 * A provider for app update management.
 */
public final class ManagerProvider implements Provider {

    public final int kind;
    public final Provider first;
    public final Provider second;

    public ManagerProvider(Provider provider, Provider provider2, int i) {
        this.kind = i;
        if (i != 1) {
            this.first = provider;
            this.second = provider2;
            return;
        }
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        if (i != 0) {
            // The second provider goes in as a DoubleCheck.lazy wrapper, and get() is not called
            // on it directly here.
            return new AssetPackCoordinator((com.google.android.play.core.assetpacks.c_2) this.first.get(), DoubleCheck.lazy(this.second));
        }
        // Kind 0 requires first to be a ContextProvider, since it is cast rather than called
        // through get.
        return new AppUpdateService(((ContextProvider) this.first).getContext(), (FileSizeCalculator) this.second.get());
    }
}
