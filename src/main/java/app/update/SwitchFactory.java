/*
 * Picks by kind what get returns: the AppUpdateManagerImpl from its source for kind 0, a
 * LazyHolder around the source for kind 1, an AssetPackRegistry for kind 2, or a SplitChecker
 * built from a Context for any other kind. Kind 0 only passes its value through with a null check,
 * so a SwitchProvider of kind 0 can sit behind it.
 */
package app.update;

import android.content.Context;

import java.util.Objects;

import internal.DoubleCheck;
import internal.Provider;

import assets.AssetPackRegistry;
import assets.LazyHolder;

import checks.SplitChecker;

/**
 * Provider that builds one of several objects, selected by {@link #kind}.
 */
public final class SwitchFactory implements Provider {
    /**
     * Which object this provider builds.
     */
    public final int kind;

    /**
     * The provider the selected kind builds from.
     */
    public final Provider source;

    public SwitchFactory(Provider provider, int i) {
        this.kind = i;
        // Every branch stores the same provider, so kind only matters in get.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    this.source = provider;
                } else {
                    this.source = provider;
                }
            } else {
                this.source = provider;
            }
        } else {
            this.source = provider;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // A null manager fails here with NullPointerException instead of reaching callers.
                AppUpdateManagerImpl manager = (AppUpdateManagerImpl) this.source.get();
                Objects.requireNonNull(manager, "Cannot return null from a non-@Nullable @Provides method");
                return manager;
            case 1:
                return new LazyHolder(DoubleCheck.lazy(this.source));
            case 2:
                return new AssetPackRegistry((com.google.android.play.core.assetpacks.c_2) this.source.get());
            default:
                return new SplitChecker((Context) this.source.get());
        }
    }
}
