/*
 * Receives a loaded Ad Manager native ad and stores it in NativeAdController. It marks the load
 * state as AdsConstantClass.adTypeTwo, which showAds requires, and then renders the ad through
 * showAds.
 */
package app.ads5;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdManagerNativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public AdManagerNativeLoadedListener() {
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdController.admanagerNativeAd = nativeAd;
        NativeAdController.admanagerLoadState = AdsConstantClass.adTypeTwo;
        NativeAdController.showAds();
    }
}
