/*
 * Receives a loaded ad-manager native ad and stores it in NativeAdManager.admobManagerNativeAd. It
 * then sets admobManagerLoading to AdsConstantClass.adTypeTwo to mark it as loaded. With
 * showOnLoad set, it calls showNativeAds, which in turn asks loadNativeAds for the next ad.
 */
package app.ads6;

import static app.ads6.NativeAdManager.admobManagerLoading;
import static app.ads6.NativeAdManager.admobManagerNativeAd;
import static app.ads6.NativeAdManager.showNativeAds;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdManagerNativeLoadListener implements NativeAd.OnNativeAdLoadedListener {

    public final boolean showOnLoad;
    public final Activity activity;

    public AdManagerNativeLoadListener(boolean showOnLoad, Activity activity) {
        this.showOnLoad = showOnLoad;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        admobManagerNativeAd = nativeAd;
        admobManagerLoading = AdsConstantClass.adTypeTwo;
        if (showOnLoad) {
            showNativeAds(activity);
        }
    }
}
