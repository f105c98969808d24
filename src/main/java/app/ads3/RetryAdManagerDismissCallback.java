/*
 * Ad Manager dismiss callback for the InterstitialAdManager flow. After the ad is dismissed or
 * fails to show, it empties InterstitialAdManager.adManagerInterstitial and reports the outcome to
 * adState. It then calls resetAndLoad with the activity captured at construction. Unlike
 * AdManagerDismissCallback, neither path ends without that follow-up call.
 */
package app.ads3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 📌 ADMANAGER DISMISS CALLBACK
public class RetryAdManagerDismissCallback extends FullScreenContentCallback {
    /**
     * Held only so that resetAndLoad can be called after each outcome.
     */
    public final Activity activity;

    public RetryAdManagerDismissCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The slot is emptied before adState is notified, so code reacting to onAdClosed sees no
        // ad stored.
        InterstitialAdManager.adManagerInterstitial = null;
        InterstitialAdManager.adState.onAdClosed();
        InterstitialAdManager.resetAndLoad(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        InterstitialAdManager.adManagerInterstitial = null;
        InterstitialAdManager.adState.onAdFailed();
        InterstitialAdManager.resetAndLoad(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
