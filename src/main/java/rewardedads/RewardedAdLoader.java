/*
 * Load callback for the primary Google rewarded ad. It keeps the activity to show in and the
 * full-screen callback to attach. A failed load resets the ad state and hands over to
 * RewardedAdManager.requestAd for a fallback placement. A successful load stores the ad, attaches
 * the callback and shows it at once.
 */
package rewardedads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.AdDisplayHelper;

public class RewardedAdLoader extends RewardedAdLoadCallback {

    public final Activity activity;
    public final FullScreenContentCallback callback;

    public RewardedAdLoader(FullScreenContentCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdDisplayHelper.adInProgress = false;
        RewardedAdManager.rewardedAd = null;
        // Must be reset before requestAd: a fallback that maps back to "g" would otherwise see a
        // load in progress and do nothing.
        RewardedAdManager.rewardedLoading = false;
        RewardedAdManager.requestAd(activity);
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
        RewardedAdManager.rewardedAd = ad;
        // Attached before showAd so that dismissal and show failures reach the full-screen
        // callback.
        RewardedAdManager.rewardedAd.setFullScreenContentCallback(callback);
        RewardedAdManager.rewardedLoading = false;
        RewardedAdManager.showAd(activity);
    }
}
