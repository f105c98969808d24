/*
 * Routes each ad request in the app through one of two pipelines per format, chosen by string
 * flags in AdConfig.getConfig() that must equal "1" for the newer path. Interstitial calls use
 * counters in AdCounters to decide whether a given call shows anything. On the newer path they
 * show only an ad already held in a static store, and only while the app process is at least
 * STARTED. On the older path they install a callback, start a timeout, write a provider code and
 * stage "1" into the loader's static fields and then call its load method. Banner and native calls
 * either attach a cached view whose state equals AdsConstantClass.adTypeTwo (or adTypeThree) or
 * ask a manager to load the next provider. Containers and callbacks live in static fields of the
 * managers, so each call replaces what the previous call stored.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.bradaria.Ads.AdsAllFormateClass.AppOpen.AdsAppOpenClass;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.ArrayList;

import ads.InterstitialStore;
import ads.AdsManager;
import app.ads2.AdBannerHelper;
import app.ads2.BannerAdManager;
import app.ads3.ResultFallbackStore;
import app.ads4.InterstitialAdManager;
import app.ads4.InterstitialManager;
import app.ads5.NativeAdController;
import app.ads5.NativeAdManager;
import app.callbacks.AdCloseCallback;
import app.ads.AdLoadCallback;
import app.nativeads2.NativeAdManager2;

/**
 * Static entry points that choose between two ad pipelines per format, based on flags from
 * AdConfig. Every method reads AdConfig.getConfig() without a null check first, so the
 * config must be loaded before any of them is called.
 */
public class AdDisplayHelper {
    public static boolean adInProgress;

