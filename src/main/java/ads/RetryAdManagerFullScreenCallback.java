/*
 * Handles full-screen events of an Ad Manager interstitial held by InterstitialStore. On dismissal
 * or a failed show it clears InterstitialStore.adManagerAd and reports the outcome to
 * InterstitialStore.config. It then calls InterstitialStore.prepareAd with the activity kept from
 * construction, a step the AdsManager callbacks do not take.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RetryAdManagerFullScreenCallback extends FullScreenContentCallback {

    public final Activity activity;

    public RetryAdManagerFullScreenCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The spent ad is cleared before config is notified and before prepareAd runs.
        InterstitialStore.adManagerAd = null;
        InterstitialStore.config.onAdClosed();
        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        InterstitialStore.adManagerAd = null;
        InterstitialStore.config.onAdFailed();
        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
