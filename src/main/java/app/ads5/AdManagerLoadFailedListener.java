/*
 * Handles an Ad Manager native load failure. It clears NativeAdController's stored ad, sets the
 * load state back to 0 so a later request can start, and calls reloadAds to try the fallback
 * source.
 */
package app.ads5;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerLoadFailedListener extends AdListener {
    public final Activity activity;

    public AdManagerLoadFailedListener(Activity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        NativeAdController.admanagerNativeAd = null;
        NativeAdController.admanagerLoadState = 0;
        NativeAdController.reloadAds(this.activity);
    }
}
