/*
 * Runs an interstitial waterfall across AdMob, Ad Manager, Facebook, AppLovin and Unity through
 * static state that it shares with the listener classes in this package. loadInterstitial reads
 * adSourceCode to pick a network and either starts a load, shows an ad that is already loaded, or
 * waits while a load is in flight. Each network's load callback then calls showInterstitial on
 * success or advanceSource on failure. advanceSource uses flowStep to decide whether
 * AdPlacementResolver should supply another source code. Results reach the caller only through
 * flowListener.onAdClosed or onAdFailed, which the listener classes also call.
 */
package app.ads3;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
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
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

// 📌 MAIN ADS LOGIC OBJECT
public class ResultFallbackStore {

    /**
     * Receives the outcome of the whole flow. Every failure and close path calls it without a null
     * check, so it must be set before loadInterstitial.
     */
    public static AdCloseCallback flowListener;
    /**
     * Fallback position used by advanceSource: "1" allows two more sources, "2" allows one, and
     * any other value allows none.
     */
    public static String flowStep = "0";
    /**
     * Names the network for both loadInterstitial and showInterstitial. "g" is AdMob, any code
     * containing "gs" is Ad Manager, "f" and "fs" are Facebook, "a" is AppLovin and "u" is Unity.
     * Other codes, including the default "0", fail at once.
     */
    public static String adSourceCode = "0";

    /**
     * For AdMob, Ad Manager, Facebook and AppLovin, each network pairs an ad slot with a loading
     * flag. An empty slot with the flag clear starts a load, a filled slot with the flag clear is
     * shown, and calls made while the flag is set do nothing.
     */
    public static InterstitialAd admobInterstitial;
    public static boolean admobLoading = false;

    public static AdManagerInterstitialAd adManagerInterstitial;
    public static boolean adManagerLoading = false;

    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static boolean facebookLoading = false;

    public static MaxInterstitialAd applovinInterstitial;
    public static boolean applovinLoading = false;

    /**
     * Unity keeps no ad object. unityReady plays the part of a filled slot: UnityLoadListener2
     * sets it and UnityShowListener2 clears it.
     */
    public static boolean unityLoading = false;
    public static boolean unityReady = false;
    public static IUnityAdsShowListener unityShowListener;

    /**
     * Example: with flowStep "1", a first load failure sets the step to "2", maps adSourceCode
     * through getInterstitialFail and loads again. A second failure sets the step to "0", maps the
     * code through getInterstitialRecheckFail and loads once more. A third failure finds step "0"
     * and reports onAdFailed. A flow started at "1" therefore triggers at most two fallback loads
     * from here.
     */
    public static void advanceSource(Activity activity) {

        if (flowStep.equals("1")) {
            flowStep = "2";
            adSourceCode = AdPlacementResolver.getInterstitialFail(adSourceCode);
            loadInterstitial(activity);
        } else if (flowStep.equals("2")) {
            if (flowStep.equals("2")) {
                flowStep = "0";
                adSourceCode = AdPlacementResolver.getInterstitialRecheckFail(adSourceCode);
                loadInterstitial(activity);
            } else {
                flowListener.onAdFailed();
            }
        } else {
            // No fallback step remains, so the flow ends as failed.
            flowListener.onAdFailed();
        }

    }