    /**
     * Decides per call whether an ad runs before the host activity closes. With
     * interstitialCycleCount null or 0, or on a call that is not an ad turn, no ad is attempted
     * and the activity is finished directly. On ad turns the activity is finished by the app open
     * code below or handed to a callback object.
     */
    public static void showInterstitialAd(Activity activity) {
        // The count is a boxed Integer, so null is tested before the comparison with 0, since
        // unboxing null would throw.
        if (AdConfig.getConfig().interstitialCycleCount != null && AdConfig.getConfig().interstitialCycleCount != 0) {
            // An ad is only attempted once every interstitialCycleCount calls
            AdCounters.interstitialSequenceIndex++;
            // Wraps the counter into the range 0 to count-1. Example: with count 3 and the index
            // starting at 0, successive calls give 1, 2, 0, so only every third call reaches the
            // ad branch.
            if (AdCounters.interstitialSequenceIndex >= AdConfig.getConfig().interstitialCycleCount) {
                AdCounters.interstitialSequenceIndex = 0;
            }
            // Only the wrapped value 0 passes; every other call drops to the matching else near
            // the end and just finishes the activity.
            if (AdCounters.interstitialSequenceIndex == 0) {
                // A second counter, nested under the first, picks app open turns. With
                // interstitialCycleCount 3 and appOpenCycleCount 2, calls 3, 6, 9 and 12 pass the
                // outer test while nativeExtraIndex goes 1, 0, 1, 0. Calls 6 and 12 take the app
                // open branch, and calls 3 and 9 take the interstitial branch.
                if (AdConfig.getConfig().appOpenCycleCount != null && AdConfig.getConfig().appOpenCycleCount != 0) {
                    AdCounters.nativeExtraIndex++;
                    if (AdCounters.nativeExtraIndex >= AdConfig.getConfig().appOpenCycleCount) {
                        AdCounters.nativeExtraIndex = 0;
                    }
                    if (AdCounters.nativeExtraIndex == 0) {
                        // Every appOpenCycleCount-th turn an app open ad is shown instead of an interstitial
                        AdsAppOpenClass.currentActivity = activity;
                        // The activity and the finish flag are stored statically before any ad
                        // code runs, and the branch below reads currentActivity back to finish it.
                        // The flag is cleared right after each finish done here.
                        AdsAppOpenClass.shouldFinishActivity = true;

                        // If an app open ad is already on screen, no second one is started and the
                        // host is finished at once.
                        if (AdsAppOpenClass.isShowingAd) {
                            if (activity != null) {
                                activity.finish();
                                AdsAppOpenClass.shouldFinishActivity = false;
                            }
                        } else {
                            // With no ad ready, a load is started for a later turn, and this turn
                            // closes the activity without showing an ad.
                            if (!AdsAppOpenClass.isAdAvailable()) {
                                AdsAppOpenClass.prepareAd();
                                if (AdsAppOpenClass.currentActivity != null && AdsAppOpenClass.shouldFinishActivity) {
                                    AdsAppOpenClass.currentActivity.finish();
                                    AdsAppOpenClass.shouldFinishActivity = false;
                                }
                            } else {
                                // A ready ad is shown behind a progress dialog. The dialog is
                                // created first and shown only if it exists and is not already
                                // visible, so repeated calls do not show it twice.
                                AdsAppOpenClass.createProgressDialog();
                                if (AdsAppOpenClass.progressDialog != null && !AdsAppOpenClass.progressDialog.isShowing()) {
                                    AdsAppOpenClass.progressDialog.show();
                                }
                                AdsAppOpenClass.showAd();
                            }
                        }
                    } else {
                        // The flag is null-checked and compared with equals("1"), so any other
                        // value, null included, takes the older path. The newer path only shows an
                        // ad already loaded into InterstitialStore and never waits for a load
                        // here.
                        if (AdConfig.getConfig().useNewInterstitialSystem != null && AdConfig.getConfig().useNewInterstitialSystem.equals("1")) {
                            // ProcessLifecycleOwner reports the state of the whole app process. At
                            // least STARTED means some activity of the app is visible, so no ad is
                            // shown while the app is in the background.
                            boolean isOnStartOrFurther = ProcessLifecycleOwner.get().getLifecycle()
                                    .getCurrentState()
                                    .isAtLeast(Lifecycle.State.STARTED);
                            // The loader must be assigned before any show call. The network
                            // listeners and the unavailable branches below report through
                            // InterstitialStore.config.
                            InterstitialStore.config = new StartIntentCallback(activity, null, true);
                            // The provider code in InterstitialStore.adType picks the one cached
                            // ad to try. "gs" is matched with contains, so any code containing it
                            // takes that branch, while the other codes need an exact match. A
                            // ready ad of a provider other than the current code is ignored.
                            if (isOnStartOrFurther) {
                                if (InterstitialStore.adType.equals("g") && InterstitialStore.admobAd != null) {
                                    InterstitialStore.admobAd.show(activity);
                                } else if (InterstitialStore.adType.contains("gs") && InterstitialStore.adManagerAd != null) {
                                    InterstitialStore.adManagerAd.show(activity);
                                } else if (InterstitialStore.adType.equals("f") && InterstitialStore.facebookAd != null && InterstitialStore.facebookAd.isAdLoaded()) {
                                    InterstitialStore.facebookAd.show();
                                } else if (InterstitialStore.adType.equals("fs") && InterstitialStore.facebookAd != null && InterstitialStore.facebookAd.isAdLoaded()) {
                                    InterstitialStore.facebookAd.show();
                                } else if (InterstitialStore.adType.equals("a") && InterstitialStore.appLovinAd != null && InterstitialStore.appLovinAd.isReady()) {
                                    InterstitialStore.appLovinAd.showAd();
                                } else if (InterstitialStore.adType.equals("u") && InterstitialStore.unityReady && InterstitialStore.showListener != null) {
                                    // Unity is shown by placement name through the static UnityAds
                                    // API, and the stored show listener receives the outcome.
                                    // Readiness is tracked separately in
                                    // InterstitialStore.unityReady.
                                    UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), InterstitialStore.showListener);
                                } else {
                                    // When nothing matching is ready, the callback is told at once
                                    // so the host is not left waiting, and a new load is started
                                    // for the next ad turn.
                                    InterstitialStore.config.onAdUnavailable();
                                    InterstitialStore.prepareAd(activity);
                                }
                            } else {
                                // In the background no ad is shown, but the callback still runs
                                // and a load is prepared.
                                InterstitialStore.config.onAdUnavailable();
                                InterstitialStore.prepareAd(activity);
                            }
                        } else {
                            // The loading dialog and the timer are started before the network
                            // check. startTimer receives the same callback object that is stored
                            // in AdsManager.state.
                            AdsConstantClass.showLoadingDialog(activity);
                            AdsManager.state = new StartIntentAndFinishCallback(activity, null, true);
                            AdsConstantClass.startTimer(AdsManager.state);
                            if (AdsConstantClass.isNetworkAvailable(activity)) {
                                // The provider and the stage "1" must be set before loadAd, which
                                // reads them from AdsManager's static fields.
                                AdsManager.provider = AdCounters.nextAdSequenceId();
                                AdsManager.stage = "1";
                                AdsManager.loadAd(activity);
                            } else {
                                // Offline, the callback is told right away instead of starting a
                                // load.
                                AdsManager.state.onAdUnavailable();
                            }
                        }
                    }
                } else {
                    // Same as the interstitial branch above, taken when appOpenCycleCount is null
                    // or 0, so in that case this method never shows an app open ad.
                    if (AdConfig.getConfig().useNewInterstitialSystem != null && AdConfig.getConfig().useNewInterstitialSystem.equals("1")) {
                        boolean isOnStartOrFurther = ProcessLifecycleOwner.get().getLifecycle()
                                .getCurrentState()
                                .isAtLeast(Lifecycle.State.STARTED);
                        // The field is static, so each call overwrites the callback stored by the
                        // previous call.
                        InterstitialStore.config = new StartIntentCallback(activity, null, true);
                        if (isOnStartOrFurther) {
                            if (InterstitialStore.adType.equals("g") && InterstitialStore.admobAd != null) {
                                InterstitialStore.admobAd.show(activity);
                            } else if (InterstitialStore.adType.contains("gs") && InterstitialStore.adManagerAd != null) {
                                InterstitialStore.adManagerAd.show(activity);
                            } else if (InterstitialStore.adType.equals("f") && InterstitialStore.facebookAd != null && InterstitialStore.facebookAd.isAdLoaded()) {
                                InterstitialStore.facebookAd.show();
                            } else if (InterstitialStore.adType.equals("fs") && InterstitialStore.facebookAd != null && InterstitialStore.facebookAd.isAdLoaded()) {
                                InterstitialStore.facebookAd.show();
                            } else if (InterstitialStore.adType.equals("a") && InterstitialStore.appLovinAd != null && InterstitialStore.appLovinAd.isReady()) {
                                InterstitialStore.appLovinAd.showAd();
                            } else if (InterstitialStore.adType.equals("u") && InterstitialStore.unityReady && InterstitialStore.showListener != null) {
                                UnityAds.show(activity, "Interstitial_Android", new UnityAdsShowOptions(), InterstitialStore.showListener);
                            } else {
                                // As above: report unavailability first, then prepare an ad for
                                // the next turn.
                                InterstitialStore.config.onAdUnavailable();
                                InterstitialStore.prepareAd(activity);
                            }
                        } else {
                            InterstitialStore.config.onAdUnavailable();
                            InterstitialStore.prepareAd(activity);
                        }
                    } else {
                        // Older path, same sequence as above: dialog, callback, timer, then either
                        // a load with stage "1" or an immediate unavailable report.
                        AdsConstantClass.showLoadingDialog(activity);
                        AdsManager.state = new StartIntentAndFinishCallback(activity, null, true);
                        AdsConstantClass.startTimer(AdsManager.state);
                        if (AdsConstantClass.isNetworkAvailable(activity)) {
                            AdsManager.provider = AdCounters.nextAdSequenceId();
                            AdsManager.stage = "1";
                            AdsManager.loadAd(activity);
                        } else {
                            AdsManager.state.onAdUnavailable();
                        }
                    }
                }
            } else {
                // Calls that fall between ad turns close the activity without an ad.
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            // With no cycle count configured, interstitials are off and the activity is simply
            // finished.
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * Shows a banner in adsContainer on banner turns. On the newer path other calls hide the
     * container; on the older path BannerAdManager is asked to show what it already holds. The
     * container is stored in a static field of the chosen manager before anything else happens.
     */
    public static void showBannerAd(Activity activity, LinearLayout adsContainer) {
        if (AdConfig.getConfig().useNewAdSystem != null && AdConfig.getConfig().useNewAdSystem.equals("1")) {
            // On the newer path a null container makes the whole call do nothing.
            if (adsContainer != null) {
                AdBannerHelper.container = adsContainer;
                if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null && AdConfig.getConfig().bannerFrequency != null && AdConfig.getConfig().bannerFrequency != 0) {
                    // A result of 0 from nextBannerIndex is taken as a banner turn; any other
                    // result hides the container.
                    if (AdCounters.nextBannerIndex() == 0) {
                        adsContainer.setVisibility(View.VISIBLE);
                        try {
                            // A cached banner is used only if its state equals
                            // AdsConstantClass.adTypeTwo and the configured provider code matches.
                            // Its state is reset to 0 after it is attached.
                            if (AdBannerHelper.adManagerView instanceof AdManagerAdView && AdBannerHelper.adManagerState == AdsConstantClass.adTypeTwo && AdBannerHelper.configuredAdType.equals("g")) {
                                // removeAllViews comes before addView, so the container holds a
                                // single banner at a time.
                                adsContainer.removeAllViews();
                                adsContainer.addView((AdManagerAdView) AdBannerHelper.adManagerView);
                                AdBannerHelper.adManagerState = 0;
                            } else if (AdBannerHelper.adManagerFallbackView instanceof AdManagerAdView && AdBannerHelper.fallbackState == AdsConstantClass.adTypeTwo && AdBannerHelper.configuredAdType.contains("gs")) {
                                adsContainer.removeAllViews();
                                adsContainer.addView((AdManagerAdView) AdBannerHelper.adManagerFallbackView);
                                AdBannerHelper.fallbackState = 0;
                            } else if (AdBannerHelper.facebookView instanceof Ad && AdBannerHelper.facebookState == AdsConstantClass.adTypeTwo && (AdBannerHelper.configuredAdType.equals("fs") || AdBannerHelper.configuredAdType.equals("f"))) {
                                adsContainer.removeAllViews();
                                adsContainer.addView((AdView) AdBannerHelper.facebookView);
                                AdBannerHelper.facebookState = 0;
                            } else if ((AdBannerHelper.adManagerView == null && AdBannerHelper.adManagerState != AdsConstantClass.adTypeOne && AdBannerHelper.configuredAdType.equals("g")) || (AdBannerHelper.adManagerFallbackView == null && AdBannerHelper.fallbackState != AdsConstantClass.adTypeOne && (AdBannerHelper.configuredAdType.contains("gs"))) || ((AdBannerHelper.facebookView == null && AdBannerHelper.facebookState != AdsConstantClass.adTypeOne) && (AdBannerHelper.configuredAdType.equals("fs") || AdBannerHelper.configuredAdType.equals("f")))) {
                                adsContainer.setVisibility(View.GONE);
                                AdBannerHelper.selectAdType(activity);
                                return;
                            } else {
                                // Any other case hides the container and still falls through to
                                // refreshAdType. This covers a view that is present but not in
                                // state adTypeTwo, a state equal to adTypeOne, or a code that no
                                // branch handles.
                                adsContainer.setVisibility(View.GONE);
                            }
                            // Reached after a banner was attached or the container was hidden, so
                            // a refresh is requested on every banner turn that did not return
                            // early.
                            AdBannerHelper.refreshAdType(activity);
                        } catch (Exception e) {
                            // Any exception, a failed cast included, resets all three states to 0,
                            // hides the container and still requests a refresh, so the next turn
                            // starts from cleared states.
                            AdBannerHelper.adManagerState = 0;
                            AdBannerHelper.fallbackState = 0;
                            AdBannerHelper.facebookState = 0;
                            adsContainer.setVisibility(View.GONE);
                            AdBannerHelper.refreshAdType(activity);
                            e.printStackTrace();
                        }
                    } else {
                        adsContainer.setVisibility(View.GONE);
                    }
                } else {
                    adsContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // The container is stored even when null. On a banner turn a new provider code is
            // taken from AdCounters and loadAdForType loads into BannerAdManager; otherwise
            // showBannerInContainer is called.
            BannerAdManager.container = adsContainer;
            if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null && AdConfig.getConfig().bannerFrequency != null && AdConfig.getConfig().bannerFrequency != 0) {
                if (AdCounters.nextBannerIndex() == 0) {
                    BannerAdManager.adType = AdCounters.nextBannerSequenceId();
                    // The code and the flag are set before loadAdForType, which takes only the
                    // activity, so these inputs travel through static fields.
                    BannerAdManager.refreshFlag = "1";
                    BannerAdManager.loadAdForType(activity);
                } else {
                    BannerAdManager.showBannerInContainer();
                }
            } else {
                BannerAdManager.showBannerInContainer();
            }
        }
    }

    /**
     * Shows an interstitial, if one is due and ready, before starting targetIntent. In each of the
     * callback's three outcomes the intent is started when it is non-null and the host is finished
     * when finishHost is true, so navigation happens whether or not an ad appears.
     */
    public static void showInterstitialThenOpen(final Activity hostActivity, final Intent targetIntent, final boolean finishHost) {
        if (AdConfig.getConfig().useNewInterstitialSystem != null && AdConfig.getConfig().useNewInterstitialSystem.equals("1")) {
            // The name is fully qualified because this file also imports an InterstitialAdManager
            // from app.ads4, and the two classes keep separate state.
            app.ads3.InterstitialAdManager.adState = new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    // A null intent only finishes the host when finishHost is true; a null host
                    // makes each outcome do nothing.
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                }

                @Override
                public void onAdFailed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                }

                @Override
                public void onAdUnavailable() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                }
            };
            // The foreground check is made once and used in the combined condition below.
            boolean isOnStartOrFurther = ProcessLifecycleOwner.get().getLifecycle()
                    .getCurrentState()
                    .isAtLeast(Lifecycle.State.STARTED);
            // The counter call comes last, so && short-circuiting advances
            // nextExtraInterstitialIndex only when the app is in the foreground and
            // interstitialFrequency is non-zero.
            if (isOnStartOrFurther && AdConfig.getConfig().interstitialFrequency != null && AdConfig.getConfig().interstitialFrequency != 0 && AdCounters.nextExtraInterstitialIndex() == 0) {
                if (app.ads3.InterstitialAdManager.sequence.equals("g") && app.ads3.InterstitialAdManager.adMobInterstitial != null) {
                    app.ads3.InterstitialAdManager.adMobInterstitial.show(hostActivity);
                } else if (app.ads3.InterstitialAdManager.sequence.contains("gs") && app.ads3.InterstitialAdManager.adManagerInterstitial != null) {
                    app.ads3.InterstitialAdManager.adManagerInterstitial.show(hostActivity);
                } else if (app.ads3.InterstitialAdManager.sequence.equals("f") && app.ads3.InterstitialAdManager.facebookInterstitial != null && app.ads3.InterstitialAdManager.facebookInterstitial.isAdLoaded()) {
                    app.ads3.InterstitialAdManager.facebookInterstitial.show();
                } else if (app.ads3.InterstitialAdManager.sequence.equals("fs") && app.ads3.InterstitialAdManager.facebookInterstitial != null && app.ads3.InterstitialAdManager.facebookInterstitial.isAdLoaded()) {
                    app.ads3.InterstitialAdManager.facebookInterstitial.show();
                } else if (app.ads3.InterstitialAdManager.sequence.equals("a") && app.ads3.InterstitialAdManager.appLovinInterstitial != null && app.ads3.InterstitialAdManager.appLovinInterstitial.isReady()) {
                    app.ads3.InterstitialAdManager.appLovinInterstitial.showAd();
                } else if (app.ads3.InterstitialAdManager.sequence.equals("u") && app.ads3.InterstitialAdManager.unityReady && app.ads3.InterstitialAdManager.unityShowListener != null) {
                    UnityAds.show(hostActivity, "Interstitial_Android", new UnityAdsShowOptions(), app.ads3.InterstitialAdManager.unityShowListener);
                } else {
                    // When the due ad is not ready, the callback navigates at once and
                    // resetAndLoad prepares an ad for the next turn.
                    app.ads3.InterstitialAdManager.adState.onAdUnavailable();
                    app.ads3.InterstitialAdManager.resetAndLoad(hostActivity);
                }
            } else {
                // Off-turn or background calls skip the ad but still navigate through the
                // callback; no new load is started here.
                app.ads3.InterstitialAdManager.adState.onAdUnavailable();
            }
        } else {
            // The loading dialog and the timer start before the network and frequency checks, so
            // every outcome must close the dialog. Each callback method therefore ends with
            // dismissLoadingDialog.
            AdsConstantClass.showLoadingDialog(hostActivity);
            ResultFallbackStore.flowListener = new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                    AdsConstantClass.dismissLoadingDialog();
                }

                @Override
                public void onAdFailed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                    AdsConstantClass.dismissLoadingDialog();
                }

                @Override
                public void onAdUnavailable() {
                    // onAdUnavailable also cancels the timer started below. This helper calls it
                    // directly on the off-turn and offline paths, where no load is running.
                    AdsConstantClass.cancelTimer();
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                    AdsConstantClass.dismissLoadingDialog();
                }
            };
            // The timer is handed the same listener object that was just stored in
            // ResultFallbackStore.flowListener.
            AdsConstantClass.startTimer(ResultFallbackStore.flowListener);
            // Here the counter advances only when the network is up and interstitialFrequency is
            // non-zero. The newer path also requires the app to be in the foreground.
            if (AdsConstantClass.isNetworkAvailable(hostActivity) && AdConfig.getConfig() != null && AdConfig.getConfig().interstitialFrequency != null && AdConfig.getConfig().interstitialFrequency != 0) {
                if (AdCounters.nextExtraInterstitialIndex() == 0) {
                    // The provider code and step "1" are set before loadInterstitial, which
                    // receives only the activity.
                    ResultFallbackStore.adSourceCode = AdCounters.nextAdSequenceId();
                    ResultFallbackStore.flowStep = "1";
                    ResultFallbackStore.loadInterstitial(hostActivity);
                } else {
                    // Off-turn: navigate at once through the listener, which also cancels the
                    // timer and closes the dialog.
                    ResultFallbackStore.flowListener.onAdUnavailable();
                }
            } else {
                ResultFallbackStore.flowListener.onAdUnavailable();
            }
        }
    }

    /**
     * Same flow as showInterstitialThenOpen, but for a second interstitial slot. It reads
     * secondInterstitialFrequency, advances AdCounters.nextAdPriorityIndex instead of
     * nextExtraInterstitialIndex, and keeps its callbacks in InterstitialManager.adCallbacks
     * (newer path) or app.ads4.InterstitialAdManager.adFlow (older path). The two slots therefore
     * count turns and hold callbacks separately.
     */
    public static void showSecondInterstitialThenOpen(final Activity hostActivity, final Intent targetIntent, final boolean finishHost) {
        if (AdConfig.getConfig().useNewInterstitialSystem != null && AdConfig.getConfig().useNewInterstitialSystem.equals("1")) {
            InterstitialManager.adCallbacks = new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                }

                @Override
                public void onAdFailed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                }

                @Override
                public void onAdUnavailable() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                }
            };
            boolean isOnStartOrFurther = ProcessLifecycleOwner.get().getLifecycle()
                    .getCurrentState()
                    .isAtLeast(Lifecycle.State.STARTED);
            // As in the first slot, the counter call is placed last, so it advances only for
            // foreground calls with a non-zero secondInterstitialFrequency.
            if (isOnStartOrFurther && AdConfig.getConfig().secondInterstitialFrequency != null && AdConfig.getConfig().secondInterstitialFrequency != 0 && AdCounters.nextAdPriorityIndex() == 0) {
                if (InterstitialManager.adNetwork.equals("g") && InterstitialManager.admobInterstitial != null) {
                    InterstitialManager.admobInterstitial.show(hostActivity);
                } else if (InterstitialManager.adNetwork.contains("gs") && InterstitialManager.adManagerInterstitial != null) {
                    InterstitialManager.adManagerInterstitial.show(hostActivity);
                } else if (InterstitialManager.adNetwork.equals("f") && InterstitialManager.facebookInterstitial != null && InterstitialManager.facebookInterstitial.isAdLoaded()) {
                    InterstitialManager.facebookInterstitial.show();
                } else if (InterstitialManager.adNetwork.equals("fs") && InterstitialManager.facebookInterstitial != null && InterstitialManager.facebookInterstitial.isAdLoaded()) {
                    InterstitialManager.facebookInterstitial.show();
                } else if (InterstitialManager.adNetwork.equals("a") && InterstitialManager.applovinInterstitial != null && InterstitialManager.applovinInterstitial.isReady()) {
                    InterstitialManager.applovinInterstitial.showAd();
                } else if (InterstitialManager.adNetwork.equals("u") && InterstitialManager.unityReady && InterstitialManager.unityShowListener != null) {
                    UnityAds.show(hostActivity, "Interstitial_Android", new UnityAdsShowOptions(), InterstitialManager.unityShowListener);
                } else {
                    // The callback navigates first; prepareAd then loads an ad for the next turn.
                    InterstitialManager.adCallbacks.onAdUnavailable();
                    InterstitialManager.prepareAd(hostActivity);
                }
            } else {
                // Off-turn or background calls navigate immediately without starting a load.
                InterstitialManager.adCallbacks.onAdUnavailable();
            }
        } else {
            // Older path, same order as the first slot: dialog, listener, timer, then either a
            // load or an immediate unavailable report.
            AdsConstantClass.showLoadingDialog(hostActivity);
            InterstitialAdManager.adFlow = new AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                    AdsConstantClass.dismissLoadingDialog();
                }

                @Override
                public void onAdFailed() {
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                    AdsConstantClass.dismissLoadingDialog();
                }

                @Override
                public void onAdUnavailable() {
                    // Cancels the timer on the direct unavailable calls below, where no load was
                    // started.
                    AdsConstantClass.cancelTimer();
                    if (hostActivity != null && targetIntent != null) {
                        hostActivity.startActivity(targetIntent);
                    }
                    if (hostActivity != null && finishHost) {
                        hostActivity.finish();
                    }
                    AdsConstantClass.dismissLoadingDialog();
                }
            };
            AdsConstantClass.startTimer(InterstitialAdManager.adFlow);
            if (AdsConstantClass.isNetworkAvailable(hostActivity) && AdConfig.getConfig() != null && AdConfig.getConfig().secondInterstitialFrequency != null && AdConfig.getConfig().secondInterstitialFrequency != 0) {
                if (AdCounters.nextAdPriorityIndex() == 0) {
                    // The same AdCounters.nextAdSequenceId call supplies the provider code for
                    // each older interstitial path in this class.
                    InterstitialAdManager.network = AdCounters.nextAdSequenceId();
                    InterstitialAdManager.chainState = "1";
                    InterstitialAdManager.loadInterstitial(hostActivity);
                } else {
                    InterstitialAdManager.adFlow.onAdUnavailable();
                }
            } else {
                InterstitialAdManager.adFlow.onAdUnavailable();
            }
        }
    }

    /**
     * Fills the layouts with ids adsLayout1 to adsLayoutN in activity with native ads, where slots
     * is N and heightDp sizes the media. shouldRefresh selects the small layouts and is stored as
     * useSmallLayout.
     */
    public static void showNativeAds(Activity activity, Integer heightDp, Integer slots, boolean shouldRefresh) {
        if (AdConfig.getConfig().useNewAdSystem != null && AdConfig.getConfig().useNewAdSystem.equals("1")) {
            // The newer path makes no network check. A nativeFrequency of null or 0 turns natives
            // off, and no view is touched.
            if (AdConfig.getConfig().nativeFrequency != null && AdConfig.getConfig().nativeFrequency != 0) {
                // Off-turn calls do nothing on this path and leave the layouts as they are.
                if (AdCounters.nextNativePriorityIndex() == 0) {
                    // The value returned by dpToPx is what the populate calls and the AppLovin
                    // container height use.
                    Integer fallbackHeight = AdsConstantClass.dpToPx(activity, heightDp);
                    NativeAdManager.adHeight = fallbackHeight;
                    NativeAdManager.adLayoutCount = slots;
                    NativeAdManager.useSmallLayout = shouldRefresh;
                    // Slots are looked up by the ids adsLayout1 .. adsLayoutN
                    for (int i = 0; i < slots; i++) {
                        // The first slot id that finds no layout ends the whole method through the
                        // return in the else below, so later slots are not filled.
                        LinearLayout container = activity.findViewById(activity.getResources().getIdentifier("adsLayout" + (i + 1), "id", activity.getPackageName()));
                        if (container != null) {
                            container.setVisibility(View.VISIBLE);
                            // The same cached AdMob ad is populated into a fresh view for every
                            // slot. Its state is reset to 0 only when i reaches slots - 1, so
                            // every slot still sees it as ready. Example: with 3 slots the reset
                            // happens at i = 2.
                            if (NativeAdManager.admobNativeAd != null && NativeAdManager.admobLoadState == AdsConstantClass.adTypeTwo && NativeAdManager.provider.equals("g")) {
                                // shouldRefresh picks ad_unified_small over ad_unified.
                                NativeAdView adView = shouldRefresh ? (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null) : (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                                NativeAdManager.populateAdMobAdView(activity, fallbackHeight, (NativeAd) NativeAdManager.admobNativeAd, adView, shouldRefresh);
                                container.removeAllViews();
                                container.addView(adView);
                                if (i >= slots - 1) NativeAdManager.admobLoadState = 0;
                            } else if (NativeAdManager.adManagerNativeAd != null && NativeAdManager.adManagerLoadState == AdsConstantClass.adTypeTwo && NativeAdManager.provider.contains("gs")) {
                                NativeAdView adView = shouldRefresh ? (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null) : (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                                NativeAdManager.populateAdMobAdView(activity, fallbackHeight, (NativeAd) NativeAdManager.adManagerNativeAd, adView, shouldRefresh);
                                container.removeAllViews();
                                container.addView(adView);
                                if (i >= slots - 1) NativeAdManager.adManagerLoadState = 0;
                            } else if (NativeAdManager.facebookAd instanceof Ad && NativeAdManager.facebookLoadState == AdsConstantClass.adTypeTwo && (NativeAdManager.provider.equals("fs") || NativeAdManager.provider.equals("f"))) {
                                NativeAdLayout adView = shouldRefresh ? (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad_small, null) : (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad, null);
                                NativeAdManager.populateFacebookAdView(activity, fallbackHeight, (com.facebook.ads.NativeAd) NativeAdManager.facebookAd, adView);
                                container.removeAllViews();
                                container.addView(adView);
                                if (i >= slots - 1) NativeAdManager.facebookLoadState = 0;
                            } else if (NativeAdManager.applovinNativeAd instanceof MaxNativeAdView && !shouldRefresh && NativeAdManager.applovinLoadState == AdsConstantClass.adTypeTwo && NativeAdManager.provider.equals("a")) {
                                container.getLayoutParams().height = fallbackHeight + 400;
                                container.removeAllViews();
                                container.addView((MaxNativeAdView) NativeAdManager.applovinNativeAd);
                                NativeAdManager.applovinLoadState = 0;
                            } else if ((NativeAdManager.admobNativeAd == null && NativeAdManager.admobLoadState != AdsConstantClass.adTypeOne && NativeAdManager.provider.equals("g"))
                                    || (NativeAdManager.adManagerNativeAd == null && NativeAdManager.adManagerLoadState != AdsConstantClass.adTypeOne && NativeAdManager.provider.contains("gs"))
                                    || (NativeAdManager.facebookAd == null && NativeAdManager.facebookLoadState != AdsConstantClass.adTypeOne && (NativeAdManager.provider.equals("fs") || NativeAdManager.provider.equals("f")))
                                    || (NativeAdManager.applovinNativeAd == null && NativeAdManager.applovinLoadState != AdsConstantClass.adTypeOne && NativeAdManager.provider.equals("a"))) {
                                // Nothing cached for the current provider: load from the next one
                                String network = AdPlacementResolver.getNativeFail(NativeAdManager.provider);
                                // Reached when the current provider has nothing cached and is not
                                // in state adTypeOne. The fallback code from getNativeFail is
                                // stored as adType, and each branch loads for one provider with
                                // true as the last argument and returns without filling later
                                // slots. A code that none of the branches matches goes to
                                // loadNextAd.
                                NativeAdManager.adType = network;
                                if (network.equals("g")) {
                                    // Code "g" loads with a literal unit id, while codes
                                    // containing "gs" get their id from
                                    // AdCounters.getGoogleNativeId for the exact code.
                                    NativeAdManager.loadAdMobNativeAd(activity, "ca-app-pub-3940256099942544/2247696110", true);
                                    return;
                                }
                                if (NativeAdManager.adType.contains("gs")) {
                                    NativeAdManager.loadAdManagerNativeAd(activity, AdCounters.getGoogleNativeId(NativeAdManager.adType), true);
                                    return;
                                }
                                if (NativeAdManager.adType.equals("f")) {
                                    NativeAdManager.loadFacebookAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID", true);
                                    return;
                                }
                                if (NativeAdManager.adType.equals("fs")) {
                                    NativeAdManager.loadFacebookAd(activity, AdsConstantClass.imageLink169AltId, true);
                                    return;
                                }
                                if (NativeAdManager.adType.equals("a")) {
                                    NativeAdManager.loadApplovinNativeAd(activity, "YOUR_APPLOVIN_NATIVE_AD_UNIT_ID", true);
                                    return;
                                }
                                NativeAdManager.loadNextAd(activity);
                                return;
                            }
                            // Reached after a slot received a cached ad or when no branch matched.
                            // hideAdPlaceholder runs for each such slot, and loadNextAd is
                            // requested after the last one.
                            NativeAdManager.hideAdPlaceholder(activity);
                            if (i >= slots - 1) NativeAdManager.loadNextAd(activity);
                        } else return;
                    }
                }
            }
        } else {
            // The older path stores heightDp without conversion, unlike the newer one, and passes
            // all view work to NativeAdController through its static fields.
            NativeAdController.activity = activity;
            NativeAdController.adHeight = heightDp;
            NativeAdController.adLayoutCount = slots;
            NativeAdController.smallLayout = shouldRefresh;
            if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null && AdConfig.getConfig().nativeFrequency != null && AdConfig.getConfig().nativeFrequency != 0) {
                // On a native turn a new provider code and type "1" are written before loadAds;
                // otherwise, or when offline or disabled, showAds displays whatever is cached.
                if (AdCounters.nextNativePriorityIndex() == 0) {
                    NativeAdController.adSourceCode = AdCounters.nextNativeSequenceId();
                    NativeAdController.adTypeCode = "1";
                    NativeAdController.loadAds(activity);
                } else {
                    NativeAdController.showAds();
                }
            } else {
                NativeAdController.showAds();
            }
        }
    }

    /**
     * Fills one caller-supplied container and reports through callback, which is stored
     * statically. On the newer path the container is hidden first and becomes visible only once an
     * ad view is attached, so a failed lookup leaves it hidden.
     */
    public static void showNativeAd(Activity activity, Integer height, LinearLayout container, boolean shouldRefresh, AdLoadCallback callback) {
        if (AdConfig.getConfig().useNewAdSystem != null && AdConfig.getConfig().useNewAdSystem.equals("1")) {
            if (container != null && activity != null) {
                container.setVisibility(View.GONE);
                Integer calculateHeight = AdsConstantClass.dpToPx(activity, height);
                NativeAdManager2.adLoadListener = callback;
                // AdMob and Ad Manager ads are kept as lists and served in turn. States adTypeTwo
                // and adTypeThree both count as usable, and each served ad sets adTypeThree.
                if (NativeAdManager2.admobNativeAds != null && NativeAdManager2.admobNativeAds.size() != 0 && (NativeAdManager2.admobNativeLoadState == AdsConstantClass.adTypeTwo || NativeAdManager2.admobNativeLoadState == AdsConstantClass.adTypeThree) && NativeAdManager2.adNetwork.equals("g")) {
                    NativeAdView adView = shouldRefresh ? (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null) : (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                    // Cycle through the cached ads; request fresh ones after a full round
                    NativeAdManager2.admobNativeMaxCount++;
                    // The index is incremented before use. Example: with 3 cached ads and the
                    // index at 0, successive calls show indexes 1, 2, 0, 1. On each wrap to 0 a
                    // new request is made, unless the activity equals
                    // NativeAdManager2.lastActivity.
                    if (NativeAdManager2.admobNativeMaxCount >= NativeAdManager2.admobNativeAds.size()) {
                        NativeAdManager2.admobNativeMaxCount = 0;
                        if (NativeAdManager2.lastActivity != activity) NativeAdManager2.requestNativeAds(activity);
                    }
                    // The list size is checked again after a possible requestNativeAds call, right
                    // before get uses the index.
                    if (NativeAdManager2.admobNativeAds.size() != 0) {
                        NativeAdManager2.populateNativeAdView(activity, (NativeAd) NativeAdManager2.admobNativeAds.get(NativeAdManager2.admobNativeMaxCount), adView, calculateHeight, shouldRefresh);
                        container.removeAllViews();
                        container.addView(adView);
                        container.setVisibility(View.VISIBLE);
                        NativeAdManager2.admobNativeLoadState = AdsConstantClass.adTypeThree;
                    }
                } else if (NativeAdManager2.admobManagerAds != null && NativeAdManager2.admobManagerAds.size() != 0 && (NativeAdManager2.adManagerLoadState == AdsConstantClass.adTypeTwo || NativeAdManager2.adManagerLoadState == AdsConstantClass.adTypeThree) && NativeAdManager2.adNetwork.equals("gs")) {
                    NativeAdView adView = shouldRefresh ? (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null) : (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                    NativeAdManager2.adManagerMaxCount++;
                    if (NativeAdManager2.adManagerMaxCount >= NativeAdManager2.admobManagerAds.size()) {
                        NativeAdManager2.adManagerMaxCount = 0;
                        if (NativeAdManager2.lastActivity != activity) NativeAdManager2.requestNativeAds(activity);
                    }
                    if (NativeAdManager2.admobManagerAds.size() != 0) {
                        NativeAdManager2.populateNativeAdView(activity, (NativeAd) NativeAdManager2.admobManagerAds.get(NativeAdManager2.adManagerMaxCount), adView, calculateHeight, shouldRefresh);
                        container.removeAllViews();
                        container.addView(adView);
                        container.setVisibility(View.VISIBLE);
                        NativeAdManager2.adManagerLoadState = AdsConstantClass.adTypeThree;
                    }
                } else if (NativeAdManager2.facebookNativeAd instanceof Ad && (NativeAdManager2.facebookLoadState == AdsConstantClass.adTypeTwo || NativeAdManager2.facebookLoadState == AdsConstantClass.adTypeThree) && (NativeAdManager2.adNetwork.equals("fs") || NativeAdManager2.adNetwork.equals("f"))) {
                    NativeAdLayout adView = shouldRefresh ? (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad_small, null) : (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad, null);
                    com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) NativeAdManager2.facebookNativeAd;
                    // A single Facebook ad is reused, so unregisterView detaches it from any
                    // earlier view before it is registered with the new layout.
                    nativeAd.unregisterView();
                    // backgroundColor is used unless it is "" or "0", otherwise the app color
                    // resource applies. Color.parseColor throws IllegalArgumentException for a
                    // value it cannot read.
                    if (!AdConfig.getConfig().backgroundColor.equals("") && !AdConfig.getConfig().backgroundColor.equals("0")) {
                        adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
                    } else {
                        adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
                    }
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_native_container);
                    // The AdOptionsView is placed at index 0 of ad_native_container after that
                    // container is cleared.
                    AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adView);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    // The media view takes the converted pixel height.
                    nativeAdMedia.getLayoutParams().height = calculateHeight;
                    nativeAdMedia.requestFocus();
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    AppCompatButton nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    // A buttonText of "0" means the ad's own call-to-action text is used.
                    if (AdConfig.getConfig().buttonText != null && !AdConfig.getConfig().buttonText.equals("0")) {
                        nativeAdCallToAction.setText(AdConfig.getConfig().buttonText);
                    } else {nativeAdCallToAction.setText(nativeAd.getAdCallToAction());}
                    // setBackgroundResource runs before getBackground, so the tint below lands on
                    // the newly chosen drawable.
                    if (AdConfig.getConfig() != null && AdConfig.getConfig().roundedButtons != 0) {
                        nativeAdCallToAction.setBackgroundResource(R.drawable.btn_rounded_20);
                    } else {
                        nativeAdCallToAction.setBackgroundResource(R.drawable.rounded_5);
                    }
                    Drawable buttonBackground = nativeAdCallToAction.getBackground();
                    if (AdConfig.getConfig().buttonColor != null && !AdConfig.getConfig().buttonColor.equals("0")) {
                        DrawableCompat.setTint(buttonBackground, Color.parseColor(AdConfig.getConfig().buttonColor));
                    } else {
                        DrawableCompat.setTint(buttonBackground, activity.getResources().getColor(R.color.adsbuttonColor));
                    }
                    nativeAdCallToAction.setBackground(buttonBackground);
                    // The title view shows the advertiser name rather than a headline.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    // Only the title, the button and the media react to clicks; the icon is passed
                    // to registerViewForInteraction separately.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                    NativeAdManager2.facebookLoadState = AdsConstantClass.adTypeThree;
                    // Unlike the list branches, a new request follows every Facebook show made
                    // from an activity other than lastActivity.
                    if (NativeAdManager2.lastActivity != activity) NativeAdManager2.requestNativeAds(activity);
                } else if (NativeAdManager2.applovinNativeAd instanceof MaxNativeAdView && !shouldRefresh && NativeAdManager2.applovinLoadState == AdsConstantClass.adTypeTwo && NativeAdManager2.adNetwork.equals("a")) {
                    container.removeAllViews();
                    ((MaxNativeAdView) NativeAdManager2.applovinNativeAd).getMainView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, calculateHeight + 400));
                    container.addView((MaxNativeAdView) NativeAdManager2.applovinNativeAd);
                    container.setVisibility(View.VISIBLE);
                    NativeAdManager2.applovinLoadState = AdsConstantClass.adTypeThree;
                    if (NativeAdManager2.lastActivity != activity) NativeAdManager2.requestNativeAds(activity);
                } else {
                    // With nothing usable the container stays hidden, and a reload is requested
                    // only when the activity differs from lastActivity.
                    if (NativeAdManager2.lastActivity != activity) NativeAdManager2.requestNativeAds(activity);
                }
            }
        } else {
            if (container != null) {
                // The callback is stored even when no load follows.
                app.nativeads2.NativeAdManager.loadCallback = callback;
                // A non-null activity that differs from the stored NativeAdManager.activity
                // triggers a fresh load when online and enabled; offline or disabled, it gets
                // nothing. The same activity, or a null one, reuses the cached ad through
                // showCachedAd.
                if (activity != null && app.nativeads2.NativeAdManager.activity != activity) {
                    if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null && AdConfig.getConfig().nativeFrequency != null && AdConfig.getConfig().nativeFrequency != 0) {
                        app.nativeads2.NativeAdManager.adMode = AdCounters.nextNativeSequenceId();
                        // The mode and flag "1" are set before loadAds, which receives the
                        // remaining inputs as arguments.
                        app.nativeads2.NativeAdManager.pendingFlag = "1";
                        app.nativeads2.NativeAdManager.loadAds(activity, height, container, shouldRefresh);
                    }
                } else {
                    app.nativeads2.NativeAdManager.showCachedAd(activity, height, container, shouldRefresh);
                }
            }
        }
    }
}
