/*
 * Load callback for AdMob requests started by InterstitialAdManager.loadInterstitial on network
 * "g". On success it stores the ad, attaches the given full-screen callback, clears admobLoading
 * and shows the ad. On failure it clears both fields and lets advance try a fallback network.
 */
package app.ads4;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final FullScreenContentCallback callback;
    public final Activity activity;

    public AdmobInterstitialLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();

        this.callback = callback;
        this.activity = activity;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.toString();
         InterstitialAdManager.admobInterstitial = null;
         InterstitialAdManager.admobLoading = false;
        // Both fields are reset first, so that if advance picks "g" again, loadInterstitial can
        // start a new request.
        InterstitialAdManager.advance(activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
         InterstitialAdManager.admobInterstitial = interstitialAd;
         InterstitialAdManager.admobInterstitial.setFullScreenContentCallback(callback);
         InterstitialAdManager.admobLoading = false;
        // showInterstitial re-checks the network and the app lifecycle, so a loaded ad can still
        // end in onAdFailed.
        InterstitialAdManager.showInterstitial(activity);

    }
}
