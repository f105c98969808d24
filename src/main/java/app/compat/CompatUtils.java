/*
 * Static helpers shared by unrelated callers: suppressed-exception linking, shape treatment and
 * edge factories, a cached instant-app check, elevation updates on a ShapeBackgroundDrawable, and
 * map sizing helpers. Both elevation methods write into the drawable's shared state and call
 * invalidateElevation only when the stored value actually changes. isInstantApp keeps its answer
 * in two static fields tied to one application context, so a call with a different application
 * context recomputes it.
 */
package app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import ads.runtime.ShapeTreatment;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import checks.NullChecks;
import overlay.ElevationOverlay;
import platform.PlatformSupport;
import shape.AlternateShapeTreatment;
import shape.DefaultShapeTreatment;
import shape.ShapeBackgroundDrawable;
import shape.ShapeEdge;
import versions.SdkCheck;
import views.ViewAnimator;
import views.ViewSupport;

public class CompatUtils {
    /**
     * Application context that cachedInstantApp belongs to; isInstantApp compares it by reference.
     */
    public static Context appContext;
    /**
     * Cached instant-app answer; null means it has not been computed for appContext.
     */
    public static Boolean cachedInstantApp;

    public static final void addSuppressed(Throwable th, Throwable th2) {
        NullChecks.checkParameter(th, "<this>");
        NullChecks.checkParameter(th2, "exception");
        // A throwable is never added as suppressed to itself, which Throwable.addSuppressed
        // rejects with IllegalArgumentException.
        if (th != th2) {
            PlatformSupport.instance.addSuppressed(th, th2);
        }
    }

    public static ShapeTreatment createTreatment(int i9) {
        if (i9 != 0) {
            // Code 1 selects AlternateShapeTreatment; 0 and every other value fall back to
            // DefaultShapeTreatment.
            return i9 != 1 ? new DefaultShapeTreatment() : new AlternateShapeTreatment();
        }
        return new DefaultShapeTreatment();
    }

    public static ShapeEdge createEdge() {
        return new ShapeEdge(0);
    }

    /**
     * Synchronized because the two static cache fields are read and written together.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Boolean bool;
        Context applicationContext = context.getApplicationContext();
        Context context2 = appContext;
        // The cache is used only when both fields are set and the caller's application context is
        // the same object.
        if (context2 != null && (bool = cachedInstantApp) != null && context2 == applicationContext) {
            return bool.booleanValue();
        }
        cachedInstantApp = null;
        if (SdkCheck.supportsInstantApps()) {
            cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            // Without the PackageManager query, instant-app status is inferred from whether the
            // runtime class loads through the caller's class loader.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException unused) {
                cachedInstantApp = Boolean.FALSE;
            }
        }
        // Records which context the fresh answer belongs to for the next call.
        appContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }

    public static void setElevation(View view, float f9) {
        Drawable background = view.getBackground();
        if (background instanceof ShapeBackgroundDrawable) {
            ShapeBackgroundDrawable shadowDrawable = (ShapeBackgroundDrawable) background;
            ShapeBackgroundDrawable.State state = shadowDrawable.state;
            // An equal elevation leaves the drawable untouched, so no redundant invalidation
            // happens.
            if (state.elevation != f9) {
                state.elevation = f9;
                shadowDrawable.invalidateElevation();
            }
        }
    }

    public static void updateParentElevation(View view, ShapeBackgroundDrawable shadowDrawable) {
        ElevationOverlay overlay = shadowDrawable.state.overlay;
        // Without an enabled overlay the parent elevation is not recomputed at all.
        if (overlay != null && overlay.enabled) {
            // Sum the elevation of every ancestor view.
            ViewParent parent = view.getParent();
            float f9 = 0.0f;
            while (parent instanceof View) {
                View view2 = (View) parent;
                WeakHashMap<View, ViewAnimator> weakHashMap = ViewSupport.animatorMap;
                f9 += ViewSupport.ElevationAccess.getElevation(view2);
                parent = parent.getParent();
            }
            ShapeBackgroundDrawable.State state = shadowDrawable.state;
            if (state.parentElevation != f9) {
                state.parentElevation = f9;
                shadowDrawable.invalidateElevation();
            }
        }
    }

    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
        // Uses only the first entry; an empty map makes next() throw NoSuchElementException, and
        // any further entries are dropped.
        Map.Entry<? extends K, ? extends V> next = map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(next.getKey(), next.getValue());
        NullChecks.checkExpression(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    // Hash map capacity that holds the given number of entries at a 0.75 load factor.
    public static final int expectedCapacity(int i9) {
        // Negative counts are returned unchanged.
        if (i9 >= 0) {
            // Below 3 the result is count + 1, so 2 gives 3.
            if (i9 < 3) {
                return i9 + 1;
            }
            // For example 12 gives (int)(12 / 0.75 + 1) = 17; counts of 2^30 and above return
            // Integer.MAX_VALUE.
            if (i9 < 1073741824) {
                return (int) ((i9 / 0.75f) + 1.0f);
            }
            return Integer.MAX_VALUE;
        }
        return i9;
    }
}
