/*
 * Receives an AdMob interstitial load made for InterstitialStore. A loaded ad is stored with its
 * full-screen callback attached but is not shown, leaving display to another caller. A failed load
 * clears the ad and the loading flag and calls InterstitialStore.advance.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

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
        InterstitialStore.admobAd.setFullScreenContentCallback(callback);
        InterstitialStore.admobLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Both the ad and the loading flag are reset before advance, so the store is not left with
        // a pending request or a failed ad.
        String s = loadAdError.toString();
        InterstitialStore.admobAd = null;
        InterstitialStore.admobLoading = false;
        InterstitialStore.advance(activity);
    }
}
