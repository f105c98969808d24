/*
 * Builds a colour filter that tints a drawable by its current state. It returns null when either
 * the tint list or the mode is null.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintHelper {

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        PorterDuffColorFilter create = null;
        if (tintList != null && tintMode != null) {
            // A state with no matching entry in the list gets colour 0.
            int color = tintList.getColorForState(drawable.getState(), 0);
            create = new PorterDuffColorFilter(color, tintMode);
        }
        return create;
    }
}
