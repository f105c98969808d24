/*
 * OK handler for the reward dialog: it starts the reward ad through RewardAdHelper with the stored
 * position and a null second argument, then dismisses the dialog. The position may be a
 * ChannelListFragment.appList index rather than an adapter position.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.ads.RewardAdHelper;

public class RewardConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int position;
    public final Activity activity;

    public RewardConfirmListener(ChannelAdapter adapter, Activity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RewardAdHelper.showRewardAd(activity, null, position);
        dialog.dismiss();
    }
}
