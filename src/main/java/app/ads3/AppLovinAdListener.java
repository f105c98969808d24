/*
 * Forwards AppLovin MAX interstitial events into InterstitialAdManager's static state. A
 * successful load only clears the loading flag, and a failed one also moves the chain to its
 * fallback network. When the ad is hidden or fails to display, the listener clears the shared
 * slot, reports to adState and starts a fresh chain through resetAndLoad.
 */
package app.ads3;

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
    public void onAdLoaded(final MaxAd ad) {
        // The ad already sits in appLovinInterstitial, which loadAd filled before loading, so only
        // the guard flag needs clearing.
        InterstitialAdManager.appLovinLoading = false;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        InterstitialAdManager.appLovinLoading = false;
        // The slot must be null before advance, because loadAd will not create a new
        // MaxInterstitialAd while it holds one.
        InterstitialAdManager.appLovinInterstitial = null;
        String errorMessage =error.getMessage();
        InterstitialAdManager.advance(activity);
    }


    @Override
    public void onAdDisplayed(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Cleared before resetAndLoad so that, if the new sequence is "a", loadAd can create a new
        // MaxInterstitialAd.
        InterstitialAdManager.appLovinInterstitial = null;
        InterstitialAdManager.adState.onAdClosed();
        InterstitialAdManager.resetAndLoad(activity);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        InterstitialAdManager.appLovinInterstitial = null;
        InterstitialAdManager.adState.onAdFailed();
        InterstitialAdManager.resetAndLoad(activity);
    }
}
