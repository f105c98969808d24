/*
 * Handles full-screen events of an Ad Manager interstitial shown by AdsManager. When the ad is
 * dismissed or fails to show, it clears the stored ad and passes the outcome to AdsManager.state,
 * which must already be set because it is used without a null check.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdManagerFullScreenCallback extends FullScreenContentCallback {

    public AdManagerFullScreenCallback() {
        super();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The ad is cleared before state is notified. A loadAd for a "gs" provider made from that
        // callback then requests a new ad instead of showing the spent one.
        AdsManager.adManagerInterstitial = null;
        AdsManager.state.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        AdsManager.adManagerInterstitial = null;
        AdsManager.state.onAdFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
