/*
 * Receives an AdMob native ad from the "g" loader built in loadNativeAds and caches it in
 * admobNativeAd. It sets admobLoading to AdsConstantClass.adTypeTwo. With showOnLoad set, it calls
 * showNativeAds, which ends by requesting the next ad.
 */
package app.ads6;

import static app.ads6.NativeAdManager.admobLoading;
import static app.ads6.NativeAdManager.admobNativeAd;
import static app.ads6.NativeAdManager.showNativeAds;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdmobNativeLoadListener implements NativeAd.OnNativeAdLoadedListener {

    public final boolean showOnLoad;
    public final Activity activity;

    public AdmobNativeLoadListener(boolean showOnLoad, Activity activity) {
        this.showOnLoad = showOnLoad;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        admobNativeAd = nativeAd;

        admobLoading = AdsConstantClass.adTypeTwo;
        if (showOnLoad) {
            showNativeAds(activity);
        }
    }
}
