/*
 * Runs a staged interstitial load chain across several ad networks. Every loaded ad, every loading
 * flag and the chain position live in static fields shared with the listener classes. resetAndLoad
 * starts a chain at stage "1" with a fresh sequence code, and loadAd maps that code to one network
 * and starts its load. Load-failure callbacks call advance, which swaps in fallback codes for
 * stages "2" and "0". Dismissal and show-failure callbacks report to adState and call resetAndLoad
 * again.
 */
package app.ads3;

import android.app.Activity;

import app.callbacks.AdCloseCallback;
import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdConfig;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class InterstitialAdManager {

    /**
     * The shown listeners call onAdClosed and onAdFailed on this without a null check, so it must
     * be set before any shown ad is closed or fails.
     */
    public static AdCloseCallback adState;

    /**
     * stage marks the attempt within a chain: "1" is the first network, "2" the first fallback,
     * and "0" the last attempt or idle. sequence is the network code that loadAd reads.
     */
    public static String stage = "0";
    public static String sequence = "0";


    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static MaxInterstitialAd appLovinInterstitial;
    public static InterstitialAd adMobInterstitial;
    public static AdManagerInterstitialAd adManagerInterstitial;
    /**
     * Unity loads return no ad object, so this listener is stored for the show step, and
     * unityReady records whether a placement has loaded.
     */
    public static IUnityAdsShowListener unityShowListener;

    public static boolean facebookLoading = false;
    public static boolean unityReady = false;
    public static boolean adManagerLoading = false;
    public static boolean adMobLoading = false;
    public static boolean unityLoading = false;
    public static boolean appLovinLoading = false;

    /**
     * Each guard returns before stage or sequence change, so with no network, no config, or
     * interstitials off (status null or 0), nothing loads.
     */
    public static void resetAndLoad(Activity activity) {
        if (!AdsConstantClass.isNetworkAvailable(activity)) return;
        if (AdConfig.getConfig() == null) return;
        if (AdConfig.getConfig().interstitialStatus == null) return;
        if (AdConfig.getConfig().interstitialStatus == 0) return;
        // The stage restarts at "1", so advance has two fallbacks left in this chain.
        sequence = AdCounters.nextAdSequenceId();
        stage = "1";
        loadAd(activity);
    }

    // After a failed load, moves on to the fallback network (stage 1 -> 2 -> 0).
    public static void advance(Activity activity) {
        // Trace of a chain where every load fails: stage "1" -> "2" via getInterstitialFail, then
        // "2" -> "0" via getInterstitialRecheckFail. A failure at stage "0" matches neither
        // branch, so nothing more loads until resetAndLoad.
        if (stage.equals("1")) {
            stage = "2";
            sequence = AdPlacementResolver.getInterstitialFail(sequence);
            loadAd(activity);
        } else if (stage.equals("2") && stage.equals("2")) {
            stage = "0";
            sequence = AdPlacementResolver.getInterstitialRecheckFail(sequence);
            loadAd(activity);
        }
    }

    /**
     * Dispatches on sequence to a single network and returns at once; results arrive later through
     * the listeners. A code matching no branch starts nothing and triggers no callback, so the
     * chain stops there.
     */
    public static void loadAd(Activity activity) {
        if (sequence.equals("g")) {
            if (AdsConstantClass.trueFlag) {
                RetryInterstitialDismissCallback adsLifecycle = new RetryInterstitialDismissCallback(activity);
                // Skips the request while one is pending or an unshown ad is still held; the flag
                // is set before the load call.
                if (!adMobLoading && adMobInterstitial == null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobLoading = true;
                    String adUnitId = "ca-app-pub-3940256099942544/1033173712";
                    InterstitialAd.load(activity, adUnitId, adRequest,
                            new RetryInterstitialLoadCallback(adsLifecycle, activity));
                }
            } else {
                adMobInterstitial = null;
            }
        } else if (sequence.contains("gs")) {
            String itemNo = AdCounters.getGoogleInterstitialId(sequence);
            if (AdsConstantClass.trueFlag) {
                RetryAdManagerDismissCallback callback = new RetryAdManagerDismissCallback(activity);
                if (!adManagerLoading && adManagerInterstitial == null) {
                    AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
                    adManagerLoading = true;
                    AdManagerInterstitialAd.load(activity, itemNo, adManagerAdRequest, new AdManagerLoadCallback(callback, activity));
                    String str = AdsConstantClass.appId;
                }
            } else {
                adManagerInterstitial = null;
            }
        } else if (sequence.equals("f")) {
            String placementId = "IMG_16_9_LINK#YOUR_PLACEMENT_ID";
            String str = AdsConstantClass.appId;
            loadFacebookAd(activity, placementId);
        } else if (sequence.equals("fs")) {
            String placementId = AdsConstantClass.imageLink169Id;
            loadFacebookAd(activity, placementId);
        } else if (sequence.equals("a")) {
            String adUnitId = "YOUR_MAX_AD_UNIT_ID";
            String str = AdsConstantClass.appId;
            if (AdsConstantClass.falseFlag) {
                if (!appLovinLoading && appLovinInterstitial == null) {
                    appLovinLoading = true;
                    appLovinInterstitial = new MaxInterstitialAd(adUnitId, activity);
                    appLovinInterstitial.loadAd();
                    appLovinInterstitial.setListener(new AppLovinAdListener(activity));
                }
            } else {
                appLovinInterstitial = null;
            }
        } else if (sequence.equals("u")) {
            String str = AdsConstantClass.appId;
            if (UnityAds.isInitialized()) {
                if (UnityAds.isInitialized()) {
                    // Unity has no ad slot to check, so only the pending flag blocks an
                    // overlapping load. If the SDK is not initialized, nothing starts and no
                    // fallback runs.
                    if (!unityLoading) {
                        unityShowListener = new UnityShowListener(activity);
                        IUnityAdsLoadListener unityLoadListener = new UnityLoadListener(activity);
                        String placementId = "Interstitial_Android";
                        unityLoading = true;
                        UnityAds.load(placementId, unityLoadListener);
                    }
                }
            }
        }
    }

    /**
     * Starts a load only when no Facebook load is pending and no ad is held. The listener ties
     * dismissal to a new chain and load errors to advance.
     */
    public static void loadFacebookAd(Activity activity, String placementId) {

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial = null;
                adState.onAdClosed();
                resetAndLoad(activity);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Both are cleared before advance so that a fallback code of "f" or "fs" can load
                // a new ad instead of stopping at the guard below.
                facebookInterstitial = null;
                facebookLoading = false;
                advance(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookLoading = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        if (!facebookLoading && facebookInterstitial == null) {
            facebookLoading = true;
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placementId);
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
            String str = AdsConstantClass.appId;
        }
    }
}
