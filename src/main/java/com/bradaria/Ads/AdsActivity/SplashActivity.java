/*
 * Splash screen that requests the remote ad config and then runs the startup sequence that depends
 * on it. onCreate sends an HTTP GET carrying the package name, device id and version name to a
 * ConfigResponseHandler. checkForUpdate, initAdsAndServices and navigateToNextScreen all read
 * AdConfig.getConfig() and need it loaded first. checkForUpdate either asks for an in-app update,
 * whose result comes back in onActivityResult, or goes on to initAdsAndServices.
 * initAdsAndServices loads or schedules an app-open ad, starts the preloaders for each enabled ad
 * format and a daily notification alarm. The app-open branches that do not hand off to a loader or
 * timer reach navigateToNextScreen through waitForAdThenNavigate.
 */
package com.bradaria.Ads.AdsActivity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdConfig;
import app.ads.AdCounters;
import app.ads.AppUpdateHelper;
import app.ads.ConfigResponseHandler;

import app.ads2.AdBannerHelper;
import app.ads3.InterstitialAdManager;
import app.ads4.InterstitialManager;
import app.ads5.NativeAdManager;
import app.nativeads.AdPreloader;
import app.nativeads2.NativeAdManager2;
import ads.InterstitialStore;

import com.bradaria.Activity.ContinueActivity;
import com.bradaria.Activity.GuideScreenActivity;
import com.bradaria.Activity.MainActivity;
import com.bradaria.Ads.AdsAllFormateClass.AppOpen.AdsAppOpenClass;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.bradaria.Ads.Notification.NotificationReceiveManager;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.loopj.android.http.AsyncHttpClient;

import base.BaseActivity;

import app.ads.splash.AppOpenLoader;
import app.ads.splash.AdTimeoutTimer;
import app.ads.splash.MaxLoadTimer;
import app.ads.splash.AdmobLoadTimer;


public class SplashActivity extends BaseActivity {
    /**
     * Set in onCreate, so it refers to the most recently created splash screen.
     */
    public static SplashActivity instance;

