package app.nativeads;

import com.google.android.gms.ads.nativead.NativeAd;

// stores the native ad loaded for the secondary native slot
public class SecondaryNativeListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdPreloader.googleNativeAd = nativeAd;
    }
}
