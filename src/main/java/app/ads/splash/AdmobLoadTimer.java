/*
 * Polls AdsConstantClass.trueFlag on each tick; once it is set, an AdMob app-open load starts for
 * the given unit, and if it never is, the countdown's end sends the splash activity onward.
 */
package app.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;

import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;

public class AdmobLoadTimer extends CountDownTimer {

    public final Activity activity;
    public final String adUnitId;

    public AdmobLoadTimer(long rem, long countDown, Activity activity, String adUnitId) {
        super(rem, countDown);
        this.activity = activity;
        this.adUnitId = adUnitId;
    }
    
    @Override
    public void onTick(long millis) {
        if (AdsConstantClass.trueFlag) {
            this.cancel();
            // Arms one fallback, so a failed load makes showSplashAd try the next network.
            AppOpenLoader.showFlag = "1";
            AppOpenLoader.loadAdmobAd(activity, adUnitId);
        }
    }
    
    @Override
    public void onFinish() {
        SplashActivity act = (SplashActivity) activity;
        act.waitForAdThenNavigate();
    }
}
