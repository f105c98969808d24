/*
 * Listener for the AppLovin MAX interstitial created by InterstitialAdManager on network "a". The
 * ad object already lives in appLovinInterstitial, so a successful load only clears the loading
 * flag and shows it. A failed load clears the ad and calls advance. Hiding or a display failure
 * clears the ad and reports to adFlow.
 */
package app.ads4;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class AppLovinAdListener implements MaxAdListener {
    public final Activity activity;

    public AppLovinAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
         InterstitialAdManager.appLovinLoading = false;
        // showInterstitial checks isReady on the MAX ad before calling showAd, and otherwise
        // reports failure.
        InterstitialAdManager.showInterstitial(activity);

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {

         InterstitialAdManager.appLovinLoading = false;
         // Cleared so the next request on "a" builds a new MaxInterstitialAd instead of reusing
         // the failed one.
         InterstitialAdManager.appLovinInterstitial = null;
        maxError.getMessage();
        InterstitialAdManager.advance(activity);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

         InterstitialAdManager.appLovinInterstitial = null;
        InterstitialAdManager.adFlow.onAdClosed();

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

         InterstitialAdManager.appLovinInterstitial = null;
        InterstitialAdManager.adFlow.onAdFailed();

    }
}
