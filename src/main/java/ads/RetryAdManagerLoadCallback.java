/*
 * Receives an Ad Manager interstitial load made for InterstitialStore. A loaded ad is stored with
 * its full-screen callback attached but is not shown here, unlike AdManagerLoadCallback, so
 * display is left to another caller. A failed load clears the ad and the loading flag and calls
 * InterstitialStore.advance.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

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
        InterstitialStore.adManagerAd.setFullScreenContentCallback(callback);
        InterstitialStore.adManagerLoading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Both the ad and the loading flag are reset before advance, so the store does not keep a
        // pending flag or a failed ad as it moves on.
        InterstitialStore.adManagerAd = null;
        String s = loadAdError.toString();
        InterstitialStore.adManagerLoading = false;
        InterstitialStore.advance(activity);
    }
}
