/*
 * Static, app-wide controller that loads and shows a single interstitial from the SDK selected by
 * network: AdMob, Ad Manager, Audience Network, AppLovin MAX or Unity Ads. loadInterstitial either
 * starts a load or shows an ad that is already held. The load's listener later calls
 * showInterstitial on success or advance on failure. advance moves chainState from "1" to "2" to
 * "0" and swaps network for a fallback at each step. Starting from "1", a failing request gets at
 * most two fallback loads; from "0" it fails at once. All fields are shared statics that the
 * listener classes read and write.
 */
package app.ads4;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import app.callbacks.AdCloseCallback;

public class InterstitialAdManager {
    // ADS Listener------------------------------------------
    public static AdCloseCallback adFlow;
    /**
     * Network code: "g" is AdMob with a fixed unit id, any value containing "gs" is Ad Manager,
     * "f" and "fs" are Audience Network, "a" is AppLovin MAX and "u" is Unity Ads. Any other
     * value, including the default "0", fails without a fallback.
     */
    public static String network = "0";
    /**
     * Retry step for advance: "1" allows a first fallback and becomes "2", and "2" allows a second
     * and becomes "0". Any other value ends the request with onAdFailed.
     */
    public static String chainState = "0";

    /**
     * Each SDK keeps a held ad (or null) and a loading flag. A load starts only when both are
     * clear. A held ad with no load in flight is shown instead.
     */
    public static InterstitialAd admobInterstitial;
    public static boolean admobLoading;

    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static boolean facebookLoading;

    public static MaxInterstitialAd appLovinInterstitial;
    public static boolean appLovinLoading;

    /**
     * Unity keeps no ad object, so unityLoaded plays the role of the held ad. A new show listener
     * is made for each load.
     */
    public static boolean unityLoading;
    public static boolean unityLoaded;
    public static IUnityAdsShowListener unityShowListener;

    public static AdManagerInterstitialAd adManagerInterstitial;
    public static boolean adManagerLoading;

    /**
     * Dispatches on network. When an SDK is not ready (the AdsConstantClass flags, or Unity not
     * initialised), the request fails without advance. When nothing is held or loading, a load
     * starts. When an ad is held and idle, it is shown. While a load is in flight the call does
     * nothing, and that load's listener finishes the request.
     */
    public static void loadInterstitial(Activity activity) {
        String currentNetwork = network;
        if (currentNetwork.equals("g")) {
            if (!AdsConstantClass.trueFlag) {
                 admobInterstitial = null;
                adFlow.onAdFailed();

                return;
            }
            FullScreenContentCallback fullScreenContentCallback = new AdmobInterstitialCallback();
            if (!admobLoading && admobInterstitial == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                admobLoading = true;
                InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", adRequest, new AdmobInterstitialLoadCallback(fullScreenContentCallback, activity));

            } else if (!admobLoading && admobInterstitial != null) {
                showInterstitial(activity);
            }

        } else if (network.contains("gs")) {
            String unitId = AdCounters.getGoogleInterstitialId(network);
            if (!AdsConstantClass.trueFlag) {
                 adManagerInterstitial = null;
                adFlow.onAdFailed();
                return;
            }

            FullScreenContentCallback fullScreenContentCallback = new AdManagerInterstitialCallback();
            if (!adManagerLoading && adManagerInterstitial == null) {
                AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
                adManagerLoading = true;
                AdManagerInterstitialAd.load(activity, unitId, adManagerAdRequest, new AdManagerInterstitialLoadCallback(fullScreenContentCallback, activity));
            } else if (!adManagerLoading && adManagerInterstitial != null) {
                showInterstitial(activity);
            }

        } else if (network.equals("f")) {
            String placementID = "IMG_16_9_LINK#YOUR_PLACEMENT_ID";
            loadFacebookInterstitial(activity, placementID);
        } else if (network.equals("fs")) {
            String placementID = AdsConstantClass.imageLink169Id;
            loadFacebookInterstitial(activity, placementID);
        } else if (network.equals("a")) {
            // This branch tests falseFlag rather than trueFlag; while falseFlag is false, every
            // AppLovin request fails without loading.
            if (!AdsConstantClass.falseFlag) {
                 appLovinInterstitial = null;

                adFlow.onAdFailed();

                return;
            }
            if (!appLovinLoading && appLovinInterstitial == null) {
                appLovinLoading = true;

                String adUnitId = "YOUR_APPLOVIN_AD_UNIT_ID";
                 appLovinInterstitial = new MaxInterstitialAd(adUnitId, activity);
                 appLovinInterstitial.loadAd();
                 appLovinInterstitial.setListener(new AppLovinAdListener(activity));
            } else if (!appLovinLoading && appLovinInterstitial != null) {
                showInterstitial(activity);
            }
        } else if (network.equals("u")) {

            // Without an initialised Unity SDK the request ends in onAdFailed rather than moving
            // on through advance.
            if (!UnityAds.isInitialized()) {

                adFlow.onAdFailed();

                return;
            }
            if (UnityAds.isInitialized() && !unityLoading && !unityLoaded) {
                // The show listener is created before loading, so it is ready when
                // UnityLoadListener sets unityLoaded and calls showInterstitial.
                unityShowListener = new UnityShowListener();
                IUnityAdsLoadListener loadListener = new UnityLoadListener(activity);

                unityLoading = true;
                UnityAds.load("Interstitial_Android", loadListener);
            } else if (UnityAds.isInitialized() && !unityLoading && unityLoaded) {
                showInterstitial(activity);
            }
        } else {

            adFlow.onAdFailed();

        }
    }

