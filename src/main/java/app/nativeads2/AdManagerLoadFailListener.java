/*
 * Handles a failed Ad Manager native request. When NativeAdManager2.admobManagerAds holds no ads,
 * it replaces that list with an empty one, sets adManagerLoadState to zero and passes the stored
 * activity to NativeAdManager2.loadAdsIfPending.
 */
package app.nativeads2;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class AdManagerLoadFailListener extends AdListener {
    public final Activity activity;

    public AdManagerLoadFailListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        if (NativeAdManager2.admobManagerAds.size() <= 0) {
            NativeAdManager2.admobManagerAds = new ArrayList<>();
            NativeAdManager2.adManagerLoadState = 0;
            NativeAdManager2.loadAdsIfPending(activity);
        }
    }
}
