/*
 * Builds by kind from up to three providers. Kind 0 gives an AppUpdateManagerImpl from service,
 * DeviceAdapter and context providers. Kind 1 gives an AssetPackService. Kind 2 gives a k_2 from
 * c_2, AssetStorage and SplitConfig providers. Any other kind gives a SplitDelegate, chosen by
 * whether the package lookup finds anything.
 */
package app.update;

import android.content.Context;

import java.util.Objects;

import internal.DoubleCheck;
import internal.Lazy;
import internal.Provider;

import assets.AssetPackService;
import assets.AssetStorage;
import assets.ContextSource;
import assets.PackageChecker;
import assets.ServiceBinder;
import assets.SplitDelegate;

import splits.SplitConfig;

/**
 * Provider that builds one of several objects, selected by {@link #kind}.
 */
public final class SwitchProvider implements Provider {
    /**
     * Which object this provider builds.
     */
    public final int kind;

    /**
     * The providers the selected kind builds from.
     */
    public final Provider first;
    public final Provider second;
    public final Provider third;

    public SwitchProvider(Provider a, Provider b, Provider c, int i) {
        this.kind = i;
        // All branches assign the three providers alike, so kind only matters in get.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    this.first = a;
                    this.second = b;
                    this.third = c;
                } else {
                    this.first = a;
                    this.second = b;
                    this.third = c;
                }
            } else {
                this.first = a;
                this.second = b;
                this.third = c;
            }
        } else {
            this.first = a;
            this.second = b;
            this.third = c;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // third is cast to ContextProvider, so kind 0 fails with ClassCastException for
                // any other provider type.
                return new AppUpdateManagerImpl((AppUpdateService) this.first.get(), (DeviceAdapter) this.second.get(), ((ContextProvider) this.third).getContext());
            case 1:
                return new AssetPackService(((ContextSource) this.first).getContext(), (ServiceBinder) this.second.get(), (com.google.android.play.core.assetpacks.k_2) this.third.get());
            case 2:
                return new com.google.android.play.core.assetpacks.k_2((com.google.android.play.core.assetpacks.c_2) this.first.get(), (AssetStorage) this.second.get(), (SplitConfig) this.third.get());
            default:
                Context context = ((ContextSource) this.first).getContext();
                Lazy secondLazy = DoubleCheck.lazy(this.second);
                Lazy thirdLazy = DoubleCheck.lazy(this.third);
                SplitDelegate loadedDelegate =
                        PackageChecker.findPackage(context) == null ? (SplitDelegate) secondLazy.get() : (SplitDelegate) thirdLazy.get();
                // Whichever delegate is chosen must be non-null, or this throws
                // NullPointerException.
                Objects.requireNonNull(loadedDelegate, "Cannot return null from a non-@Nullable @Provides method");
                return loadedDelegate;
        }
    }
}
