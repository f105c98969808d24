/*
 * Picks an interstitial ad network by a provider code, loads one ad from it and shows it, falling
 * back to other providers when loading fails. All state is static and shared with the listener
 * classes in this package: per-network loading flags and ad objects, the current provider, the
 * fallback stage, and the AdCloseCallback that receives the final outcome. Control runs from
 * loadAd to a network's load callback, which calls showAd on success or advance on failure.
 * advance picks the next provider and calls loadAd again. state must be assigned before loadAd,
 * since it is dereferenced without a null check.
 */
package ads;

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
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import app.callbacks.AdCloseCallback;

public class AdsManager {

    /**
     * Each flag is set while a request to that network is in flight, and the load callbacks clear
     * it. While a flag is set, loadAd neither starts a second request nor shows anything.
     */
    public static boolean admobLoading, adManagerLoading, maxLoading;
    /**
     * Unity keeps no ad object here, so unityLoaded alone records that a loaded Unity ad is
     * waiting. UnityShowListener clears it when display ends or fails.
     */
    public static boolean unityLoading, unityLoaded, facebookLoading;
    /**
     * Ad objects per network. When one is non-null and not loading, loadAd passes it to showAd
     * instead of requesting again. The full-screen and listener callbacks reset it to null after
     * display ends or fails.
     */
    public static InterstitialAd admobInterstitial;
    public static AdManagerInterstitialAd adManagerInterstitial;
    public static MaxInterstitialAd maxInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static IUnityAdsShowListener unityShowListener;
    /**
     * Selects the network in loadAd and showAd: "g", any code containing "gs", "f", "fs", "a" or
     * "u". Any other value fails at once through state.
     */
    public static String provider = "0";
    /**
     * Receives one outcome per request: onAdClosed after a display ends, or onAdFailed when
     * loading or showing cannot go on.
     */
    public static AdCloseCallback state;
    /**
     * Read by advance. With "1" two more providers may be tried, with "2" one more, and with any
     * other value none.
     */
    public static String stage = "0";

    // Falls back to the next provider after a failed load.
    public static void advance(final Activity activity) {
        // Worked case: with stage "1", a failed load sets stage "2" and tries
        // getInterstitialFail(provider). If that also fails, stage becomes "0" and
        // getInterstitialRecheckFail(provider) is tried. A third failure reaches onAdFailed. Stage
        // is changed before loadAd so the next failure takes the next branch.
        if (stage.equals("1")) {
            stage = "2";
            provider = AdPlacementResolver.getInterstitialFail(provider);
            loadAd(activity);
        } else if (stage.equals("2")) {
            if (stage.equals("2")) {
                stage = "0";
                provider = AdPlacementResolver.getInterstitialRecheckFail(provider);
                loadAd(activity);
            } else {
                state.onAdFailed();
            }
        } else {
            state.onAdFailed();
        }
    }

