/*
 * Listens to an AppLovin MAX interstitial requested by AdsManager. A successful load shows the ad,
 * and a failed load clears the ad object and falls back through AdsManager.advance. A failed
 * display or a hidden ad clears it and reports to AdsManager.state.
 */
package ads;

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
        AdsManager.maxLoading = false;
        AdsManager.showAd(activity);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        AdsManager.maxLoading = false;
        // loadAd stores maxInterstitial when the request starts. If it were left set, a later
        // loadAd would pass the failed object to showAd instead of loading again.
        AdsManager.maxInterstitial = null;
        String s = maxError.getMessage();
        AdsManager.advance(activity);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdsManager.maxInterstitial = null;
        AdsManager.state.onAdFailed();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdsManager.maxInterstitial = null;
        AdsManager.state.onAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }
}
