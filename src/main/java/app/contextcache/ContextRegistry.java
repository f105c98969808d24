/*
 * Keeps a static weak map from Android Context to ContextRegistry, so an entry drops out once its
 * Context is no longer reachable elsewhere.
 */
package app.contextcache;

import android.content.Context;

import java.util.WeakHashMap;

public final class ContextRegistry {
    public static final WeakHashMap<Context, ContextRegistry> registry = new WeakHashMap<Context, ContextRegistry>();

    public ContextRegistry(final Context context) {
        
    }
}
