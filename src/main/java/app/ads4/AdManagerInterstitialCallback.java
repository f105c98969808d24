/*
 * Full-screen callback for Ad Manager interstitials loaded by InterstitialAdManager. When the ad
 * is dismissed or fails to show, it clears the shared static ad, so the next loadInterstitial
 * starts a fresh load, and then reports closed or failed to adFlow.
 */
package app.ads4;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdManagerInterstitialCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
         InterstitialAdManager.adManagerInterstitial = null;
        InterstitialAdManager.adFlow.onAdClosed();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
         InterstitialAdManager.adManagerInterstitial = null;
        InterstitialAdManager.adFlow.onAdFailed();

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

    }
}
