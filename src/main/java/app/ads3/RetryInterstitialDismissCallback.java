/*
 * AdMob dismiss callback for the InterstitialAdManager flow. On dismissal or show failure it
 * empties InterstitialAdManager.adMobInterstitial, reports closed or failed to adState, and then
 * calls resetAndLoad with the activity captured at construction. Both outcomes are followed by
 * that call.
 */
package app.ads3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 📌 ADMOB DISMISS CALLBACK
public class RetryInterstitialDismissCallback extends FullScreenContentCallback {
    /**
     * Needed only for the resetAndLoad call that follows each outcome.
     */
    public final Activity activity;

    public RetryInterstitialDismissCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before adState.onAdClosed, so listeners do not see the spent ad as still stored.
        InterstitialAdManager.adMobInterstitial = null;
        InterstitialAdManager.adState.onAdClosed();

        // call for retry ad mob
        InterstitialAdManager.resetAndLoad(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        InterstitialAdManager.adMobInterstitial = null;
        InterstitialAdManager.adState.onAdFailed();

        // call for retry admob
        InterstitialAdManager.resetAndLoad(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
