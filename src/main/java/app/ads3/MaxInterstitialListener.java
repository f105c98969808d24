/*
 * Listens to the AppLovin MAX interstitial that ResultFallbackStore creates for the "a" source
 * code. Load results drive the flow: success shows the ad and failure falls back through
 * advanceSource. Display failure and hiding empty applovinInterstitial, so a later request builds
 * a new MaxInterstitialAd, and then report to flowListener.
 */
package app.ads3;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialListener implements MaxAdListener {
    public final Activity activity;

    public MaxInterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        ResultFallbackStore.applovinLoading = false;
        ResultFallbackStore.showInterstitial(activity);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        ResultFallbackStore.applovinLoading = false;
        // Nulling the slot makes the next "a" request construct and load a new MaxInterstitialAd.
        ResultFallbackStore.applovinInterstitial = null;
        ResultFallbackStore.advanceSource(activity);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        ResultFallbackStore.applovinInterstitial = null;
        ResultFallbackStore.flowListener.onAdFailed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        ResultFallbackStore.applovinInterstitial = null;
        ResultFallbackStore.flowListener.onAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }
}
