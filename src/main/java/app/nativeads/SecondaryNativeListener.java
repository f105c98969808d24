package app.nativeads;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

// stores the native ad loaded for the secondary native slot
public class SecondaryNativeListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        String firstPendingFlag = AdPreloader.needsReload;
        String secondPendingFlag = AdPreloader.needsReload;
        String app_id = AdsConstantClass.appId;
        // Written last, after reading the shared fields.
        AdPreloader.googleNativeAd = nativeAd;
    }
}
