/*
 * A countdown that calls its TimerCallback once: early, when the AdMob and AppLovin flags in
 * AdsConstantClass are both set, or when the time runs out.
 */
package app.ads;

import android.os.CountDownTimer;

import com.bradaria.Ads.AdsOther.AdsConstantClass;

import app.callbacks.TimerCallback;

public class SplashCountDownTimer extends CountDownTimer {
    public final TimerCallback listener;

    public SplashCountDownTimer(long millisInFuture, long countDownInterval, TimerCallback listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // cancel() after the early call stops further ticks and the timer's own onFinish, so the
        // callback does not run twice.
        if (AdsConstantClass.isAdMobInitialized && AdsConstantClass.isAppLovinInitialized){
            listener.onFinish();
            cancel();
        }
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
