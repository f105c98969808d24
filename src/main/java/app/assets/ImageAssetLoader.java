/*
 * Normalizes the images folder path and, when the callback is a View, keeps its Context, the image
 * map and the delegate; updateBitmap sets a bitmap on the named asset and returns it.
 */
package app.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ImageAssetLoader {
    public static final Object lock = new Object();
    public final Context context;
    public ImageAssetDelegate delegate;
    public final String imagesFolder;
    public final Map<String, LottieImageAsset> images;

    public ImageAssetLoader(Drawable.Callback callback, String str, ImageAssetDelegate delegate, Map<String, LottieImageAsset> map) {
        // Ensures a trailing slash: "img" becomes "img/", "img/" is kept, and null or empty stays
        // as given.
        if (!TextUtils.isEmpty(str)) {
            if (str.charAt(str.length() - 1) != '/') {
                str = str + '/';
            }
        }
        this.imagesFolder = str;
        // With no View, an empty map replaces the given one and delegate stays null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.images = new HashMap();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.images = map;
        this.delegate = delegate;
    }

    public final Bitmap updateBitmap(String str, Bitmap bitmap) {
        Bitmap bitmap2;
        // The lock is static, so updates from every instance share one monitor; an id missing from
        // the map makes get return null and the call throw NullPointerException.
        synchronized (lock) {
            this.images.get(str).setBitmap(bitmap);
            bitmap2 = bitmap;
        }
        return bitmap2;
    }
}
