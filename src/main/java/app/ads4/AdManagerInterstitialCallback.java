package app.ads4;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.callbacks.AdCloseCallback;

/**
 * Full-screen callback for the Ad Manager interstitial; it mirrors the AdMob one but clears
 * adManagerInterstitial instead.
 */
public class AdManagerInterstitialCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
         // Cleared first so that any reload started from onAdClosed goes through the load branch
         // instead of the show branch.
         InterstitialAdManager.adManagerInterstitial = null;
        InterstitialAdManager.adFlow.onAdClosed();
        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String network = InterstitialAdManager.network;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
         InterstitialAdManager.adManagerInterstitial = null;
        // A failed show reports onAdFailed directly and never moves on to another network.
        InterstitialAdManager.adFlow.onAdFailed();
        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String network = InterstitialAdManager.network;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String network = InterstitialAdManager.network;
        String appId = AdsConstantClass.appId;

    }
}
