/*
 * Load callback for AdMob interstitials requested through InterstitialManager. A successful load
 * stores the ad, attaches the supplied full-screen callback and clears admobLoading, without
 * showing anything. A failed load clears the ad and the flag, then calls advanceAdState.
 */
package app.ads4;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialReloadLoadCallback extends InterstitialAdLoadCallback {
    public final FullScreenContentCallback callback;
    public final Activity activity;

    public InterstitialReloadLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        loadAdError.toString();
         InterstitialManager.admobInterstitial = null;
         InterstitialManager.admobLoading = false;
        // Both fields are reset before advanceAdState, so any request made from there starts from
        // a clear state.
        InterstitialManager.advanceAdState(activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {

         InterstitialManager.admobInterstitial = interstitialAd;
         InterstitialManager.admobInterstitial.setFullScreenContentCallback(callback);
        // The ad stays in InterstitialManager.admobInterstitial until other code shows it.
        InterstitialManager.admobLoading = false;

    }
}
