/*
 * Handles a failed AdMob native load. It resets admobLoading to 0 and drops admobNativeAd so the
 * "g" branch of loadNativeAds can request again. With showOnFail set, it calls loadNativeAds at
 * once to take the next provider id.
 */
package app.ads6;

import static app.ads6.NativeAdManager.admobLoading;
import static app.ads6.NativeAdManager.admobNativeAd;
import static app.ads6.NativeAdManager.loadNativeAds;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdLoadFailListener extends AdListener {
    public final boolean showOnFail;
    public final Activity activity;

    public NativeAdLoadFailListener(boolean showOnFail, Activity activity) {
        this.showOnFail = showOnFail;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        admobLoading = 0;
        admobNativeAd = null;
        if (showOnFail) {
            loadNativeAds(activity);
        }
    }
}
