/*
 * On a failed AdMob native load, this empties NativeAdHelper.admobNativeAd. It then passes the
 * original request's activity, type, height, container and flag back to NativeAdHelper.reloadAd.
 */
package app.nativeads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * An AdMob native load failed: clears the slot and tries the fallback network.
 */
public class AdMobFailureListener extends AdListener {
    /**
     * Kept unchanged from construction so the retry targets the same container with the same
     * settings.
     */
    public final Activity activity;
    public final String type;
    public final Integer height;
    public final LinearLayout linearLayout;
    public final boolean isAdvanced;

    public AdMobFailureListener(Activity activity, String type, Integer height, LinearLayout linearLayout,
            boolean isAdvanced) {
        this.activity = activity;
        this.type = type;
        this.height = height;
        this.linearLayout = linearLayout;
        this.isAdvanced = isAdvanced;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Emptied before reloadAd, so the static slot holds no AdMob ad while the retry runs.
        NativeAdHelper.admobNativeAd = null;
        NativeAdHelper.reloadAd(activity, type, height, linearLayout, isAdvanced);
    }
}
