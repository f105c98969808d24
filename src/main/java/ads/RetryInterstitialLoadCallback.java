package ads;

import android.app.Activity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.callbacks.AdCloseCallback;

/**
 * Preload callback: stores the ad without showing it, unlike the AdsManager version.
 */
public class RetryInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final FullScreenContentCallback callback;
    public final Activity activity;

    public RetryInterstitialLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialStore.admobAd = interstitialAd;
        // Attaching the retry show callback makes each dismissal start the next preload.
        InterstitialStore.admobAd.setFullScreenContentCallback(callback);
        InterstitialStore.admobLoading = false;
        AdCloseCallback closeCallback = InterstitialStore.config;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdCloseCallback closeCallback = InterstitialStore.config;
        String s = loadAdError.toString();
        String code0 = AdsConstantClass.appId;
        InterstitialStore.admobAd = null;
        InterstitialStore.admobLoading = false;
        // Slot and flag are reset before advance so the fallback can issue a new request.
        InterstitialStore.advance(activity);
    }
}
