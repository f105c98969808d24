/*
 * Runs the same cleanup on AdsAppOpenClass's static state whether an AdMob app-open ad is
 * dismissed or fails to show: the progress dialog goes, the held ad and showing flag are cleared,
 * the current activity is finished if requested, and then prepareAd runs.
 */
package app.ads.splash;

import androidx.annotation.NonNull;

import com.bradaria.Ads.AdsAllFormateClass.AppOpen.AdsAppOpenClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenDismissCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        AdsAppOpenClass.dismissProgressDialog();
        AdsAppOpenClass.adMobAppOpenAd = null;
        AdsAppOpenClass.isShowingAd = false;

        // With no current activity, or no finish requested, nothing is finished; the flag is reset
        // after finishing so a later ad cannot finish another activity.
        if (AdsAppOpenClass.currentActivity == null || !AdsAppOpenClass.shouldFinishActivity) {
        } else {
            AdsAppOpenClass.currentActivity.finish();
            AdsAppOpenClass.shouldFinishActivity = false;
        }
        AdsAppOpenClass.prepareAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdsAppOpenClass.dismissProgressDialog();

        AdsAppOpenClass.adMobAppOpenAd = null;
        AdsAppOpenClass.isShowingAd = false;

        if (AdsAppOpenClass.currentActivity == null || !AdsAppOpenClass.shouldFinishActivity) {
        } else {
            AdsAppOpenClass.currentActivity.finish();
            AdsAppOpenClass.shouldFinishActivity = false;
        }
        AdsAppOpenClass.prepareAd();
    }

    /**
     * The remaining callbacks only defer to the base class.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }
}
