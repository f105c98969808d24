/*
 * Load callback for the second Google rewarded ad, used for placements containing "gs". A failed
 * load resets that slot and hands over to RewardedAdManager.requestAd for a fallback placement. A
 * successful load stores the ad, attaches the full-screen callback and shows it at once in the
 * stored activity.
 */
package rewardedads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.AdDisplayHelper;

public class SecondRewardedAdLoader extends RewardedAdLoadCallback {

    public final Activity activity;
    public final FullScreenContentCallback callback;

    public SecondRewardedAdLoader(FullScreenContentCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdDisplayHelper.adInProgress = false;
        RewardedAdManager.secondRewardedAd = null;
        // Must be reset before requestAd: a fallback that maps back to a "gs" placement would
        // otherwise see a load in progress and do nothing.
        RewardedAdManager.secondRewardedLoading = false;
        RewardedAdManager.requestAd(activity);
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
        RewardedAdManager.secondRewardedAd = ad;
        // Attached before showAd so that dismissal and show failures reach
        // SecondRewardedAdCallback.
        RewardedAdManager.secondRewardedAd.setFullScreenContentCallback(callback);
        // Cleared before showAd so that later loadAd calls treat the ad as held and ready rather
        // than pending.
        RewardedAdManager.secondRewardedLoading = false;
        RewardedAdManager.showAd(activity);
    }
}
