/*
 * Handles full-screen events of an AdMob interstitial shown by AdsManager. When the ad is
 * dismissed or fails to show, it clears AdsManager.admobInterstitial and passes the outcome to
 * AdsManager.state.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public InterstitialFullScreenCallback() {
        super();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The ad is cleared before state is notified, so a "g" request made from that callback
        // loads a new ad instead of reusing the shown one.
        AdsManager.admobInterstitial = null;
        AdsManager.state.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        AdsManager.admobInterstitial = null;
        AdsManager.state.onAdFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
