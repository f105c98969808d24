/*
 * Handles a failed AdMob native request. When NativeAdManager2.admobNativeAds holds no ads, it
 * resets that list and admobNativeLoadState to zero and passes the stored activity to
 * NativeAdManager2.loadAdsIfPending.
 */
package app.nativeads2;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class AdMobLoadFailListener extends AdListener {
    public final Activity activity;

    public AdMobLoadFailListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (NativeAdManager2.admobNativeAds.size() <= 0) {
            NativeAdManager2.admobNativeAds = new ArrayList<>();
            NativeAdManager2.admobNativeLoadState = 0;
            NativeAdManager2.loadAdsIfPending(activity);
        }
    }
}
