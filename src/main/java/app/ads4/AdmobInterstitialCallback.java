/*
 * Full-screen callback for AdMob interstitials loaded by InterstitialAdManager on network "g".
 * Dismissal or a failure to show clears admobInterstitial, so the next loadInterstitial requests a
 * new ad. It then reports closed or failed to adFlow.
 */
package app.ads4;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdmobInterstitialCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

         InterstitialAdManager.admobInterstitial = null;
        InterstitialAdManager.adFlow.onAdClosed();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
         InterstitialAdManager.admobInterstitial = null;
        InterstitialAdManager.adFlow.onAdFailed();

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

    }
}
