package app.nativeads;

import com.google.android.gms.ads.nativead.NativeAd;

// stores the preloaded native ad once it has finished loading
public class AdManagerNativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Replaces any earlier preloaded ad.
        AdPreloader.adManagerNativeAd = nativeAd;
    }
}
