/*
 * Manages app-open ads for the whole process. It loads either a Google Mobile Ads AppOpenAd or an
 * AppLovin MaxAppOpenAd, chosen by the adType code, and shows it when the app returns to the
 * foreground. The constructor registers the instance for activity callbacks, which keep
 * currentActivity pointing at the latest started activity, and for process lifecycle events. On
 * each process ON_START after the splash activity is destroyed, it either starts a load through
 * prepareAd or shows a full-screen progress dialog and calls showAd. All state lives in static
 * fields, so other code can read or reset it without holding this instance.
 */
package com.bradaria.Ads.AdsAllFormateClass.AppOpen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdConfig;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.bradaria.Ads.AdsOther.MyApplicationClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.splash.AppOpenPreloader;
import app.ads.splash.AppOpenDismissCallback;
import app.ads.splash.MaxAppOpenListener;

public class AdsAppOpenClass implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    public static AppOpenAd adMobAppOpenAd = null;
    public static MaxAppOpenAd maxAppOpenAd = null;
    /**
     * Set to true when a load request is issued; while it is true, prepareAd starts no new load.
     */
    public static boolean isLoadingAd = false;
    /**
     * While true, the ON_START handler returns early instead of showing a second ad; showAd clears
     * it when the process is below STARTED.
     */
    public static boolean isShowingAd = false;

    /**
     * Context for loads, the progress dialog and the AdMob show call; it is not replaced while
     * shouldFinishActivity is true.
     */
    public static Activity currentActivity;
    public static Dialog progressDialog = null;

    /**
     * Network code: "0" makes loadAd do nothing, "g" or any value containing "gs" selects Google,
     * and "a" selects AppLovin; any other value is ignored by loadAd and showAd.
     */
    public static @NonNull String adType = "0";
    public static boolean shouldFinishActivity = false;
    /**
     * String flag: "1" marks a load started by prepareAd, which reloadAdOnResume may retry once
     * with a fallback type.
     */
    public static @NonNull String shouldLoadAd = "0";

    /**
     * Registering for both per-activity callbacks and process-wide events keeps this instance
     * reachable without any other reference.
     */
    public AdsAppOpenClass(@NonNull MyApplicationClass myApplication) {
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    // Retries loading with the fallback ad type when a load is still pending
    public static void reloadAdOnResume(@NonNull Activity activity) {
        // The flag is cleared before retrying, so a later resume does not retry again; the
        // fallback type is derived from the type that was just tried.
        if (shouldLoadAd.equals("1")) {
            shouldLoadAd = "0";
            adType = AdPlacementResolver.getAppOpenFail(adType);
            loadAd();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // While an activity is waiting to be finished after an ad, newly started activities do not
        // replace it as the one to finish.
        if (!shouldFinishActivity) {
            currentActivity = activity;
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void createProgressDialog() {
        // Needs currentActivity to be non-null; each call builds a new dialog and overwrites the
        // field.
        progressDialog = new Dialog(currentActivity);
        progressDialog.setContentView(R.layout.appopen_progress_dialog);
        // A transparent background with MATCH_PARENT on both axes makes the dialog cover the whole
        // screen behind the ad.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public static boolean isAdAvailable() {
        return (adMobAppOpenAd != null) || maxAppOpenAd != null;
    }

    public static void prepareAd() {
        // Returns early when a load is in flight or an ad is already held, so repeated foreground
        // events do not stack requests.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        adType = AdCounters.nextAppOpenId();
        shouldLoadAd = "1";
        loadAd();
    }

    public static void loadAd() {
        if(adType.equals("0")){
             return;
        }
        else if (adType.equals("g") ||  adType.contains("gs")) {
            String storeId =adType;
            String newId = "0";

            // A Google id is looked up only when the remote config exists and its googleAdStatus
            // is set and not "0"; otherwise adId stays "0".
            if (AdConfig.getConfig() != null && AdConfig.getConfig().googleAdStatus!=null && !AdConfig.getConfig().googleAdStatus.equals("0") && !storeId.equals("0")){
                 newId = AdCounters.getGoogleAppOpenId(storeId);
            }

            String adId = "0";
            if (newId != null && !newId.equals("0")) {
                adId = newId;
            }
            isLoadingAd = true;
            AppOpenDismissCallback openAdLoadCallback = new AppOpenDismissCallback();
            AdRequest request = new AdRequest.Builder().build();
            // Loading is asynchronous; the result is delivered to the AppOpenPreloader that wraps
            // the dismiss callback.
            AppOpenAd.load(currentActivity, adId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenPreloader(openAdLoadCallback));
        } else if ( adType.equals("a")) {

            isLoadingAd = true;
            // Each AppLovin load creates a fresh MaxAppOpenAd and overwrites any earlier instance.
            maxAppOpenAd = new MaxAppOpenAd("YOUR_MAX_AD_UNIT_ID", currentActivity);
            maxAppOpenAd.loadAd();
            maxAppOpenAd.setListener(new MaxAppOpenListener());
        }
    }

    public static void showAd() {
        // Lifecycle states are ordered, so only STARTED and RESUMED compare as at least STARTED;
        // the app must be in the foreground to show.
        boolean validLifecycle = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;

        if (!validLifecycle) {
            dismissProgressDialog();
            isShowingAd = false;

            // In the background no ad is shown, so an activity marked for finishing is finished
            // now and the flag is reset.
            if (currentActivity != null && shouldFinishActivity) {
                currentActivity.finish();
                shouldFinishActivity = false;
            }
            return;
        }

        // Show AdMob App Open Ad
        if (adMobAppOpenAd != null && (adType.equals("g") || adType.contains("gs"))) {

            // Set before show(), so a foreground event during display hits the isShowingAd early
            // return.
            isShowingAd = true;
            adMobAppOpenAd.show(AdsAppOpenClass.currentActivity);
        }
        // Show AppLovin App Open Ad
        else if (maxAppOpenAd != null && maxAppOpenAd.isReady() && adType.equals("a")) {
            isShowingAd = true;
            maxAppOpenAd.showAd();
        } else {
            // No held ad matches adType, or the MAX ad is not ready, so only the progress dialog
            // is removed.
            dismissProgressDialog();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // Foreground events are ignored until SplashActivity.instance exists and is destroyed;
            // while the splash is alive or was never created, nothing happens.
            if (SplashActivity.instance != null && SplashActivity.instance.isDestroyed()) {
                if (isShowingAd) {
                    return;
                }
                // Without a held ad, a load is started and nothing is shown this time; the ad can
                // appear on a later ON_START.
                if (!isAdAvailable()) {
                    prepareAd();
                    return;
                }
                createProgressDialog();
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                showAd();
            }
        }
    }
}
