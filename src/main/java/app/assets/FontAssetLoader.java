/*
 * Keeps font lookup state and, when the drawable callback is a View, that view's AssetManager; any
 * other callback logs a warning and leaves assets null.
 */
package app.assets;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontAssetLoader {
    public final MutablePair<String> cache = new MutablePair<>();
    public final Map<MutablePair<String>, Typeface> typefacesByKey = new HashMap();
    public final Map<String, Typeface> typefacesByFamily = new HashMap();
    public final AssetManager assets;
    public String extension = ".ttf";

    public FontAssetLoader(Drawable.Callback callback) {
        // A callback that is not a View gives no Context to read assets from.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
            return;
        }
        this.assets = ((View) callback).getContext().getAssets();
    }
}
