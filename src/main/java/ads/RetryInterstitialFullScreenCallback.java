/*
 * Handles full-screen events of an AdMob interstitial held by InterstitialStore. On dismissal or a
 * failed show it clears InterstitialStore.admobAd and reports the outcome to
 * InterstitialStore.config. It then calls InterstitialStore.prepareAd with the activity kept from
 * construction, which the AdsManager callbacks do not do.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RetryInterstitialFullScreenCallback extends FullScreenContentCallback {

    public final Activity activity;

    public RetryInterstitialFullScreenCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The spent ad is cleared before config is notified and before prepareAd runs.
        InterstitialStore.admobAd = null;
        InterstitialStore.config.onAdClosed();
        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        InterstitialStore.admobAd = null;
        InterstitialStore.config.onAdFailed();
        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
