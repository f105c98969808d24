/*
 * Collects AdMob native ads into NativeAdManager2.admobNativeAds as they arrive. The first arrival
 * starts a fresh list and notifies adLoadListener, and each ad sets admobNativeLoadState to
 * adTypeTwo.
 */
package app.nativeads2;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class AdMobNativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The flag checked here is adManagerLoading, the same one AdManagerNativeLoadedListener
        // uses. Whichever listener sees it false first resets its own list and fires the callback.
        if (!NativeAdManager2.adManagerLoading) {
            NativeAdManager2.admobNativeAds = new ArrayList<>();
            NativeAdManager2.adManagerLoading = true;
            // Notify listener that ad has been loaded
            if (NativeAdManager2.adLoadListener != null) {
                NativeAdManager2.adLoadListener.onAdLoaded();
            }
        }

        NativeAdManager2.admobNativeAds.add(nativeAd);
        NativeAdManager2.admobNativeLoadState = AdsConstantClass.adTypeTwo;
    }
}
