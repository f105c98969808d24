/*
 * Handles a tap on a channel tile, identified by its position in ChannelAdapter.channels, and
 * first stores the tile's icon URL and name in AppState. When rewards are off, or the entry is
 * already enabled, it sends an am start command through FireTvRemote, records the launch through
 * launchItem and passes a LaunchAppActivity intent to the second-interstitial helper. Otherwise it
 * shows a non-cancelable reward dialog with a banner ad. The dialog's OK button hands a possibly
 * remapped index to RewardConfirmListener, and its Cancel button only dismisses the dialog.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdConfig;
import app.ads.AdDisplayHelper;
import app.firetv.AppState;
import app.firetv.FireTvRemote;
import app.touchpad.ChannelListFragment;

import com.bradaria.Activity.LaunchAppActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final int position;

    public ChannelClickListener(ChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppState.appIconUrl = ChannelAdapter.channels.get(position).target;
        AppState.appName = ChannelAdapter.channels.get(position).token;
        if (AdConfig.getConfig() == null || AdConfig.getConfig().rewardFlag == null || AdConfig.getConfig().rewardFlag.equals("0") || AdConfig.getConfig().rewardMinutes == null || AdConfig.getConfig().rewardMinutes == 0) {
            if (ChannelAdapter.channels.get(position).visible) {
                FireTvRemote.writeCommand(adapter.activity, "am start " + ChannelAdapter.channels.get(position).label, true);
            } else {
                FireTvRemote.writeCommand(adapter.activity, "am start -a android.intent.action.VIEW -d 'amzn://apps/android?p=" + ChannelAdapter.channels.get(position).label + "'\n", true);
            }
            adapter.launchItem(position);

            // The intent is handed to AdDisplayHelper rather than started here, so the helper
            // decides when LaunchAppActivity opens.
            Intent intent = new Intent(adapter.activity, LaunchAppActivity.class);
            AdDisplayHelper.showSecondInterstitialThenOpen(adapter.activity, intent, false);
            return;
        } else if (ChannelAdapter.channels.get(position).enabled) {
            if (ChannelAdapter.channels.get(position).visible) {
                FireTvRemote.writeCommand(adapter.activity, "am start " + ChannelAdapter.channels.get(position).label, true);
            } else {
                FireTvRemote.writeCommand(adapter.activity, "am start -a android.intent.action.VIEW -d 'amzn://apps/android?p=" + ChannelAdapter.channels.get(position).label + "'\n", true);
            }
            adapter.launchItem(position);

            Intent intent = new Intent(adapter.activity, LaunchAppActivity.class);
            AdDisplayHelper.showSecondInterstitialThenOpen(adapter.activity, intent, false);

            return;
        }
        Activity currentActivity = adapter.activity;
        int index = position;
        // index defaults to the adapter position. When ChannelListFragment.appList has entries, it
        // becomes the first appList position with the same label, and keeps the adapter position
        // if no label matches. Example: a tile at position 4 whose label sits at appList index 1
        // sends 1 to the reward flow.
        if (ChannelListFragment.appList == null || ChannelListFragment.appList.size() == 0) {
            index = position;
        } else {
            for (int i = 0; i < ChannelListFragment.appList.size(); i++) {
                if (ChannelAdapter.channels.get(position).label.equals(ChannelListFragment.appList.get(i).label)) {
                    index = i;
                    break;
                }
            }
        }

        Dialog showDialog = new Dialog(currentActivity);
        showDialog.setContentView(R.layout.reward_ad_dialog);
        showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // its OK or Cancel handlers.
        showDialog.setCanceledOnTouchOutside(false);
        showDialog.setCancelable(false);
        showDialog.show();

        LinearLayout bannerLayout = showDialog.findViewById(R.id.bannerLayout);
        AdDisplayHelper.showBannerAd(currentActivity, bannerLayout);

        TextView okBtn = showDialog.findViewById(R.id.tvOk);
        TextView cancelBtn = showDialog.findViewById(R.id.tvCancel);
        TextView textView = showDialog.findViewById(R.id.tvText);

        AdsConstantClass.adsLoadedFlag = false;

        // With rewardMinutes 30, the message reads "To activate these feature for 30 minutes, you
        // need to see this ads."
        if (AdConfig.getConfig().rewardMinutes != null && AdConfig.getConfig().rewardMinutes != 0) {
            textView.setText("To activate these feature for " + AdConfig.getConfig().rewardMinutes + " minutes, you need to see this ads.");
        } else {
            textView.setText("To access these feature, you need to see ads.");
        }
        // The reward listener gets index, not position, so the reward flow works in
        // ChannelListFragment.appList positions whenever that list has entries.
        okBtn.setOnClickListener(new RewardConfirmListener(adapter, currentActivity, index, showDialog));
        cancelBtn.setOnClickListener(new DismissListener(adapter, showDialog));
    }
}
