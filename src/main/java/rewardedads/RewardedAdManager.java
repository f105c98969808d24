/*
 * Static coordinator for rewarded ads across two Google ad slots and one Facebook video slot.
 * requestAd picks a fallback placement once; loadAd routes on adPlacement, then either starts a
 * load or shows an ad it already holds. The load callbacks call showAd on success and requestAd on
 * failure. Every outcome ends at adCallback as closed or failed, and all of the state is shared
 * static fields.
 */
package rewardedads;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdDisplayHelper;
import app.ads.AdPlacementResolver;

import app.callbacks.AdCloseCallback;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdManager {

    /**
     * showAd cancels this timer the first time an ad is shown, unless timerCancelled says it has
     * already finished or been cancelled.
     */
    public static CountDownTimer timer = null;
    public static boolean timerCancelled = false;

    /**
     * Fallback gate: requestAd switches placement only when this is "1", then sets it to "2", so a
     * second failure is reported instead of retried.
     */
    public static String requestState = "0";
    /**
     * Routes loadAd and showAd: "g", any value containing "gs", "f" and "fs" are handled; anything
     * else fails.
     */
    public static String adPlacement = "0";
    public static RewardedAd rewardedAd = null;
    /**
     * Each ad slot pairs with a loading flag. Together they decide whether loadAd starts a load,
     * shows a held ad, or waits for the pending callback.
     */
    public static Boolean rewardedLoading = false;
    public static RewardedAd secondRewardedAd = null;
    public static Boolean secondRewardedLoading = false;
    public static RewardedVideoAd videoAd = null;
    public static Boolean videoLoading = false;
    /**
     * Receives every close or failure outcome; no path checks it for null.
     */
    public static AdCloseCallback adCallback;

    public static void requestAd(Activity activity) {
        if (requestState.equals("1")) {
            requestState = "2";
            String placementId = "0";
            // Finds the first fallback entry whose key equals the current placement; for example,
            // key "g" with value "f" moves a failed Google request onto the video path.
            if (AdPlacementResolver.rewardedFails != null) {
                for (int i = 0; i < AdPlacementResolver.rewardedFails.size(); i++) {
                    if (adPlacement.equals(AdPlacementResolver.rewardedFails.get(i).key)) {
                        placementId = AdPlacementResolver.rewardedFails.get(i).value;
                        break;
                    }
                }
            }
            // With no matching entry the placement becomes "0", which loadAd does not recognise,
            // so it reports onAdFailed.
            adPlacement = placementId;
            loadAd(activity);
        } else {
            adCallback.onAdFailed();
        }
    }

    /**
     * Leads to exactly one of three outcomes: a new load, an immediate showAd, or onAdFailed. The
     * one exception: when a load is already in progress, nothing happens and the pending callback
     * decides.
     */
    public static void loadAd(Activity activity) {
        if (adPlacement.equals("g")) {
            if (!AdsConstantClass.trueFlag) {
                rewardedAd = null;
                adCallback.onAdFailed();
                return;
            }
            RewardedAdCallback rewardedAdCallback = new RewardedAdCallback();
            // A load starts only with an empty slot and no load in progress.
            // RewardedAdLoader.onAdLoaded then shows the ad.
            if (rewardedAd == null && !rewardedLoading) {
                rewardedLoading = true;
                RewardedAd.load(activity, "ca-app-pub-3940256099942544/5224354917", new AdManagerAdRequest.Builder().build(), new RewardedAdLoader(rewardedAdCallback, activity));
            } else {
                // A held ad that is not loading is shown directly. A pending load falls through,
                // because its own callback will show the ad.
                if (!rewardedLoading && rewardedAd != null) {
                    showAd(activity);
                }
            }
        } else if (adPlacement.contains("gs")) {
            // "gs" uses the first ad unit, "gs<index>" the ad unit at that index
            String rewardedId = "";
            // Example: with units "a@b@c", "gs" picks "a" and "gs2" picks "c". An index with no
            // unit leaves rewardedId empty.
            String[] rewards = AdsConstantClass.rewardedAdUnit.split("@");
            for (int i = 0; i < rewards.length; i++) {
                if (adPlacement.equals("gs")) {
                    rewardedId = rewards[0];
                    break;
                } else if (adPlacement.equals("gs" + i) && !adPlacement.equals("gs") && i != 0) {
                    rewardedId = rewards[i];
                    break;
                }
            }
            if (!AdsConstantClass.trueFlag) {
                secondRewardedAd = null;
                adCallback.onAdFailed();
                return;
            }
            SecondRewardedAdCallback secondRewardedAdCallback = new SecondRewardedAdCallback();
            // Same load-or-show rule as the "g" branch, applied to the second Google slot.
            if (secondRewardedAd == null && !secondRewardedLoading) {
                secondRewardedLoading = true;
                RewardedAd.load(activity, rewardedId, new AdManagerAdRequest.Builder().build(), new SecondRewardedAdLoader(secondRewardedAdCallback, activity));
            } else {
                if (!secondRewardedLoading && secondRewardedAd != null) {
                    showAd(activity);
                }
            }
        } else if (adPlacement.equals("f")) {
            loadVideoAd(activity, "VID_HD_16_9_15S_LINK#YOUR_PLACEMENT_ID");
        } else if (adPlacement.equals("fs")) {
            loadVideoAd(activity, AdsConstantClass.videoLinkId);
        } else {
            adCallback.onAdFailed();
        }
    }

    /**
     * Builds a fresh listener on each call, but it is attached only when a new load starts. An ad
     * already held is shown as it is.
     */
    public static void loadVideoAd(Activity activity, String id) {
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdDisplayHelper.adInProgress = false;
                videoAd = null;
                videoLoading = false;
                // Error codes 1001 and 1002 go through requestAd for one fallback attempt; any
                // other code fails at once.
                if (adError.getErrorCode() != 1001 && adError.getErrorCode() != 1002) {
                    adCallback.onAdFailed();
                } else {
                    requestAd(activity);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // videoAd was already assigned when the load started, so only the loading flag
                // needs clearing before showAd.
                videoLoading = false;
                showAd(activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Marks the reward as earned once the video completes.
                AdDisplayHelper.adInProgress = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // Cleared so that the next loadVideoAd builds a new video ad instead of reshowing
                // this one.
                videoAd = null;
                adCallback.onAdClosed();
            }
        };
        if (videoAd == null && !videoLoading) {
            videoLoading = true;
            videoAd = new RewardedVideoAd(activity, id);
            RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = videoAd.buildLoadAdConfig()
                    .withAdListener(rewardedVideoAdListener)
                    .build();
            videoAd.loadAd(loadAdConfig);
        } else {
            if (!videoLoading && videoAd != null) {
                showAd(activity);
            }
        }
    }

    /**
     * Shows the ad held for the current placement. When the app is not started in the foreground,
     * or the placement's slot is empty, it reports onAdFailed instead.
     */
    public static void showAd(Activity activity) {
        // Only show while the app is in the foreground
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // Cancels a running timeout so it cannot report failure after an ad is shown. The flag
            // keeps this to a single cancellation.
            if (!timerCancelled) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    timerCancelled = true;
                }
            }
            if (adPlacement.equals("g") && rewardedAd != null) {
                rewardedAd.show(activity,
                        new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                                // Clearing the slot on reward means the next loadAd fetches a new
                                // ad even before the dismiss callback runs.
                                AdDisplayHelper.adInProgress = true;
                                rewardedAd = null;
                            }
                        });
            } else if (adPlacement.contains("gs") && secondRewardedAd != null) {
                secondRewardedAd.show(activity,
                        new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                                AdDisplayHelper.adInProgress = true;
                                secondRewardedAd = null;
                            }
                        });
            } else if (adPlacement.equals("f") && videoAd != null && videoAd.isAdLoaded()) {
                // Facebook video slots also need isAdLoaded, because videoAd is assigned as soon
                // as the load starts.
                videoAd.show();
            } else if (adPlacement.equals("fs") && videoAd != null && videoAd.isAdLoaded()) {
                videoAd.show();
            } else {
                // Reached when the placement is unknown or its slot holds no ready ad.
                adCallback.onAdFailed();
            }
        } else {
            adCallback.onAdFailed();
        }
    }
}
