/*
 * Looks up a ColorStateList for a resource id through a cache keyed by Resources and Theme,
 * inflating and caching it on a miss; drawables come from s0_2. Cache reads and writes happen
 * under the f_2.c lock, but inflation runs outside it. So two threads that miss at once may both
 * inflate, and the later append replaces the earlier entry. Each thread reuses one TypedValue, so
 * a lookup does not allocate one.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.s0_2;

import c0.d_2;
import c0.f_2;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ResourceHelper {
    public static final ColorStateList getColorStateList(final Context context, final int id) {
        ColorStateList colorStateList = null;
        final Resources resources = context.getResources();
        final Resources.Theme theme = context.getTheme();

        final f_2.d_2 key = new f_2.d_2(resources, theme);
        synchronized (f_2.c) {
            final SparseArray<f_2.c_2> entries = f_2.b.get(key);
            if (entries != null && entries.size() > 0) {
                final f_2.c_2 entry = entries.get(id);
                if (entry != null) {
                    // An entry is reused only if its b equals the current Configuration and its c
                    // matches the theme's hashCode, or is 0 when there is no theme. Otherwise it
                    // is removed and the lookup below replaces it.
                    if (entry.b.equals(resources.getConfiguration())
                            && (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())) {
                        colorStateList = entry.a;
                    }
                    else {
                        entries.remove(id);
                    }
                }
            }
        }

        if (colorStateList == null) {
            final TypedValue typedValue = getTypedValue();
            // With resolveRefs set to true, references are followed to the final value before its
            // type is checked.
            resources.getValue(id, typedValue, true);
            ColorStateList inflated = null;
            // Plain color integers (types 28..31) are not inflated from XML
            if (typedValue.type < 28 || typedValue.type > 31) {
                final XmlResourceParser xml = resources.getXml(id);

                try {
                    inflated = d_2.a(resources, xml, theme);
                }
                catch (Exception ex) {
                    // A failed parse leaves inflated null, which sends the lookup to f_2.b_2.b;
                    // that result is not cached.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", ex);
                }
            }
            if (inflated != null) {
                synchronized (f_2.c) {
                    final WeakHashMap<f_2.d_2, SparseArray<f_2.c_2>> caches = f_2.b;
                    SparseArray<f_2.c_2> entries = caches.get(key);
                    // The first color for this Resources and Theme pair creates its per-id table.
                    if (entries == null) {
                        entries = new SparseArray<>();
                        caches.put(key, entries);
                    }
                    // SparseArray.append replaces any existing entry for the same id.
                    entries.append(id, new f_2.c_2(inflated, key.a.getConfiguration(), theme));
                }
                colorStateList = inflated;
            }
            else {
                colorStateList = f_2.b_2.b(resources, id, theme);
            }
        }

        return colorStateList;
    }

    /**
     * Returns one TypedValue per thread, created on first use. A later call on the same thread
     * overwrites it, so a caller must not keep it across calls.
     */
    private static TypedValue getTypedValue() {
        final ThreadLocal<TypedValue> threadLocal = f_2.a;
        TypedValue tl = threadLocal.get();
        if (tl == null) {
            tl = new TypedValue();
            threadLocal.set(tl);
        }

        return tl;
    }

    public static final Drawable getDrawable(final Context context, final int id) {
        return s0_2.c().e(context, id);
    }
}