    /**
     * Serves both "f" and "fs", which differ only in placement id. One facebookInterstitial and
     * one facebookLoading flag are shared by both codes, so an ad held under one code is shown
     * under the other.
     */
    public static void loadFacebookInterstitial(Activity activity, String placementID) {

        InterstitialAdListener intrListener = new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

                facebookLoading = false;
                AdCloseCallback adCallbacks = adFlow;
                String currentNetwork = network;

                // showInterstitial re-checks isAdLoaded before calling show.
                showInterstitial(activity);

              }

            @Override
            public void onAdClicked(Ad ad) {

                AdCloseCallback adCallbacks = adFlow;
                String currentNetwork = network;

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                facebookInterstitial = null;
                facebookLoading = false;
                AdCloseCallback adCallbacks = adFlow;
                String currentNetwork = network;
                adError.getErrorMessage();

                // only these error codes move on to the next network
                if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002) {
                    // Any other error code ends the request with onAdFailed, even when chainState
                    // would allow a fallback.
                    advance(activity);
                } else {
                    adFlow.onAdFailed();
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdCloseCallback adCallbacks = adFlow;
                String currentNetwork = network;

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the ad makes the next request build a new one, so a shown ad is not
                // reused.
                facebookInterstitial = null;

                InterstitialAdManager.adFlow.onAdClosed();
                AdCloseCallback adCallbacks = adFlow;
                String currentNetwork = network;

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdCloseCallback adCallbacks = adFlow;
                String currentNetwork = network;
            }
        };

        // The listener is attached through the load config, so it only applies to an ad built
        // here; an ad already held keeps the listener it was loaded with.
        if (!facebookLoading && facebookInterstitial == null) {
            facebookLoading = true;
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placementID);
             com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(intrListener).build();
            facebookInterstitial.loadAd(loadAdConfig);
            String appId = AdsConstantClass.appId;
        } else if (!facebookLoading && facebookInterstitial != null) {
            showInterstitial(activity);
        }
    }

    /**
     * The held ad is shown only when the process lifecycle is at least STARTED, meaning some
     * activity of the app is started. Otherwise, or when the current network has no ready ad, the
     * call reports onAdFailed. After a show, the network's own listener reports closed or failed.
     */
    public static void showInterstitial(Activity activity) {
        // ads are shown only while the app is at least started
        boolean appStarted = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
        if (appStarted) {
            if (!AdsConstantClass.timerCancelled) {
                 // The timer is cancelled before any branch is chosen, so it stops even when this
                 // call ends in onAdFailed.
                 AdsConstantClass.cancelTimer();
            }
            // Each branch needs the held ad to match the current network; if advance has since
            // changed network, an ad from another SDK is left unshown.
            if (network.equals("g") && admobInterstitial != null) {

                admobInterstitial.show(activity);
            } else if (network.contains("gs") && adManagerInterstitial != null) {

                adManagerInterstitial.show(activity);
            } else if (network.equals("f") && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {

                facebookInterstitial.show();
            } else if (network.equals("fs") && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {

                facebookInterstitial.show();
            } else if (network.equals("a") && appLovinInterstitial != null && appLovinInterstitial.isReady()) {

                appLovinInterstitial.showAd();
            } else if (network.equals("u") && unityLoaded && unityShowListener != null) {
                String appId = AdsConstantClass.appId;
                UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), unityShowListener);

            } else {

                adFlow.onAdFailed();
            }

        } else {

            adFlow.onAdFailed();
        }
    }

    // after a failed load, retries with the fallback network while the chain allows it
    public static void advance(Activity activity) {
        // Example: with chainState "1", a failed load on "g" sets chainState to "2", sets network
        // to getInterstitialFail("g") and loads again. If that load fails, chainState becomes "0",
        // network becomes getInterstitialRecheckFail of the new value, and a third load runs. A
        // further failure reaches the last else and reports onAdFailed.
        if (chainState.equals("1")) {

            // The step is recorded before the new load, so when that load's listener calls advance
            // again, the next branch is taken.
            chainState = "2";
             // Nothing in this class restores network afterwards, so later loadInterstitial calls
             // keep using the fallback value.
             network = AdPlacementResolver.getInterstitialFail(network);
            loadInterstitial(activity);
        } else if (chainState.equals("2")) {
            if (chainState.equals("2")) {
                chainState = "0";
                 network = AdPlacementResolver.getInterstitialRecheckFail(network);
                loadInterstitial(activity);
            } else {
                adFlow.onAdFailed();
            }

        } else {
            adFlow.onAdFailed();
        }
    }
}
