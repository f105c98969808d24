/*
 * Full-screen callback for Ad Manager interstitials held by InterstitialManager rather than
 * InterstitialAdManager. On dismissal or a failure to show, it clears the shared ad and reports to
 * adCallbacks. It then calls InterstitialManager.prepareAd with the activity captured at
 * construction.
 */
package app.ads4;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdManagerReloadCallback extends FullScreenContentCallback {
    public final Activity activity;

    public AdManagerReloadCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
         // Cleared before adCallbacks and prepareAd run, so neither of them sees the ad that has
         // just been used.
         InterstitialManager.adManagerInterstitial = null;
        InterstitialManager.adCallbacks.onAdClosed();
        InterstitialManager.prepareAd(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
         InterstitialManager.adManagerInterstitial = null;
        InterstitialManager.adCallbacks.onAdFailed();
        InterstitialManager.prepareAd(activity);

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

    }
}
