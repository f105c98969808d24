/*
 * Same wait as AdmobLoadTimer, but for AppLovin MAX: polls AdsConstantClass.falseFlag each tick
 * and, once it is set, loads the MAX app-open ad for the unit; otherwise the countdown's end sends
 * the splash activity onward.
 */
package app.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;

import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;

public class MaxLoadTimer extends CountDownTimer {

    public final Activity activity;
    private final String adUnitId;

    public MaxLoadTimer(long rem, long countDown, Activity activity, String adUnitId) {
        super(rem, countDown);
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onTick(long millis) {
        if (AdsConstantClass.falseFlag) {
            // Cancelling first keeps onFinish from also navigating while the ad loads.
            this.cancel();
            AppOpenLoader.showFlag = "1";
            AppOpenLoader.loadMaxAd(activity, adUnitId);
        }
    }

    @Override
    public void onFinish() {
        SplashActivity act = (SplashActivity) activity;
        act.waitForAdThenNavigate();
    }
}
