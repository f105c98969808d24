package app.nativeads2;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Collects the AdMob native ads of one batched request into NativeAdManager's list.
 */
public class AdMobAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The first ad of a batch starts a fresh list to be shown from its start, and tells the
        // listener once.
        if (!NativeAdManager.adRequested) {
            // adRequested is shared with AdManagerAdLoadedListener. The first ad from either
            // network starts the batch and resets only the AdMob list.
            NativeAdManager.adRequested = true;
            NativeAdManager.admobAds = new ArrayList<>();
            // -1 means no ad of the new list has been shown yet.
            NativeAdManager.admobIndex = -1;
            NativeAdManager.admobIndexWrapped = false;
            if (NativeAdManager.loadCallback != null) {
                NativeAdManager.loadCallback.onAdLoaded();
            }
        }
        NativeAdManager.admobAds.add(nativeAd);
        // Set on every ad to mark the AdMob list as holding ads.
        NativeAdManager.admobState = AdsConstantClass.adTypeTwo;
    }
}