    /**
     * Dispatches on adSourceCode. Some gates, such as the flags in AdsConstantClass or an
     * uninitialized Unity SDK, report onAdFailed directly without going through advanceSource.
     */
    public static void loadInterstitial(Activity activity) {
        if (adSourceCode.equals("g")) {

            // trueFlag gates both Google branches; when it is false the flow fails and no fallback
            // is tried.
            if (!AdsConstantClass.trueFlag) {
                admobInterstitial = null;
                flowListener.onAdFailed();
                return;
            }

            // A new dismiss callback is built on every call but is attached to an ad only when
            // InterstitialLoadCallback receives one.
            InterstitialDismissCallback contentCallback = new InterstitialDismissCallback();

            if (!admobLoading && admobInterstitial == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Set before the asynchronous load so that calls made during the request do not
                // start a second one.
                admobLoading = true;
                InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", adRequest, new InterstitialLoadCallback(contentCallback, activity));
            } else if (!admobLoading && admobInterstitial != null) {
                showInterstitial(activity);
            }

        } else if (adSourceCode.contains("gs")) {

            // The Ad Manager unit ID is looked up by AdCounters from the full source code rather
            // than fixed here.
            String adID = AdCounters.getGoogleInterstitialId(adSourceCode);

            if (!AdsConstantClass.trueFlag) {
                adManagerInterstitial = null;
                flowListener.onAdFailed();
            } else {
                AdManagerDismissCallback contentCallback = new AdManagerDismissCallback();
                if (!adManagerLoading && adManagerInterstitial == null) {
                    AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
                    adManagerLoading = true;
                    AdManagerInterstitialAd.load(activity, adID, adManagerAdRequest, new AdManagerLoadCallback2(contentCallback, activity));
                } else if (!adManagerLoading && adManagerInterstitial != null) {
                    showInterstitial(activity);
                }
            }

        } else if (adSourceCode.equals("f")) {
            // Facebook 16:9 ratio
            loadFacebookInterstitial(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");
        } else if (adSourceCode.equals("fs")) {
            // Facebook 16:9 ratio
            loadFacebookInterstitial(activity, AdsConstantClass.imageLink169Id);
        } else if (adSourceCode.equals("a")) {

            // AppLovin is gated on falseFlag being true.
            if (!AdsConstantClass.falseFlag) {
                applovinInterstitial = null;
                flowListener.onAdFailed();
            } else {
                if (!applovinLoading && applovinInterstitial == null) {
                    applovinLoading = true;
                    // The ad is stored before it loads, so MaxInterstitialListener only clears
                    // applovinLoading on success, and showInterstitial checks isReady before
                    // showing.
                    applovinInterstitial = new MaxInterstitialAd("YOUR_AD_UNIT_ID", activity);
                    applovinInterstitial.loadAd();
                    applovinInterstitial.setListener(new MaxInterstitialListener(activity));
                } else if (!applovinLoading && applovinInterstitial != null) {
                    showInterstitial(activity);
                }
            }

        } else if (adSourceCode.equals("u")) {

            // The Unity SDK is never initialized here, so a "u" request fails unless
            // initialization happened elsewhere first.
            if (!UnityAds.isInitialized()) {
                flowListener.onAdFailed();
            } else if (UnityAds.isInitialized() && !unityLoading && !unityReady) {
                // A new show listener is created for each load and kept for showInterstitial,
                // which refuses to show without it.
                unityShowListener = new UnityShowListener2();
                IUnityAdsLoadListener loadListener = new UnityLoadListener2(activity);
                unityLoading = true; // Track that interstitial is loading
                UnityAds.load("Interstitial_Android", loadListener);
            } else if (UnityAds.isInitialized() && !unityLoading && unityReady) {
                showInterstitial(activity);
            }

        } else {
            // Codes that match no branch, including the initial "0", end the flow as failed.
            flowListener.onAdFailed();
        }
    }

    /**
     * Shared by the "f" and "fs" codes, which differ only in the placement ID passed in. The
     * listener is built on every call, but it is attached only when a new ad is created.
     */
    public static void loadFacebookInterstitial(Activity activity, String adId) {
        // FACEBOOK: Load Interstitial
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                ResultFallbackStore.facebookInterstitial = null;
                // Emptying the slot first lets the next Facebook request build a new
                // InterstitialAd.
                flowListener.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ResultFallbackStore.facebookInterstitial = null;
                ResultFallbackStore.facebookLoading = false; // Reset loading state
                // Slot and flag are both reset so that advanceSource, even if it lands on Facebook
                // again, can start a new request.
                advanceSource(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                ResultFallbackStore.facebookLoading = false;
                // showInterstitial checks isAdLoaded before calling show.
                ResultFallbackStore.showInterstitial(activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The ad goes into facebookInterstitial before it has loaded, so a filled slot alone does
        // not prove readiness; showInterstitial also checks isAdLoaded.
        if (!facebookLoading && facebookInterstitial == null) {
            ResultFallbackStore.facebookLoading = true;
            com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, adId);
            ResultFallbackStore.facebookInterstitial = interstitialAd;
            com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
            interstitialAd.loadAd(loadAdConfig);
        } else if (!facebookLoading && facebookInterstitial != null) {
            showInterstitial(activity);
        }
    }

    /**
     * Called by every load callback on success and by loadInterstitial when an ad is already
     * cached.
     */
    public static void showInterstitial(Activity activity) {
        // 🔹 Check if we can show ad
        if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED)) {
            // The whole app process must be at least STARTED. Otherwise the flow fails, but the
            // loaded ad stays in its slot and a later call can show it.
            flowListener.onAdFailed();
            return;
        }

        if (!AdsConstantClass.timerCancelled) {
            AdsConstantClass.cancelTimer();
        }

        // Each branch shows only when the current source is actually ready: a non-null ad for
        // Google, isAdLoaded for Facebook, isReady for AppLovin, and unityReady plus a show
        // listener for Unity.
        if (adSourceCode.equals("g") && ResultFallbackStore.admobInterstitial != null) {
            ResultFallbackStore.admobInterstitial.show(activity);
        } else if (adSourceCode.contains("gs") && ResultFallbackStore.adManagerInterstitial != null) {
            ResultFallbackStore.adManagerInterstitial.show(activity);
        } else if (adSourceCode.equals("f") && (ResultFallbackStore.facebookInterstitial != null && ResultFallbackStore.facebookInterstitial.isAdLoaded())) {
            ResultFallbackStore.facebookInterstitial.show();
        } else if (adSourceCode.equals("fs") && (ResultFallbackStore.facebookInterstitial != null && ResultFallbackStore.facebookInterstitial.isAdLoaded())) {
            ResultFallbackStore.facebookInterstitial.show();
        } else if (adSourceCode.equals("a") && (ResultFallbackStore.applovinInterstitial != null && ResultFallbackStore.applovinInterstitial.isReady())) {
            ResultFallbackStore.applovinInterstitial.showAd();
        } else if (adSourceCode.equals("u") && (unityReady && unityShowListener != null)) {
            UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), unityShowListener);
        } else {
            // Nothing is ready for this source; no fallback is tried from here.
            flowListener.onAdFailed();
        }
    }
}
