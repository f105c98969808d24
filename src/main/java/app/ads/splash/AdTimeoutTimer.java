/*
 * Caps the splash screen's wait for an ad: each tick polls AppOpenLoader.adLoadDone, and the
 * countdown's end sends the splash activity onward only if that flag never became true.
 */
package app.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;

import com.bradaria.Ads.AdsActivity.SplashActivity;

public class AdTimeoutTimer extends CountDownTimer {

    public final Activity activity;

    /**
     * The activity must be a SplashActivity, because onFinish casts it.
     */
    public AdTimeoutTimer(long rem, long countDown, Activity activity) {
        super(rem, countDown);
        this.activity = activity;
    }

    @Override
    public void onTick(long millis) {
        if(AppOpenLoader.adLoadDone){
            // Cancelling here keeps onFinish from running.
            this.cancel();
        }
    }

    @Override
    public void onFinish() {
        if(!AppOpenLoader.adLoadDone) {
            SplashActivity act = (SplashActivity) activity;
            act.waitForAdThenNavigate();
        }
    }
}
