/*
 * Stores a loaded AdMob native ad in NativeAdController with the adTypeTwo state that its showAds
 * branch requires. It then calls showAds, which resets the state after the last container.
 */
package app.ads5;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdMobNativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public AdMobNativeLoadedListener() {
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdController.admobNativeAd = nativeAd;
        NativeAdController.admobLoadState = AdsConstantClass.adTypeTwo;
        NativeAdController.showAds();
    }
}
