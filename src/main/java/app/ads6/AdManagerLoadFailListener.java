/*
 * Handles a failed ad-manager native load. It clears admobManagerNativeAd and resets
 * admobManagerLoading to 0, so a later loadNativeAds pass may start a new request. When showOnFail
 * is set, it calls loadNativeAds at once to take the next provider id.
 */
package app.ads6;

import static app.ads6.NativeAdManager.admobManagerLoading;
import static app.ads6.NativeAdManager.admobManagerNativeAd;
import static app.ads6.NativeAdManager.loadNativeAds;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerLoadFailListener extends AdListener {
    public final boolean showOnFail;
    public final Activity activity;

    public AdManagerLoadFailListener(boolean showOnFail, Activity activity) {
        this.showOnFail = showOnFail;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        admobManagerNativeAd = null;
        admobManagerLoading = 0;
        if (showOnFail) {
            loadNativeAds(activity);
        }
    }
}
