/*
 * Handles an AdMob native load failure: NativeAdController's AdMob state drops to 0 and its ad to
 * null, so no stale ad is shown. Then reloadAds either switches to a fallback source or redraws
 * the containers.
 */
package app.ads5;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdMobLoadFailedListener extends AdListener {
    public final Activity activity;

    public AdMobLoadFailedListener(Activity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        NativeAdController.admobLoadState = 0;
        NativeAdController.admobNativeAd = null;
        NativeAdController.reloadAds(this.activity);
    }
}
