/*
 * Exposes the Context stored in a ContextHolder as a Provider. ManagerProvider, ServiceProvider
 * and SwitchProvider cast their source to this class and call getContext directly.
 */
package app.update;

import android.content.Context;

import java.util.Objects;

import internal.Provider;

/**
 * A {@link Provider} that returns the context held by a {@link ContextHolder}.
 */
public final class ContextProvider implements Provider {
    public final ContextHolder holder;

    public ContextProvider(ContextHolder contextModule) {
        this.holder = contextModule;
    }

    public final Context getContext() {
        // Throws ClassCastException if the holder was built around a non-Context value, and
        // NullPointerException with this message if it holds null.
        Context context = (Context) this.holder.value;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.holder.value;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
