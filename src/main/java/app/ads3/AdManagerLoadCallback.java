/*
 * Receives the result of an Ad Manager interstitial load started by InterstitialAdManager.loadAd
 * and writes it into that class's shared static state. A loaded ad is stored in the shared slot; a
 * failure clears the slot and the loading flag and asks the manager to try its fallback network.
 */
package app.ads3;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class AdManagerLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final FullScreenContentCallback fullScreenCallback;
    public final Activity activity;

    public AdManagerLoadCallback(FullScreenContentCallback callback, Activity activity) {
        fullScreenCallback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd ad) {
        InterstitialAdManager.adManagerInterstitial = ad;
        // The callback is attached here because the ad object only exists now; from then on, show
        // and dismiss events reach the callback built in loadAd.
        InterstitialAdManager.adManagerInterstitial.setFullScreenContentCallback(fullScreenCallback);
        InterstitialAdManager.adManagerLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Clearing the slot comes before advance so the fallback load is not skipped by the null
        // check in loadAd.
        InterstitialAdManager.adManagerInterstitial = null;
        InterstitialAdManager.adManagerLoading = false;
        InterstitialAdManager.advance(activity);
    }
}
