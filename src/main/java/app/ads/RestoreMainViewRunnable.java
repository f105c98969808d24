/*
 * Ends a reward period: clears the shared adsEnabledFlag and makes the reward image on the main
 * activity visible again.
 */
package app.ads;

import android.view.View;

import com.bradaria.Activity.RemoteMainActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;

public class RestoreMainViewRunnable implements Runnable {
    @Override
    public void run() {
        AdsConstantClass.adsEnabledFlag = false;
        RemoteMainActivity.rewardImage.setVisibility(View.VISIBLE);
    }
}
