/*
 * Timeout timer for rewarded ads. When it runs out it marks the timer as spent and reports failure
 * through the stored callback.
 */
package rewardedads;

import android.os.CountDownTimer;

import app.callbacks.AdCloseCallback;

public class AdTimer extends CountDownTimer {

    public final AdCloseCallback adListener;

    public AdTimer(long start, long count, AdCloseCallback adListener) {
        super(start, count);
        this.adListener = adListener;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Set first so that a later showAd does not try to cancel a timer that has already
        // finished.
        RewardedAdManager.timerCancelled = true;
        adListener.onAdFailed();
    }

}