    /**
     * With appListFlag 0 the user goes straight to the onboarding route; any other value shows
     * AdsAppListActivity first. Every branch calls finish so Back cannot return to the splash.
     */
    public void navigateToNextScreen() {
        if (AdConfig.getConfig().appListFlag == 0) {
            if (AdConfig.getConfig() != null && AdConfig.getConfig().onboardingFlag != null && AdConfig.getConfig().onboardingFlag != 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (AdConfig.getConfig() != null && AdConfig.getConfig().guideFlag != null && AdConfig.getConfig().guideFlag == 0) {
                startActivity(new Intent(this, GuideScreenActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, ContinueActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, AdsAppListActivity.class));
            finish();
        }
    }

    public void waitForAdThenNavigate() {
        if (AdConfig.getConfig().nativeAdsStatus != null && AdConfig.getConfig().nativeAdsStatus.equals("1")) {
            // Waits up to 20 seconds for the ad load attempt before moving on
            new CountDownTimer(20000L, 1000L) {
                public void onFinish() {
                    SplashActivity.this.navigateToNextScreen();
                }

                public void onTick(long j) {
                    // adAttemptFinished is polled once per second; cancel() stops the timer so
                    // onFinish does not navigate a second time. If the flag never turns true,
                    // onFinish navigates after 20 seconds.
                    if (NativeAdManager.adAttemptFinished) {
                        SplashActivity.this.navigateToNextScreen();
                        cancel();
                    }
                }
            }.start();
            return;
        }
        // With native ads off there is nothing to wait for, so navigation happens at once.
        navigateToNextScreen();
    }

    public void initAdsAndServices() {
        // The splash app-open ad is skipped when appOpenStatus is missing or "0", or when
        // splashAppOpenFlag is anything but 1.
        if (AdConfig.getConfig().appOpenStatus == null || AdConfig.getConfig().appOpenStatus.equals("0") || AdConfig.getConfig().splashAppOpenFlag == null || AdConfig.getConfig().splashAppOpenFlag != 1) {
            waitForAdThenNavigate();
        } else {
            if (AdConfig.getConfig() == null || AdConfig.getConfig().appOpenStatus == null || AdConfig.getConfig().appOpenStatus.equals("0")) {
                waitForAdThenNavigate();
            } else {
                // The key from AdCounters.nextAppOpenId picks the network path: "0" skips the ad,
                // "a" takes the MAX path, and "g" or any key containing "gs" takes the AdMob path.
                // Any other key only waits for native ads and navigates.
                AppOpenLoader.adKey = AdCounters.nextAppOpenId();
                if (AppOpenLoader.adKey.equals("0")) {
                    waitForAdThenNavigate();
                } else if (!AppOpenLoader.adKey.equals("g") && !AppOpenLoader.adKey.contains("gs")) {
                    if (AppOpenLoader.adKey.equals("a")) {
                        // A 9-second timer with 500 ms ticks is started before the load. The load
                        // then starts either immediately or through a 7-second MaxLoadTimer,
                        // depending on AdsConstantClass.falseFlag.
                        new AdTimeoutTimer(9000L, 500L, this).start();
                        if (AdsConstantClass.falseFlag) {
                            AppOpenLoader.showFlag = "1";
                            AppOpenLoader.loadMaxAd(this, "YOUR_AD_UNIT_ID");
                        } else {
                            new MaxLoadTimer(7000L, 500L, this, "YOUR_AD_UNIT_ID").start();
                        }
                    } else {
                        waitForAdThenNavigate();
                    }
                } else {
                    // The key is mapped to an AdMob unit id; a null or "0" id skips the ad.
                    // Otherwise trueFlag picks between loading at once and loading through a
                    // 10-second AdmobLoadTimer.
                    String gAppOpenId = AdCounters.getGoogleAppOpenId(AppOpenLoader.adKey);
                    if (gAppOpenId == null || gAppOpenId.equals("0")) {
                        waitForAdThenNavigate();
                    } else if (AdsConstantClass.trueFlag) {
                        AppOpenLoader.showFlag = "1";
                        AppOpenLoader.loadAdmobAd(this, gAppOpenId);
                    } else {
                        new AdmobLoadTimer(10000L, 500L, this, gAppOpenId).start();
                    }
                }
            }
        }
        // The preload blocks below run whatever app-open path was taken above. Each block runs
        // only when all of its fields are non-null and enabled. The negated conditions read as:
        // skip if any field is null or off.
        if (AdConfig.getConfig().nativeAdsStatus != null && AdConfig.getConfig().nativeAdsStatus.equals("1")) {
            NativeAdManager.loadNextAd(this);
            AdPreloader.prepareAd(this);
        }
        if (!(AdConfig.getConfig().nativeAdsStatus == null || !AdConfig.getConfig().nativeAdsStatus.equals("1") || AdConfig.getConfig().interstitialPreloadFlag == null || AdConfig.getConfig().interstitialPreloadFlag == 0)) {
            app.ads6.NativeAdManager.loadNativeAds(this);
        }
        // For example, nativeAdCount 3 requests native ads, while 0, a negative value or null
        // skips the request.
        if (!(AdConfig.getConfig().nativeAdsStatus == null || !AdConfig.getConfig().nativeAdsStatus.equals("1") || AdConfig.getConfig().nativeAdCount == null || AdConfig.getConfig().nativeAdCount <= 0)) {
            NativeAdManager2.requestNativeAds(this);
        }
        if (!(AdConfig.getConfig().interstitialAdsStatus == null || !AdConfig.getConfig().interstitialAdsStatus.equals("1"))) {
            InterstitialManager.prepareAd(this);
        }
        if (!(AdConfig.getConfig().interstitialAdsStatus == null || !AdConfig.getConfig().interstitialAdsStatus.equals("1") || AdConfig.getConfig().interstitialStoreFlag == null || AdConfig.getConfig().interstitialStoreFlag == 0)) {
            InterstitialStore.prepareAd(this);
        }
        if (!(AdConfig.getConfig().interstitialAdsStatus == null || !AdConfig.getConfig().interstitialAdsStatus.equals("1") || AdConfig.getConfig().interstitialLoaderFlag == null || AdConfig.getConfig().interstitialLoaderFlag == 0)) {
            InterstitialAdManager.resetAndLoad(this);
        }
        if (!(AdConfig.getConfig().nativeAdsStatus == null || !AdConfig.getConfig().nativeAdsStatus.equals("1") || AdConfig.getConfig().bannerFlag == null || AdConfig.getConfig().bannerFlag == 0)) {
            AdBannerHelper.refreshAdType(this);
        }
        // An app-open ad is only prepared when app-open is enabled and none is already available,
        // which avoids loading a second one.
        if (!(AdConfig.getConfig().appOpenStatus == null || AdConfig.getConfig().appOpenStatus.equals("0") || AdsAppOpenClass.isAdAvailable())) {
            AdsAppOpenClass.prepareAd();
        }
        if (!(AdConfig.getConfig().notificationStatus == null || AdConfig.getConfig().notificationStatus.equals("0"))) {
            Intent intent = new Intent(this, NotificationReceiveManager.class);
            // Using request code 7001 with FLAG_UPDATE_CURRENT means each launch builds the same
            // PendingIntent. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 7001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Type 0 is AlarmManager.RTC_WAKEUP. The first broadcast is due now and then once per
            // day. Setting an alarm with an equal PendingIntent replaces the earlier one, so
            // repeated launches do not stack alarms.
            alarmManager.setRepeating(0, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, broadcast);
        }
    }

    /**
     * updateType 1 asks for an in-app update. Type 2 compares versions locally. Type 0 goes
     * straight to initAdsAndServices. Any other value only shows a toast, so no ads load and no
     * navigation happens.
     */
    public void checkForUpdate() {
        AppUpdateHelper.activity = this;
        int updateType = AdConfig.getConfig().updateType;
        if (updateType == 1) {
            AppUpdateHelper.requestInAppUpdate();
        } else if (updateType == 2) {
            String requiredVersion = AdConfig.getConfig().requiredVersion;
            if (requiredVersion == null || requiredVersion.isEmpty()) {
                ((SplashActivity) AppUpdateHelper.activity).initAdsAndServices();
                return;
            }
            // Both versions are compared as floats; e.g. version code "12" against requiredVersion
            // "13.5" gives 12.0 < 13.5, so the update dialog appears and startup stops here. A
            // requiredVersion that is not numeric makes Float.valueOf throw NumberFormatException.
            if (Float.valueOf(AdsConstantClass.getAppVersionCode(AppUpdateHelper.activity)).floatValue() < Float.valueOf(requiredVersion).floatValue()) {
                Toast.makeText(AppUpdateHelper.activity, "Update Required", Toast.LENGTH_LONG).show();
                AppUpdateHelper.showUpdateDialog();
                return;
            }
            ((SplashActivity) AppUpdateHelper.activity).initAdsAndServices();
        } else if (updateType == 0) {
            ((SplashActivity) AppUpdateHelper.activity).initAdsAndServices();
        } else {
            // No call to initAdsAndServices follows, so the splash stays on screen.
            Toast.makeText(AppUpdateHelper.activity, "oops,something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 7001 is handled here. The required version is read up front because
        // the RESULT_OK branch compares against it.
        if (requestCode == 7001) {
            String requiredVersion = AdConfig.getConfig().requiredVersion;
            // Cancelling shows a non-cancelable dialog, leaving retry as the only way forward.
            if (resultCode == RESULT_CANCELED) {
                Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.app_update_dialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ((TextView) dialog.findViewById(R.id.TV_Update)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AdsConstantClass.isNetworkAvailable(SplashActivity.this)) {
                            AppUpdateHelper.requestInAppUpdate();
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            } else if (resultCode == RESULT_OK) {
                // After a successful update flow, the version is checked again. Startup only
                // continues if the running version now meets requiredVersion, or if no
                // requiredVersion is set.
                if (requiredVersion == null || requiredVersion.isEmpty()) {
                    initAdsAndServices();
                } else if (Float.valueOf(AdsConstantClass.getAppVersionCode(this)).floatValue() < Float.valueOf(requiredVersion).floatValue()) {
                    Toast.makeText(this, "Update Reqired", Toast.LENGTH_LONG).show();
                    AppUpdateHelper.showUpdateDialog();
                } else {
                    initAdsAndServices();
                }
            } else {
                // Result codes other than OK and CANCELED still continue with startup.
                initAdsAndServices();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        instance = this;
        // Offline or behind a VPN, onCreate returns before the config request, so nothing after
        // this runs and the splash remains showing.
        if (!AdsConstantClass.isNetworkAvailable(this) || AdsConstantClass.isVpnActive()) {
            return;
        }
        AdConfig.activity = this;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);
        // The URL is baseUrl followed by the package name, then &device_id= and &app_version=
        // parameters. baseUrl is expected to end with the parameter that takes the package name.
        StringBuilder url = new StringBuilder().append(AdsConstantClass.baseUrl).append(getPackageName()).append("&device_id=");
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null, the literal "Device Issue" is sent as the device id instead.
        url.append(androidId == null ? "Device Issue" : androidId).append("&app_version=");
        // "0" is sent as the version when the package lookup throws.
        String versionName = "0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The GET is asynchronous with a 30-second timeout. onCreate returns right away and the
        // rest of startup depends on what ConfigResponseHandler does with the response.
        asyncHttpClient.get(url.append(versionName).toString(), null, new ConfigResponseHandler(this));
    }
}
