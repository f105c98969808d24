/*
 * Collects Ad Manager native ads into NativeAdManager2.admobManagerAds as the SDK delivers them.
 * The first arrival starts a fresh list and notifies adLoadListener, and every arrival sets the
 * load state to adTypeTwo.
 */
package app.nativeads2;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class AdManagerNativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // AdMobNativeLoadedListener also reads and sets adManagerLoading. Only an ad arriving
        // while the flag is false clears the list and fires onAdLoaded; every later ad only
        // appends.
        if (!NativeAdManager2.adManagerLoading) {
            NativeAdManager2.admobManagerAds = new ArrayList<>();
            NativeAdManager2.adManagerLoading = true;
            // Notify listener that ad has been loaded
            if (NativeAdManager2.adLoadListener != null) {
                NativeAdManager2.adLoadListener.onAdLoaded();
            }
        }

        NativeAdManager2.admobManagerAds.add(nativeAd);
        NativeAdManager2.adManagerLoadState = AdsConstantClass.adTypeTwo;
    }
}
