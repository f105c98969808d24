/*
 * Receives the result of an AdMob interstitial load started by AdsManager.loadAd. On success it
 * stores the ad, attaches the full-screen callback and shows it through AdsManager.showAd. On
 * failure it clears the ad and the loading flag and calls AdsManager.advance for the fallback
 * provider.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final FullScreenContentCallback callback;
    public final Activity activity;

    public InterstitialLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdsManager.admobInterstitial = interstitialAd;
        AdsManager.admobInterstitial.setFullScreenContentCallback(callback);
        // Cleared before showAd, so any later loadAd reaches the branch that shows the stored ad.
        AdsManager.admobLoading = false;
        AdsManager.showAd(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String s = loadAdError.toString();
        AdsManager.admobInterstitial = null;
        AdsManager.admobLoading = false;
        AdsManager.advance(activity);
    }
}
