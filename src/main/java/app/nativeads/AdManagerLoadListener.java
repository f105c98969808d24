package app.nativeads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stores the Ad Manager native ad NativeAdHelper asked for and shows it.
 */
public class AdManagerLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;
    public final String type;
    public final Integer height;
    public final LinearLayout linearLayout;
    public final boolean isAdvanced;

    /**
     * Carries showAd's arguments from the request to the load callback unchanged. The order is
     * type, then activity, unlike admobNativeLoaded.
     */
    public AdManagerLoadListener(String type, Activity activity, Integer height, LinearLayout linearLayout,
            boolean isAdvanced) {
        this.activity = activity;
        this.type = type;
        this.height = height;
        this.linearLayout = linearLayout;
        this.isAdvanced = isAdvanced;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Stored before showAd, which reads it from the static field.
        NativeAdHelper.adManagerNativeAd = nativeAd;
        NativeAdHelper.showAd(activity, type, height, linearLayout, isAdvanced);
    }
}
