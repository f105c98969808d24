package app.nativeads2;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Collects the Ad Manager native ads of one batched request into NativeAdManager's list.
 */
public class AdManagerAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The first ad of a batch starts a fresh list to be shown from its start, and tells the
        // listener once.
        if (!NativeAdManager.adRequested) {
            // adRequested is shared with AdMobAdLoadedListener. The first ad of a batch from
            // either network starts a batch, and it resets only this list.
            NativeAdManager.adRequested = true;
            NativeAdManager.adManagerAds = new ArrayList<>();
            // -1 means no ad of the new list has been shown yet.
            NativeAdManager.adManagerIndex = -1;
            NativeAdManager.adManagerIndexWrapped = false;
            if (NativeAdManager.loadCallback != null) {
                NativeAdManager.loadCallback.onAdLoaded();
            }
        }
        NativeAdManager.adManagerAds.add(nativeAd);
        // Set on every ad, the first included, to mark the list as holding ads.
        NativeAdManager.adManagerState = AdsConstantClass.adTypeTwo;
    }
}
