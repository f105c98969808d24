package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.ads.RewardAdHelper;
import app.touchpad.TouchpadFragment;

import com.bradaria.Activity.RemoteMainActivity;

/** OK of the touchpad's reward dialog: shows the rewarded ad that opens the touchpad. */
public class RewardOkListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public RewardOkListener(Activity activity, RemoteMainActivity owner, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A new TouchpadFragment each time. It opens only when the ad delivers its reward, as
        // AdbRemoteTest checks.
        RewardAdHelper.showRewardAd(activity, new TouchpadFragment(), 0);
    }
}
