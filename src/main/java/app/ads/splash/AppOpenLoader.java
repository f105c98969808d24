/*
 * Drives the splash app-open ad across AdMob and AppLovin MAX. A load timer sets showFlag to "1"
 * and starts a load; a failed load calls showSplashAd, which spends that flag on one fallback to
 * the network chosen for adKey. Every other outcome, including a failure with no flag left, ends
 * in SplashActivity.waitForAdThenNavigate, so every activity passed in must be a SplashActivity.
 */
package app.ads.splash;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenLoader {

    /**
     * The load timers set this to "1", and it is reset before each fallback, so one arming buys
     * one retry.
     */
    public static String showFlag = "0";
    /**
     * Key of the network last tried; each fallback replaces it with what getAppOpenFail returns
     * for it.
     */
    public static String adKey = "0";
    /**
     * Read by AdTimeoutTimer; true once a MAX load has either loaded or failed.
     */
    public static boolean adLoadDone = false;

    // Picks the next ad network for the splash screen; falls through to navigation when none is left.
    public static void showSplashAd(Activity activity) {
        // Example: AdmobLoadTimer sets the flag and loads AdMob. On failure this branch resets the
        // flag and, if the new key is "a", loads MAX. If MAX fails too, the flag is "0" and the
        // splash navigates.
        if (showFlag.equals("1")) {
            showFlag = "0";
            adKey = AdPlacementResolver.getAppOpenFail(adKey);
            // Keys equal to "g" or containing "gs" go to AdMob; their unit comes from AdCounters,
            // and "0" means there is no unit, so the splash navigates.
            if (adKey.equals("g") || adKey.contains("gs")) {
                String adUnitId = AdCounters.getGoogleAppOpenId(adKey);
                if(adUnitId.equals("0")){
                    SplashActivity act = (SplashActivity) activity;
                    act.waitForAdThenNavigate();
                }else {
                    loadAdmobAd(activity, adUnitId);
                }
            } else if (adKey.equals("a")) {
                loadMaxAd(activity, "YOUR_APPLOVIN_AD_UNIT_ID");
            } else {
                SplashActivity act = (SplashActivity) activity;
                act.waitForAdThenNavigate();
            }
        } else {
            SplashActivity act = (SplashActivity) activity;
            act.waitForAdThenNavigate();
        }
    }

    public static void loadMaxAd(Activity activity, String unitId) {
        MaxAppOpenAd maxAppOpenAd =
                new MaxAppOpenAd(unitId, activity);

        maxAppOpenAd.loadAd();

        maxAppOpenAd.setListener(
                new MaxAdListener() {

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        adLoadDone = true;
                        if (maxAppOpenAd.isReady()) {
                            maxAppOpenAd.showAd();
                        } else {
                            SplashActivity act = (SplashActivity) activity;
                            act.waitForAdThenNavigate();
                        }
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                        SplashActivity act = (SplashActivity) activity;
                        act.waitForAdThenNavigate();
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        // Marked done even on failure, so AdTimeoutTimer cancels itself and does
                        // not also navigate while the fallback runs.
                        adLoadDone = true;
                        showSplashAd(activity);
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                        SplashActivity act = (SplashActivity) activity;
                        act.waitForAdThenNavigate();
                    }
                }
        );
    }

    public static void loadAdmobAd(Activity activity, String unitId) {
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AdmobLoaderCallback(activity);
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, unitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Package-visible so that AppOpenShowCallback can reach its activity for navigation.
     */
    static class AdmobLoaderCallback extends AppOpenAd.AppOpenAdLoadCallback {

        final Activity activity;

        AdmobLoaderCallback(Activity activity) {
            super();
            this.activity = activity;
        }

        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            showSplashAd(activity);
        }

        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
            appOpenAd.setFullScreenContentCallback(new AppOpenShowCallback(this));
            appOpenAd.show(activity);
        }
    }
}
