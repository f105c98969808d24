/*
 * MAX counterpart to AppOpenPreloader and AppOpenDismissCallback, working on
 * AdsAppOpenClass.maxAppOpenAd. Any load result clears isLoadingAd, and a failed load also drops
 * the ad and requests a reload on resume. When a shown ad is hidden or fails to display, the
 * progress dialog goes, the ad and showing flag are cleared, the current activity is finished if
 * requested, and prepareAd runs.
 */
package app.ads.splash;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.bradaria.Ads.AdsAllFormateClass.AppOpen.AdsAppOpenClass;

public class MaxAppOpenListener implements MaxAdListener {


    @Override
    public void onAdLoaded(MaxAd maxAd) {
        AdsAppOpenClass.isLoadingAd = false;
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        AdsAppOpenClass.isLoadingAd = false;

        AdsAppOpenClass.maxAppOpenAd = null;
        AdsAppOpenClass.reloadAdOnResume(AdsAppOpenClass.currentActivity);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdsAppOpenClass.dismissProgressDialog();

        AdsAppOpenClass.maxAppOpenAd = null;
        AdsAppOpenClass.isShowingAd = false;

        // Finishes only when an activity exists and a finish was requested; resetting the flag
        // keeps a later ad from finishing another activity.
        if (AdsAppOpenClass.currentActivity == null || !AdsAppOpenClass.shouldFinishActivity) {
        } else {
            AdsAppOpenClass.currentActivity.finish();
            AdsAppOpenClass.shouldFinishActivity = false;
        }
        AdsAppOpenClass.prepareAd();

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdsAppOpenClass.dismissProgressDialog();
        AdsAppOpenClass.maxAppOpenAd = null;
        AdsAppOpenClass.isShowingAd = false;

        if (AdsAppOpenClass.currentActivity == null || !AdsAppOpenClass.shouldFinishActivity) {
        } else {
            AdsAppOpenClass.currentActivity.finish();
            AdsAppOpenClass.shouldFinishActivity = false;
        }
        AdsAppOpenClass.prepareAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }
}
