/*
 * Load callback for Ad Manager interstitials requested through InterstitialManager. A successful
 * load only stores the ad, attaches the supplied full-screen callback and clears the loading flag.
 * A failed load clears the ad and the flag and then calls advanceAdState.
 */
package app.ads4;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class AdManagerReloadLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final FullScreenContentCallback callback;
    public final Activity activity;

    public AdManagerReloadLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
         InterstitialManager.adManagerInterstitial = null;
        loadAdError.toString();
         // The flag is reset before advanceAdState, so any request made from there is not blocked
         // by it.
         InterstitialManager.adManagerLoading = false;
        InterstitialManager.advanceAdState(activity);
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
         InterstitialManager.adManagerInterstitial = interstitialAd;
         InterstitialManager.adManagerInterstitial.setFullScreenContentCallback(callback);
         // No show call follows, so the ad stays in InterstitialManager.adManagerInterstitial
         // until other code displays it.
         InterstitialManager.adManagerLoading = false;
    }
}
