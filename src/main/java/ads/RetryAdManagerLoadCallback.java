package ads;

import android.app.Activity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import callback.AdCloseCallback;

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
        InterstitialStore.adManagerInterstitial = AdManagerAd;
        // The show callback set here is what triggers the reload after the ad is dismissed.
        InterstitialStore.adManagerInterstitial.setFullScreenContentCallback(callback);
        AdCloseCallback closeCallback = InterstitialStore.state;
        String s1 = InterstitialStore.provider;
        String code0 = AdsConstantClass.appId;
        // Cleared last, after the ad is stored, so the slot is filled by the time loading reads
        // false.
        InterstitialStore.adManagerLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdCloseCallback closeCallback = InterstitialStore.state;
        InterstitialStore.adManagerInterstitial = null;
        String s1 = InterstitialStore.provider;
        String s = loadAdError.toString();
        String code0 = AdsConstantClass.appId;
        // Reset before advance so a retry of the same provider is not blocked by a stale flag.
        InterstitialStore.adManagerLoading = false;
        InterstitialStore.advance(activity);
    }
}