    /**
     * Each network branch follows the same pattern. It starts a load only when none is in flight
     * and no ad is stored, and shows a stored ad when nothing is loading. While a load is in
     * flight it does nothing, leaving the pending callback to go on.
     */
    public static void loadAd(final Activity activity) {
        if (provider.equals("g")) {
            // When AdsConstantClass.trueFlag is false, AdMob is skipped and the request fails
            // outright, with no fallback provider.
            if (AdsConstantClass.trueFlag) {
                FullScreenContentCallback fullScreenContentCallback = new InterstitialFullScreenCallback();
                if (!admobLoading && admobInterstitial == null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Set before the load call, so a second loadAd during the request falls
                    // through both branches and does nothing.
                    admobLoading = true;
                    InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", adRequest,
                            new InterstitialLoadCallback(fullScreenContentCallback, activity));
                } else if (!admobLoading && admobInterstitial != null) {
                    showAd(activity);
                }
            } else {
                admobInterstitial = null;
                state.onAdFailed();
            }
        } else if (provider.contains("gs")) {
            String myAdUnitId = AdCounters.getGoogleInterstitialId(provider);
            if (AdsConstantClass.trueFlag) {
                FullScreenContentCallback fullScreenContentCallback = new AdManagerFullScreenCallback();
                if (!adManagerLoading && adManagerInterstitial == null) {
                    AdManagerAdRequest r = new AdManagerAdRequest.Builder().build();
                    adManagerLoading = true;
                    AdManagerInterstitialAd.load(activity,
                            myAdUnitId, r, new AdManagerLoadCallback(fullScreenContentCallback, activity));
                } else if (!adManagerLoading && adManagerInterstitial != null) {
                    showAd(activity);
                }
            } else {
                adManagerInterstitial = null;
                state.onAdFailed();
            }
        } else if (provider.equals("f")) {
            // Both Facebook codes share one loader and one stored ad object, and differ only in
            // the placement ID passed in.
            loadFacebookAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");
        } else if (provider.equals("fs")) {
            loadFacebookAd(activity, AdsConstantClass.imageLink169Id);
        } else if (provider.equals("a")) {
            // AppLovin MAX is used only while AdsConstantClass.falseFlag is true; otherwise the
            // request fails outright without fallback.
            if (AdsConstantClass.falseFlag) {
                if (!maxLoading && maxInterstitial == null) {
                    maxLoading = true;
                    // Stored when the load starts, not when it succeeds. For MAX, a non-null
                    // maxInterstitial does not by itself mean a loaded ad, so showAd also checks
                    // isReady.
                    maxInterstitial = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", activity);
                    maxInterstitial.loadAd();
                    maxInterstitial.setListener(new AppLovinAdListener(activity));
                } else if (!maxLoading && maxInterstitial != null) {
                    showAd(activity);
                }
            } else {
                maxInterstitial = null;
                state.onAdFailed();
            }
        } else if (provider.equals("u")) {
            // The Unity SDK must already be initialised; if it is not, the request fails without
            // trying another provider.
            if (!UnityAds.isInitialized()) {
                state.onAdFailed();
            } else {
                if (UnityAds.isInitialized() && !unityLoading && !unityLoaded) {
                    // A new show listener is made for each load and kept in unityShowListener for
                    // showAd to pass to UnityAds.show.
                    unityShowListener = new UnityShowListener();
                    UnityLoadListener unityLoadListener = new UnityLoadListener(activity);
                    unityLoading = true;
                    UnityAds.load("Interstitial_Android", unityLoadListener);
                } else if (UnityAds.isInitialized() && !unityLoading && unityLoaded) {
                    showAd(activity);
                }
            }
        } else {
            // An unknown provider code ends the request at once, without fallback.
            state.onAdFailed();
        }
    }

    /**
     * Loads a Facebook interstitial for the given placement. The listener shows the ad once it
     * loads, reports dismissal to state, and on error clears the ad and calls advance.
     */
    public static void loadFacebookAd(final Activity activity, String id) {
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdCloseCallback closeCallback = state;
                String s1 = provider;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdCloseCallback closeCallback = state;
                // The ad is cleared before onAdClosed, so a loadAd made from that callback starts
                // a new request instead of reusing the shown ad.
                facebookInterstitial = null;
                state.onAdClosed();
                String s1 = provider;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdCloseCallback closeCallback = state;
                facebookInterstitial = null;
                // Both fields are reset before advance. The next provider may be "f" or "fs"
                // again, and loadFacebookAd would otherwise find a stale ad or a pending flag.
                facebookLoading = false;
                String s1 = provider;
                String msg = adError.getErrorMessage();
                advance(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookLoading = false;
                AdCloseCallback closeCallback = state;
                String s1 = provider;
                showAd(activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdCloseCallback closeCallback = state;
                String s1 = provider;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdCloseCallback closeCallback = state;
                String s1 = provider;
            }
        };

        if (!facebookLoading && facebookInterstitial == null) {
            facebookLoading = true;
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, id);
            com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial.buildLoadAdConfig()
                    .withAdListener(listener)
                    .build();
            facebookInterstitial.loadAd(loadAdConfig);
            String code0 = AdsConstantClass.appId;
        } else if (!facebookLoading && facebookInterstitial != null) {
            showAd(activity);
        }
    }

    // Shows the loaded ad only while the app is at least started.
    public static void showAd(Activity activity) {
        // A show happens only while the process lifecycle is at least STARTED. A load that
        // completes while no activity is started ends in onAdFailed instead of a display.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // cancelTimer is called only when timerCancelled is false, before any show attempt.
            if (!AdsConstantClass.timerCancelled) AdsConstantClass.cancelTimer();
            // Each branch needs the stored ad of the current provider. A missing or unready ad
            // ends in onAdFailed, not in a fallback.
            if (provider.equals("g") && admobInterstitial != null) {
                admobInterstitial.show(activity);
            } else if (provider.contains("gs") && adManagerInterstitial != null) {
                adManagerInterstitial.show(activity);
            } else if (provider.equals("f") && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else if (provider.equals("fs") && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else if (provider.equals("a") && maxInterstitial != null && maxInterstitial.isReady()) {
                    maxInterstitial.showAd();
            } else if (provider.equals("u") && unityLoaded && unityShowListener != null) {
                String code0 = AdsConstantClass.appId;
                UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), unityShowListener);
            } else{
                state.onAdFailed();
            }
        } else {
            state.onAdFailed();
        }
    }
}
