/*
 * Acts as a one-shot timeout for an ad request: each tick does nothing, and when the countdown
 * ends it sets the shared timerCancelled flag and reports failure to the callback.
 */
package app.ads;

import android.os.CountDownTimer;

import com.bradaria.Ads.AdsOther.AdsConstantClass;

import app.callbacks.AdCloseCallback;

public class AdTimeoutTimer extends CountDownTimer {

    public final AdCloseCallback callback;

    public AdTimeoutTimer(long millisInFuture, long countDownInterval, AdCloseCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        AdsConstantClass.timerCancelled = true;
        this.callback.onAdFailed();
    }
}
