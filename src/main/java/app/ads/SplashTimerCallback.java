/*
 * Continues startup by calling checkForUpdate on the SplashActivity held in AdConfig.activity.
 */
package app.ads;

import com.bradaria.Ads.AdsActivity.SplashActivity;

import app.callbacks.TimerCallback;

public class SplashTimerCallback implements TimerCallback {
    @Override
    public void onFinish() {
        ((SplashActivity) AdConfig.activity).checkForUpdate();
    }
}
