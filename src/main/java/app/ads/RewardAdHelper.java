/*
 * Runs the rewarded-ad flow that gates either the touchpad screen or a channel launch.
 * showRewardAd shows a loading dialog and installs a callback on RewardedAdManager. It then starts
 * an AdTimer bound to that callback, picks the next reward placement from a comma-separated config
 * list in round-robin order, and asks the manager to load. When the ad closes after adInProgress
 * was set, the callback grants the reward and can schedule its withdrawal after
 * rewardTimeoutMinutes. On any failure path it shows a toast and, where needed, undoes the pending
 * state through resetChannelState.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.touchpad.ChannelListFragment;
import app.firetv.AppState;
import app.firetv.FireTvRemote;
import app.model.Profile;

import com.bradaria.Activity.LaunchAppActivity;
import com.bradaria.Activity.RemoteMainActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.util.concurrent.TimeUnit;

import rewardedads.AdTimer;
import rewardedads.RewardedAdManager;

import app.callbacks.AdCloseCallback;

public class RewardAdHelper {

    /**
     * Undoes state after a reward that was not earned. With adsLoadedFlag set (the touchpad path)
     * it clears adsEnabledFlag and shows the reward image again. Otherwise it disables the channel
     * row at position, if a channel list exists, so position must be a valid index into
     * ChannelListFragment.appList.
     */
    public static void resetChannelState(Activity activity, int position) {
        if (AdsConstantClass.adsLoadedFlag) {
            AdsConstantClass.adsEnabledFlag = false;
            RemoteMainActivity.rewardImage.setVisibility(View.VISIBLE);
            return;
        }
        if (ChannelListFragment.appList != null) {
            ChannelListFragment.appList.get(position).enabled = false;
        }
    }

    /**
     * On the touchpad path activity must be a RemoteMainActivity, because the close callback casts
     * it to reach the fragment manager; on the channel path position indexes
     * ChannelListFragment.appList.
     */
    public static void showRewardAd(final Activity activity, final Fragment targetFragment, final int position) {
        AdsConstantClass.showLoadingDialog(activity);

        // The callback is kept in a static field, so each call replaces the one from the previous
        // request.
        RewardedAdManager.adCallback = new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                // adInProgress decides whether the reward was earned; it is cleared here so a
                // second close cannot grant the reward again.
                if (AdDisplayHelper.adInProgress) {
                    String unused = AdsConstantClass.appId;
                    AdDisplayHelper.adInProgress = false;

                    // adsLoadedFlag selects the touchpad path; otherwise the reward launches the
                    // channel at position.
                    if (AdsConstantClass.adsLoadedFlag) {
                        AdsConstantClass.adsEnabledFlag = true;
                        RemoteMainActivity.rewardImage.setVisibility(View.GONE);
                        RemoteMainActivity.touchpadUnlocked = true;

                        // Replaces the content of flMain with the target fragment and keeps the
                        // previous screen on the back stack, so Back returns to it.
                        FragmentManager fragmentManager = ((RemoteMainActivity) activity).getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.flMain, targetFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        RemoteMainActivity remoteMainActivity = RemoteMainActivity.activeInstance;
                        // Highlights the touchpad tab through the static activeInstance, which
                        // must be non-null at this point.
                        remoteMainActivity.updateTabSelection(remoteMainActivity.touchpadIcon, remoteMainActivity.touchpadLabel, R.drawable.ic_touchpad_select);

                        // A null or zero rewardTimeoutMinutes leaves the reward in place
                        // indefinitely. new Handler() binds to the calling thread's Looper, so
                        // this callback must run on a thread that has one.
                        if (AdConfig.getConfig().rewardTimeoutMinutes != null && AdConfig.getConfig().rewardTimeoutMinutes.intValue() != 0) {
                            // 5 minutes gives 300000 ms; the int cast holds values up to 35791
                            // minutes before the millisecond count overflows.
                            int timeout = (int) TimeUnit.MINUTES.toMillis(AdConfig.getConfig().rewardTimeoutMinutes.intValue());
                            new Handler().postDelayed(new RestoreMainViewRunnable(), timeout);
                        }
                    } else {
                        if (ChannelListFragment.appList != null) {
                            // The channel is enabled and recorded in launchedApps, which is where
                            // RemoveChannelRunnable later finds it to withdraw it.
                            ChannelListFragment.appList.get(position).enabled = true;
                            AppState.launchedApps.add(new Profile(ChannelListFragment.appList.get(position).label, ChannelListFragment.appList.get(position).token, ChannelListFragment.appList.get(position).target, ChannelListFragment.appList.get(position).source, false, true));
                            AppState.appIconUrl = ChannelListFragment.appList.get(position).target;
                            AppState.appName = ChannelListFragment.appList.get(position).token;
                            String command = ChannelListFragment.appList.get(position).label;
                            boolean isActivity = ChannelListFragment.appList.get(position).visible;
                            // visible chooses the command form: a plain am start with label as the
                            // component, or a VIEW intent whose URI carries label in its p
                            // parameter.
                            if (isActivity) {
                                FireTvRemote.writeCommand(activity, "am start " + command, false);
                            } else {
                                FireTvRemote.writeCommand(activity, "am start -a android.intent.action.VIEW -d 'amzn://apps/android?p=" + command + "'\n", false);
                            }
                            // recentApps gains the channel only when its label is not already
                            // present, so repeated launches do not duplicate it.
                            if (!AppState.containsRecent(ChannelListFragment.appList.get(position).label)) {
                                AppState.recentApps.add(new Profile(ChannelListFragment.appList.get(position).label, ChannelListFragment.appList.get(position).token, ChannelListFragment.appList.get(position).target, ChannelListFragment.appList.get(position).source, ChannelListFragment.appList.get(position).visible, false));
                            }
                            ChannelListFragment.storeAdapter.notifyDataSetChanged();
                            // An empty token gives the generic toast; otherwise the token is
                            // named, so a token of "News" shows "Launching News".
                            if (ChannelListFragment.appList.get(position).token.isEmpty() && ChannelListFragment.appList.get(position).token.equals("")) {
                                Toast.makeText(activity, "Launching Channel", Toast.LENGTH_SHORT).show();
                            } else {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Launching ");
                                sb.append(ChannelListFragment.appList.get(position).token);
                                Toast.makeText(activity, sb.toString(), Toast.LENGTH_SHORT).show();
                            }
                            activity.startActivity(new Intent(activity, LaunchAppActivity.class));
                        }

                        // Same delay rule as the touchpad path, but RemoveChannelRunnable
                        // withdraws the launched channel instead.
                        if (AdConfig.getConfig().rewardTimeoutMinutes != null && AdConfig.getConfig().rewardTimeoutMinutes.intValue() != 0) {
                            int timeout = (int) TimeUnit.MINUTES.toMillis(AdConfig.getConfig().rewardTimeoutMinutes.intValue());
                            new Handler().postDelayed(new RemoveChannelRunnable(), timeout);
                        }
                    }

                } else {
                    // The ad closed without adInProgress set, so no reward is given and the
                    // pending state is undone.
                    Toast.makeText(activity, "Sorry Reward are not available.", Toast.LENGTH_SHORT).show();
                    RewardAdHelper.resetChannelState(activity, position);
                }
                // Both branches of onAdClosed reach this line, so the loading dialog shown at the
                // start is closed either way.
                AdsConstantClass.dismissLoadingDialog();
            }

            @Override
            public void onAdFailed() {
                Toast.makeText(activity, "Sorry Reward are not available.", Toast.LENGTH_SHORT).show();
                AdsConstantClass.dismissLoadingDialog();
            }

            @Override
            public void onAdUnavailable() {
                Toast.makeText(activity, "Sorry Reward are not available.", Toast.LENGTH_SHORT).show();
                // The timeout timer is stopped so that it cannot fire after this failure.
                CountDownTimer timer = RewardedAdManager.timer;
                if (timer != null) {
                    timer.cancel();
                    RewardedAdManager.timer = null;
                    RewardedAdManager.timerCancelled = true;
                }
                RewardAdHelper.resetChannelState(activity, position);
                AdsConstantClass.dismissLoadingDialog();
            }
        };

        // The cancelled flag is cleared for this new request; onAdUnavailable sets it again if it
        // stops the timer.
        RewardedAdManager.timerCancelled = false;
        // The timer shares the current callback, and start() returns the timer so it can be stored
        // for later cancelling.
        RewardedAdManager.timer = new AdTimer(30000L, 15000L, RewardedAdManager.adCallback).start();

        // A missing config, a missing id list or the value "0" means rewards are off.
        // onAdUnavailable then runs at once, stopping the timer just started, and the method
        // returns before any load.
        if (AdConfig.getConfig() == null || AdConfig.getConfig().rewardAdIds == null || AdConfig.getConfig().rewardAdIds.equals("0")) {
            RewardedAdManager.adCallback.onAdUnavailable();
            return;
        }

        String adPlacement = "0";

        if (AdConfig.getConfig().rewardAdIds != null) {
            // rewardIndex walks the ids round-robin: with "a,b" successive calls use a, b, a. An
            // index at or past the length resets to 0 before use. Entries are not trimmed, so "a,
            // b" yields " b".
            String[] rewardAdPlacements = AdConfig.getConfig().rewardAdIds.split(",");
            if (AdCounters.rewardIndex >= rewardAdPlacements.length) {
                AdCounters.rewardIndex = 0;
            }
            adPlacement = rewardAdPlacements[AdCounters.rewardIndex];
            AdCounters.rewardIndex++;
        }

        RewardedAdManager.adPlacement = adPlacement;
        RewardedAdManager.requestState = "1";
        RewardedAdManager.loadAd(activity);
    }
}
