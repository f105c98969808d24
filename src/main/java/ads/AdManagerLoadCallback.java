/*
 * Receives the result of an Ad Manager interstitial load started by AdsManager.loadAd. A loaded ad
 * is stored in AdsManager, given the full-screen callback and shown at once. A failed load clears
 * the ad and the loading flag, then hands control to AdsManager.advance so the fallback provider
 * is tried.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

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
        // The callback is attached before showAd because it is what later clears the stored ad and
        // notifies state when the ad closes.
        AdsManager.adManagerInterstitial.setFullScreenContentCallback(callback);
        // Loading is cleared before showAd, so a later loadAd sees a stored ad rather than a
        // request in flight.
        AdsManager.adManagerLoading = false;
        AdsManager.showAd(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsManager.adManagerInterstitial = null;
        String s = loadAdError.toString();
        AdsManager.adManagerLoading = false;
        AdsManager.advance(activity);
    }
}
