/*
 * Loads interstitials from AdMob, Ad Manager, Facebook, AppLovin MAX or Unity through static
 * fields shared with the network listeners, with one ad slot and one loading flag per network.
 * prepareAd takes a network code from AdCounters, sets stage "1" and calls loadAd, which
 * dispatches on adType. Failure callbacks, such as those in loadFacebookAd and the AppLovin and
 * Unity listeners, clear their slot and call advance. advance swaps adType for a fallback code
 * while stage steps from 1 to 2 to 0, so after two fallbacks a further failure loads nothing.
 * Close and show-failure callbacks report to config and call prepareAd to start the next cycle.
 */
package ads;

import android.app.Activity;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdConfig;

import app.callbacks.AdCloseCallback;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class InterstitialStore {
    public static MaxInterstitialAd appLovinAd;
    public static boolean appLovinLoading;

    public static IUnityAdsShowListener showListener;
    /**
     * Set true by UnityLoadListener2 after a successful load and cleared by the Unity failure and
     * show callbacks; loadAd never reads it.
     */
    public static boolean unityReady;
    public static boolean unityLoading;

    /**
     * Fallback position: "1" after prepareAd, "2" after the first fallback, "0" once both are used
     * or before any cycle has started.
     */
    public static String stage = "0";
    /**
     * Network code read by loadAd: "g", any code containing "gs", "f", "fs", "a" or "u"; a code
     * matching none of these loads nothing.
     */
    public static String adType = "0";

    public static InterstitialAd admobAd;
    public static boolean admobLoading;

    public static AdManagerInterstitialAd adManagerAd;
    public static boolean adManagerLoading;

    public static com.facebook.ads.InterstitialAd facebookAd;
    public static boolean facebookLoading;

    /**
     * Receives onAdClosed and onAdFailed from the listeners, which call it without a null check,
     * so it must be set before an ad is shown.
     */
    public static AdCloseCallback config;

    // After a failed load, switches to a fallback network; stage "1" and "2" allow two fallbacks.
    public static void advance(Activity activity) {

        // With stage "0" neither branch runs, so no further load starts.
        if (stage.equals("1")) {
            stage = "2";
            String prev = adType;

            adType = AdPlacementResolver.getInterstitialFail(prev);
            loadAd(activity);

        } else if (stage.equals("2")) {

            if (stage.equals("2")) {
                stage = "0";
                String prev = adType;

                // Stage drops to "0" before loading, so a failure of this last fallback ends the
                // cycle.
                adType = AdPlacementResolver.getInterstitialRecheckFail(prev);
                loadAd(activity);
            }
        }
    }


    public static void loadAd(Activity activity) {
        // Exact "g" is tested before contains("gs"); "g" does not contain "gs", so a code like
        // "gs1" reaches only the Ad Manager branch.
        if (adType.equals("g")) {
            AdRequest adRequest;
            // When trueFlag is false the slot is cleared and no load starts, so no callback fires
            // and the fallback chain stops here.
            if (!AdsConstantClass.trueFlag) {
                admobAd = null;
                return;
            }
            RetryInterstitialFullScreenCallback interstitialFullScreenCallback = new RetryInterstitialFullScreenCallback(activity);

            // A load in flight or an unshown ad in the slot blocks a second request, so repeated
            // calls start at most one load.
            if (!admobLoading && admobAd == null) {
                adRequest = new AdRequest.Builder().build();
                admobLoading = true;
                InterstitialAd.load(
                        activity,
                        "ca-app-pub-3940256099942544/1033173712",
                        adRequest,
                        new RetryInterstitialLoadCallback(
                                interstitialFullScreenCallback,
                                activity
                        )
                );
            }


        } else if (adType.contains("gs")) {
            // The Ad Manager unit id is derived from the code itself by AdCounters.
            String appName = AdCounters.getGoogleInterstitialId(adType);

            AdManagerAdRequest adRequest;
            if (!AdsConstantClass.trueFlag) {
                adManagerAd = null;
                return;
            }
            RetryAdManagerFullScreenCallback interstitialFullScreenCallback = new RetryAdManagerFullScreenCallback(activity);

            if (!adManagerLoading && adManagerAd == null) {
                adRequest = new AdManagerAdRequest.Builder().build();
                adManagerLoading = true;
                AdManagerInterstitialAd.load(
                        activity,
                        appName,
                        adRequest,
                        new RetryAdManagerLoadCallback(
                                interstitialFullScreenCallback,
                                activity
                        )
                );
            }


        } else if (adType.equals("f")) {

            // Both Facebook codes go through loadFacebookAd and differ only in the placement
            // string.
            loadFacebookAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");


        } else if (adType.equals("fs")) {

            loadFacebookAd(activity, AdsConstantClass.imageLink169Id);


        } else if (adType.equals("a")) {

            // AppLovin is gated by falseFlag; when it is false the slot is cleared and nothing
            // loads.
            if (!AdsConstantClass.falseFlag) {
                appLovinAd = null;
                return;
            }
            if (!appLovinLoading && appLovinAd == null) {
                appLovinLoading = true;
                // The slot holds the ad object as soon as loading starts, so the null check above
                // blocks duplicates until AppLovinAdListener2 clears it.
                appLovinAd = new MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", activity);
                appLovinAd.loadAd();
                appLovinAd.setListener(new AppLovinAdListener2(activity));
            }


        } else if (adType.equals("u")) {


            // If the Unity SDK is not initialized, nothing loads and no fallback is attempted.
            if (UnityAds.isInitialized()) {
                if (UnityAds.isInitialized()) {

                    if (!unityLoading) {
                        showListener = new UnityShowListener2(activity);

                        UnityLoadListener2 loadListener = new UnityLoadListener2(activity);

                        unityLoading = true;
                        UnityAds.load("Interstitial_Android", loadListener);
                    }
                }
            }

        }
    }

    // Starts a new load from the first configured network when ads are enabled.
    public static void prepareAd(Activity activity) {
        // Skips the cycle when offline or when the config or its interstitialCount is null or
        // zero.
        if (AdsConstantClass.isNetworkAvailable(activity)
                && AdConfig.getConfig() != null
                && AdConfig.getConfig().interstitialCount != null
                && AdConfig.getConfig().interstitialCount.intValue() != 0) {
            // Stage "1" leaves two fallbacks for advance.
            adType = AdCounters.nextAdSequenceId();
            stage = "1";
            loadAd(activity);
        }
    }

    /**
     * Builds a listener bound to this activity, then starts a load only when the Facebook slot is
     * empty and idle.
     */
    public static void loadFacebookAd(Activity activity, String placementId) {

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Fullscreen interstitial displayed
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Fullscreen interstitial dismissed
                facebookAd = null;
                config.onAdClosed();

                prepareAd(activity);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Clearing both the slot and the flag reopens the guard below, so the fallback
                // chosen by advance can load even if it is the other Facebook code.
                facebookAd = null;
                // Ad error callback
                facebookLoading = false;

                String msg = adError.getErrorMessage();

                advance(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                facebookLoading = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };


        if (!facebookLoading && facebookAd == null) {
            facebookLoading = true;
            // The slot is assigned before loading, so the guard blocks new requests until
            // dismissal or an error clears it.
            facebookAd = new com.facebook.ads.InterstitialAd(
                    activity,
                    placementId
            );
            facebookAd.loadAd(
                    facebookAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
            );

        }
    }
}
