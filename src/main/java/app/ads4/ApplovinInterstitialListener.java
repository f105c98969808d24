/*
 * Reacts to AppLovin MAX interstitial events by updating InterstitialManager's shared static
 * state. A hidden ad, or one that fails to display, clears the held ad, is reported to adCallbacks
 * and then starts a new chain through prepareAd. A load failure clears the loading flag and the
 * ad, then calls advanceAdState to try the next fallback network.
 */
package app.ads4;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class ApplovinInterstitialListener implements MaxAdListener {
    public final Activity activity;

    public ApplovinInterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Clearing the held ad before prepareAd lets loadAd load a fresh one.
        InterstitialManager.applovinInterstitial = null;
        InterstitialManager.adCallbacks.onAdClosed();
        InterstitialManager.prepareAd(activity);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Both resets must come before advanceAdState, because loadAd skips a new AppLovin load
        // while the flag is true or an ad is held.
        InterstitialManager.applovinLoading = false;
        InterstitialManager.applovinInterstitial = null;
        InterstitialManager.advanceAdState(activity);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The ad stays in applovinInterstitial, so later loadAd calls see it held and load
        // nothing.
        InterstitialManager.applovinLoading = false;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        InterstitialManager.applovinInterstitial = null;
        InterstitialManager.adCallbacks.onAdFailed();
        InterstitialManager.prepareAd(activity);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }
}
