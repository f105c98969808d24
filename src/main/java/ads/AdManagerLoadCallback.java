package ads;

import android.app.Activity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import app.callbacks.AdCloseCallback;

/**
 * Load callback for the Ad Manager path: shows on success, falls back to the next provider on
 * failure.
 */
public class AdManagerLoadCallback extends AdManagerInterstitialAdLoadCallback {

    public final FullScreenContentCallback callback;
    public final Activity activity;

    public AdManagerLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd admanagerinterstitialAd) {
        AdsManager.adManagerInterstitial = admanagerinterstitialAd;
        // Attaching the show callback first ensures dismissal and show failure clear
        // adManagerInterstitial.
        AdsManager.adManagerInterstitial.setFullScreenContentCallback(callback);
        AdCloseCallback closeCallback = AdsManager.state;
        String s1 = AdsManager.provider;
        String code0 = AdsConstantClass.appId;
        // Reset before showAd so any reentrant load is not skipped as still in progress.
        AdsManager.adManagerLoading = false;
        AdsManager.showAd(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdCloseCallback closeCallback = AdsManager.state;
        AdsManager.adManagerInterstitial = null;
        String s1 = AdsManager.provider;
        String s = loadAdError.toString();
        String code0 = AdsConstantClass.appId;
        // Both slot and loading flag are reset before advance, so a retry of the same provider can
        // issue a new request.
        AdsManager.adManagerLoading = false;
        AdsManager.advance(activity);
    }
}
