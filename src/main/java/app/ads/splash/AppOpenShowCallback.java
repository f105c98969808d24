/*
 * Full-screen callback for the splash AdMob ad that AppOpenLoader shows: once the ad is dismissed
 * or fails to show, the splash activity navigates on.
 */
package app.ads.splash;

import androidx.annotation.NonNull;

import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

        public class AppOpenShowCallback extends FullScreenContentCallback {

            /**
             * Holds the load callback only to reach its activity, which must be a SplashActivity.
             */
            public final AppOpenLoader.AdmobLoaderCallback loadCallback;

            public AppOpenShowCallback(AppOpenLoader.AdmobLoaderCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                SplashActivity act = (SplashActivity) loadCallback.activity;
                act.waitForAdThenNavigate();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                SplashActivity act = (SplashActivity) loadCallback.activity;
                act.waitForAdThenNavigate();
            }

            /**
             * Nothing happens on display; navigation waits for the ad to close.
             */
            @Override
            public void onAdShowedFullScreenContent() {
            }
        }
