package ads;

import android.app.Activity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import app.callbacks.AdCloseCallback;

/**
 * Preloads into InterstitialStore without showing; display is left to a later call.
 */
public class RetryAdManagerLoadCallback extends AdManagerInterstitialAdLoadCallback {

    public final FullScreenContentCallback callback;
    public final Activity activity;

    public RetryAdManagerLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd AdManagerAd) {
        InterstitialStore.adManagerAd = AdManagerAd;
        // The show callback set here is what triggers the reload after the ad is dismissed.
        InterstitialStore.adManagerAd.setFullScreenContentCallback(callback);
        AdCloseCallback closeCallback = InterstitialStore.config;
        String s1 = InterstitialStore.adType;
        String code0 = AdsConstantClass.appId;
        // Cleared last, after the ad is stored, so the slot is filled by the time loading reads
        // false.
        InterstitialStore.adManagerLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdCloseCallback closeCallback = InterstitialStore.config;
        InterstitialStore.adManagerAd = null;
        String s1 = InterstitialStore.adType;
        String s = loadAdError.toString();
        String code0 = AdsConstantClass.appId;
        // Reset before advance so a retry of the same provider is not blocked by a stale flag.
        InterstitialStore.adManagerLoading = false;
        InterstitialStore.advance(activity);
    }
}
