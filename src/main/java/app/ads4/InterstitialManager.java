/*
 * Loads interstitial ads from several ad networks through a fallback chain kept in static fields.
 * prepareAd takes a network code from AdCounters and sets step "1", and loadAd starts a load for
 * the network that code names. When a listener reports a load failure it calls advanceAdState,
 * which swaps in a fallback code from AdPlacementResolver and loads again. The per-network loading
 * flags and held-ad fields are shared with the listener classes, which clear them on load,
 * dismissal or failure and call prepareAd after an ad closes. adCallbacks is read by those
 * listeners when an ad closes or fails to show, so it has to be set by then.
 */
package app.ads4;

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

public class InterstitialManager {

    // Fallback step: "1" after the first load, "2" after the first fallback, "0" when done.
    public static String adStep = "0";
    // Network code of the ad to load ("g", "gs", "f", "fs", "a" or "u").
    public static String adNetwork = "0";

    /**
     * Each loading flag is set before a load starts and cleared by that network's load or failure
     * callback; while true, loadAd will not start a second load.
     */
    public static boolean admobLoading = false;
    public static boolean adManagerLoading = false;
    public static boolean facebookLoading = false;
    public static boolean applovinLoading = false;
    public static boolean unityLoading = false;
    /**
     * Set by UnityLoadListener2 on a successful load, and cleared on load failure or when a shown
     * ad completes or fails.
     */
    public static boolean unityReady = false;

    /**
     * loadAd starts a new load for a network only while that network's field is null; the
     * listeners null it after the ad closes or errors.
     */
    public static InterstitialAd admobInterstitial = null;
    public static AdManagerInterstitialAd adManagerInterstitial = null;
    public static com.facebook.ads.InterstitialAd facebookInterstitial = null;
    public static MaxInterstitialAd applovinInterstitial = null;
    /**
     * Replaced with a new UnityShowListener2 each time loadAd starts a Unity load.
     */
    public static IUnityAdsShowListener unityShowListener = null;
    public static AdCloseCallback adCallbacks;

    /**
     * Does nothing without a network connection, or when the remote config is missing or its
     * interstitialPrepareFlag is null or zero, so no fallback chain starts.
     */
    public static void prepareAd(Activity activity) {
        if (!AdsConstantClass.isNetworkAvailable(activity)) return;
        if (AdConfig.getConfig() == null || AdConfig.getConfig().interstitialPrepareFlag == null || AdConfig.getConfig().interstitialPrepareFlag == 0) return;
        // Example: if the sequence id is "f", loadAd starts a Facebook load at step "1"; a failure
        // then moves the chain to step "2" and the fallback code.
        adNetwork = AdCounters.nextAdSequenceId();
        adStep = "1";
        loadAd(activity);
    }

    /**
     * Step "1" moves to "2" with getInterstitialFail's code, and step "2" moves to "0" with
     * getInterstitialRecheckFail's code; at "0" nothing happens, so a chain makes at most three
     * load attempts. If loadAd returns without starting a load, no callback fires and the chain
     * stops there.
     */
    public static void advanceAdState(Activity activity) {
        if (adStep.equals("1")) {
            adStep = "2";
            adNetwork = AdPlacementResolver.getInterstitialFail(adNetwork);
            loadAd(activity);
        } else if (adStep.equals("2")) {
            if (adStep.equals("2")) {
                adStep = "0";
                adNetwork = AdPlacementResolver.getInterstitialRecheckFail(adNetwork);
                loadAd(activity);
            }
        }
    }

    /**
     * Dispatches on adNetwork, and an unknown code loads nothing. For the Google, Facebook and
     * AppLovin networks, repeated calls start no second load while that network is loading or
     * holds an ad.
     */
    public static void loadAd(Activity activity) {
        if (adNetwork.equals("g")) {
            // When trueFlag is false, the held ad is dropped and nothing loads.
            if (!AdsConstantClass.trueFlag) {
                admobInterstitial = null;
                return;
            }
            InterstitialReloadCallback callback = new InterstitialReloadCallback(activity);
            if (!admobLoading && admobInterstitial == null) {
                AdRequest request = new AdRequest.Builder().build();
                // Set before the asynchronous load so that a call made in the meantime skips the
                // load.
                admobLoading = true;
                InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", request, new InterstitialReloadLoadCallback(callback, activity));
            }

        } else if (adNetwork.contains("gs")) {
            String id = AdCounters.getGoogleInterstitialId(adNetwork);
            if (!AdsConstantClass.trueFlag) {
                adManagerInterstitial = null;
                return;
            }
            AdManagerReloadCallback callback = new AdManagerReloadCallback(activity);
            if (!adManagerLoading && adManagerInterstitial == null) {
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                adManagerLoading = true;
                AdManagerInterstitialAd.load(activity, id, request, new AdManagerReloadLoadCallback(callback, activity));
            }

        } else if (adNetwork.equals("f")) {
            loadFacebookAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");

        } else if (adNetwork.equals("fs")) {
            loadFacebookAd(activity, AdsConstantClass.imageLink169Id);

        } else if (adNetwork.equals("a")) {
            if (!AdsConstantClass.falseFlag) {
                applovinInterstitial = null;
                return;
            }
            if (!applovinLoading && applovinInterstitial == null) {
                applovinLoading = true;
                // Stored before its load finishes, so the null check also blocks another load
                // while this ad is pending or held.
                applovinInterstitial = new MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", activity);
                applovinInterstitial.loadAd();
                applovinInterstitial.setListener(new ApplovinInterstitialListener(activity));
            }

        } else if (adNetwork.equals("u")) {
            // Unity keeps no ad object here; only unityLoading blocks a second load, and
            // UnityLoadListener2 reports the outcome through unityReady.
            if (UnityAds.isInitialized() && UnityAds.isInitialized() && !unityLoading) {
                unityShowListener = new UnityShowListener2(activity);
                UnityLoadListener2 loadListener = new UnityLoadListener2(activity);
                unityLoading = true;
                UnityAds.load("Interstitial_Android", loadListener);
            }
        }
    }

    /**
     * Shared by codes "f" and "fs", which differ only in placement id; the listener captures
     * activity so that dismissal and error can restart or advance the chain.
     */
    public static void loadFacebookAd(final Activity activity, String placementId) {
        InterstitialAdListener facebookListener = new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial = null;
                adCallbacks.onAdClosed();
                prepareAd(activity);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                facebookInterstitial = null;
                facebookLoading = false;
                // Only these two error codes advance to a fallback network; any other error leaves
                // the chain stopped with no held ad.
                if (error.getErrorCode() == 1001 || error.getErrorCode() == 1002) {
                    advanceAdState(activity);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookLoading = false;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        if (!facebookLoading && facebookInterstitial == null) {
            facebookLoading = true;
            // Assigned before loading, so the null check above blocks another load while this one
            // is pending.
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placementId);
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookListener).build());
        }
    }
}
