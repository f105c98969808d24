/*
 * Holds shared ad settings and helpers: ad unit ids, base URLs decoded from native strings,
 * initialization and counter flags, and utilities for dialogs, network and VPN checks, store links
 * and sharing. The two URL fields are computed during static initialization, so the library behind
 * BaseUrl and AdsIconBaseUrl must already be loaded or class initialization fails. The exit and
 * trending helpers read the remote AdConfig to choose between ExitActivity and a plain dialog, and
 * to decide how often a promotion appears. One static loading dialog and one countdown timer are
 * shared by all callers.
 */
package com.bradaria.Ads.AdsOther;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callbacks.AdCloseCallback;
import app.ads.AdDisplayHelper;
import app.ads.AdTimeoutTimer;
import app.ads.AdConfig;

import com.bumptech.glide.Glide;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.bradaria.Ads.AdsActivity.ExitActivity;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdsConstantClass {

    public static String appId = "YOUR_APP_ID";
    public static String interstitialAdUnit = "/6499/example/interstitial";
    public static String nativeAdUnit = "/6499/example/native";
    public static String appOpenAdUnit = "/6499/example/app-open";
    public static String bannerAdUnit = "/6499/example/banner";
    public static String rewardedAdUnit = "/6499/example/rewarded";
    public static String imageLink169Id = "IMG_16_9_LINK#YOUR_PLACEMENT_ID";
    public static String imageLink169AltId = "IMG_16_9_LINK#YOUR_PLACEMENT_ID";
    public static String appInstallImageId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String videoLinkId = "VID_HD_16_9_15S_LINK#YOUR_PLACEMENT_ID";

    /**
     * Implemented in native code; both native methods return encoded text that is only usable
     * after decodeUrl.
     */
    public static native String BaseUrl();

    public static native String AdsIconBaseUrl();

    /**
     * Computed once at class initialization; an exception from the native call or from decoding
     * aborts class initialization.
     */
    public static @NonNull String baseUrl = decodeUrl(BaseUrl());

    /**
     * Prefix joined to each trending app's icon path in showTrendingAppDialog.
     */
    public static @NonNull String adsIconBaseUrl = decodeUrl(AdsIconBaseUrl());

    @NonNull
    public static Boolean trueFlag = true;

    @NonNull
    public static Boolean falseFlag  = false;

   public static int adTypeOne = 1;
   public static int adTypeTwo = 2;
   public static int adTypeThree = 3;

    // set by the SDKs' init listeners, read before each init
    public static Boolean isAdMobInitialized = false;
    public static Boolean isAppLovinInitialized = false;

    public static boolean adsEnabledFlag = false;
    public static boolean adsLoadedFlag = false;

    @NonNull
    public static String adsTypeKey = "ADSTYPE";

    /**
     * showLoadingDialog dismisses the previous dialog before replacing it, and
     * dismissLoadingDialog hides it without clearing the field.
     */
    public static Dialog loadingDialog = null;
    public static CountDownTimer countDownTimer = null;
    /**
     * Set to false by startTimer and to true only when cancelTimer stops an existing timer.
     */
    public static boolean timerCancelled = false;


    public static int adCounter = 0;
    /**
     * Counts calls to showTrendingAppDialog modulo the configured frequency; the dialog appears
     * when the count wraps to 0.
     */
    public static int trendingCounter = 0;

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static int dpToPx(@NonNull Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density and the cast truncates: 10 dp at
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    //Function for get app current running version
    public static int getAppVersionCode(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        // Returned unchanged if the package lookup throws NameNotFoundException; otherwise
        // replaced by the int versionCode from PackageInfo.
        int versionCode = 2;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return versionCode;
    }

    //Function for decode base url from native
    @NonNull
    public static String decodeUrl(@NonNull String baseUrl) {
        String rawBaseUrl = "";
        // Keeps only characters at odd indexes: for an input of length 6, the characters at
        // indexes 1, 3 and 5 are joined and those at 0, 2 and 4 are dropped.
        for (int i = 0; i < baseUrl.length(); i++) {
            if (i % 2 != 0) {
                rawBaseUrl = rawBaseUrl + baseUrl.charAt(i);
            }
        }
       // The joined characters must be valid Base64, or Base64.decode throws
       // IllegalArgumentException.
       byte[] data = Base64.decode(rawBaseUrl, Base64.NO_WRAP);

        // Bytes are converted with the platform default charset, which is UTF-8 on Android.
        return new String(data);
    }

    //Function for check user internet is availbale or not
    public static boolean isNetworkAvailable(@NonNull Activity context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network; a network that is
        // still connecting also counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    //Function for check user vpn is active or not
    public static boolean isVpnActive() {

        List<String> networkList = new ArrayList<>();
        try {
            // Only interfaces that report up are recorded; any exception ends the scan, and the
            // check then runs on the names gathered so far.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    networkList.add(networkInterface.getName());
                }
            }
        } catch (Exception ignored) {

        }
        // Matches substrings anywhere in the printed list, e.g. names wlan0 and tun0 print as
        // "[wlan0, tun0]", which contains "tun", so the result is true.
        return networkList.toString().trim().contains("tun") || networkList.toString().trim().contains("ppp") || networkList.toString().trim().contains("pptp");
    }

    //Function for rate app
    public static void rateApp(@NonNull Activity activity) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            // Restricting the intent to the Play Store package makes startActivity throw when that
            // app is missing; the exception is caught and logged, so nothing opens.
            rateIntent.setPackage("com.android.vending");
            activity.startActivity(rateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Function for share app
    public static void shareApp(@NonNull Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareMessage = "Hey, This App Is Very Powerfull App, Check out this app at: https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            // The chooser lets the user pick the target app; any failure to start it is silently
            // ignored.
            activity.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception ignored) {}
    }

    //Function for show loading ads dialog
    public static void showLoadingDialog(@NonNull Activity activity) {
        // Dismissing first means at most one dialog held in the field is showing.
        dismissLoadingDialog();
        loadingDialog = new Dialog(activity);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setContentView(R.layout.ads_loading_dialog);
        // The dialog cannot be closed by back or outside touches, so it stays until
        // dismissLoadingDialog runs.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                // show() can throw, for example with a BadTokenException when the activity's
                // window is gone; the exception is logged instead of crashing.
                loadingDialog.show();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    //Function for show exit ads dialog
    public static void showExitDialog(@NonNull Activity activity) {
        // A non-empty trendingApps list in the remote config sends the exit flow to ExitActivity
        // instead of the plain dialog.
        if (AdConfig.getConfig() != null && AdConfig.getConfig().trendingApps != null && AdConfig.getConfig().trendingApps.size() > 0){
            activity.startActivity(new Intent(activity, ExitActivity.class));
             return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.exit_dilaog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The banner is placed into the dialog's bannerLayout after the dialog is shown.
        AdDisplayHelper.showBannerAd(activity, (LinearLayout)  dialog.findViewById(R.id.bannerLayout));

        TextView cancel = dialog.findViewById(R.id.TV_Cancel);
        TextView exit = dialog.findViewById(R.id.TV_Exit);

        cancel.setOnClickListener(view -> dialog.dismiss());
        exit.setOnClickListener(view -> {
            dialog.dismiss();
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity.
            activity.finishAffinity();
        });
    }

    //Function for show trending apps ads dialog
    public static void showTrendingAppDialog(@NonNull Activity activity) {
        // Runs only when the config has a positive trendingDialogFrequency.
        if (AdConfig.getConfig() != null && AdConfig.getConfig().trendingDialogFrequency != null && AdConfig.getConfig().trendingDialogFrequency > 0) {
            trendingCounter++;
            // With frequency 3, successive calls move the counter to 1, 2, then 3, which resets to
            // 0, so the dialog shows on every third call; with frequency 1 it shows on every call.
            if (trendingCounter >= AdConfig.getConfig().trendingDialogFrequency) {
                trendingCounter = 0;
            }
            if (trendingCounter == 0) {
                if (AdConfig.getConfig().trendingApps != null && AdConfig.getConfig().trendingApps.size() > 0) {
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.trending_app_dialog);
                    // Back presses do not close the dialog; only the close_dialog view or tapping
                    // the main layout does.
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Random random = new Random();
                    // Picks a random index in the range 0 to size minus 1; the same entry is used
                    // for the icon, texts and click target.
                    int getRandoNumberId = random.nextInt(AdConfig.getConfig().trendingApps.size());


                    LinearLayout mainLayout = dialog.findViewById(R.id.LL_Main);
                    ImageView appIcon = dialog.findViewById(R.id.app_icon);
                    TextView appName = dialog.findViewById(R.id.app_name);
                    TextView appDescription = dialog.findViewById(R.id.app_description);

                    Glide.with(activity).load(adsIconBaseUrl + AdConfig.getConfig().trendingApps.get(getRandoNumberId).appIcon).into(appIcon);
                    appName.setText(AdConfig.getConfig().trendingApps.get(getRandoNumberId).appName);
                    appDescription.setText(AdConfig.getConfig().trendingApps.get(getRandoNumberId).appDescription);
                    dialog.findViewById(R.id.close_dialog).setOnClickListener(view -> dialog.dismiss());
                    mainLayout.setOnClickListener(view -> {
                        dialog.dismiss();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AdConfig.getConfig().trendingApps.get(getRandoNumberId).appId)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdConfig.getConfig().trendingApps.get(getRandoNumberId).appId)));
                            e.printStackTrace();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }
    public static void startTimer(AdCloseCallback callback) {
        timerCancelled = false;
        // The interval equals the total time, so the timer ticks about once and finishes after 15
        // seconds; the callback is handed to AdTimeoutTimer for that finish.
        countDownTimer = new AdTimeoutTimer(15_000L, 15_000L, callback).start();
    }

    public static void cancelTimer() {
        // With no timer running, this does nothing and timerCancelled keeps its value.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            timerCancelled = true;
        }
    }
}
