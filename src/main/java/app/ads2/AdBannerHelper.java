/*
 * Rotates banner ads between a Facebook source and two Ad Manager sources, keeping all load state
 * and loaded views in static fields shared by every caller. selectAdType picks the type to display
 * from configuredAdType and loads it with firstTime true, so the load callback either shows the
 * banner at once or, on failure, calls refreshAdType. refreshAdType advances the configured type
 * from the AdCounters sequence and preloads it with firstTime false, which only stores the view.
 * showLoadedBanner moves the stored view matching activeAdType into container, resets that
 * source's state to 0, and then calls refreshAdType to preload the next one. container must be set
 * by the caller before any banner can appear.
 */
package app.ads2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdBannerHelper {

    // Load states: 0 = idle, adTypeOne = loading, adTypeTwo = loaded
    public static int facebookState = 0;
    /**
     * Same three-value scheme as facebookState, for the primary Ad Manager banner loaded for type
     * "g".
     */
    public static int adManagerState = 0;
    /**
     * Same scheme for the Ad Manager banner loaded for any type containing "gs".
     */
    public static int fallbackState = 0;

    /**
     * Held as Object; showLoadedBanner checks each with instanceof before casting it and adding it
     * to container.
     */
    public static Object facebookView = null;
    public static Object adManagerFallbackView = null;
    public static Object adManagerView = null;

    /**
     * Set by the caller; while null, showLoadedBanner returns before preloading and selectAdType
     * skips hiding.
     */
    public static LinearLayout container = null;
    /**
     * Type whose banner may be shown, derived from configuredAdType in selectAdType;
     * showLoadedBanner only displays a view whose source matches it.
     */
    public static String activeAdType = "0";
    /**
     * Type most recently taken from the AdCounters sequence by refreshAdType, starting at "0".
     */
    public static String configuredAdType = "0";

    /**
     * Creates a 50-dp Facebook banner only while facebookState is 0; with firstTime true the
     * callbacks show it or move the rotation on, and with false they only store the result for a
     * later showLoadedBanner.
     */
    public static void loadFacebookBanner(Activity activity, String bannerid, boolean firstTime) {

        if (facebookState == 0) {
            // Marked as loading before the asynchronous request, so a call made before the
            // callback takes the else branch instead of starting a second load.
            facebookState = AdsConstantClass.adTypeOne;
            AdView adView = new AdView(activity, bannerid, AdSize.BANNER_HEIGHT_50);
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Clearing view and state lets the next call retry; only a displaying load
                    // (firstTime) advances the rotation.
                    facebookView = null;
                    facebookState = 0;
                    if (firstTime) {
                        refreshAdType(activity);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // A configured color is used unless it is empty or "0", and it must be a form
                    // Color.parseColor accepts, such as "#FFFFFF", or that call throws; otherwise
                    // the adsbgColor resource applies.
                    if (!AdConfig.getConfig().bannerBackgroundColor.equals("") && !AdConfig.getConfig().bannerBackgroundColor.equals("0")) {
                        adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().bannerBackgroundColor));
                    } else {
                        adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
                    }
                    facebookView = adView;
                    // Loaded state plus a stored view is what showLoadedBanner needs to display
                    // this banner for type "f" or "fs".
                    facebookState = AdsConstantClass.adTypeTwo;

                    if (firstTime) {
                        showLoadedBanner(activity);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());
        } else {
            // When a load is running or finished, the stored view is dropped and the state set to
            // 0, so the following call starts a fresh request.
            facebookView = null;
            facebookState = 0;
            if (firstTime) {
                showLoadedBanner(activity);
            }
        }
    }

    /**
     * Same flow as loadFacebookBanner for the primary Ad Manager banner; when
     * AdsConstantClass.trueFlag is false, no request is made and any stored view is dropped.
     */
    public static void loadAdManagerBanner(Activity activity, String bannerid, boolean firstTime) {
        if (AdsConstantClass.trueFlag) {

            if (adManagerState == 0) {
                // Set before the request so repeated calls during loading fall through to the else
                // branch.
                adManagerState = AdsConstantClass.adTypeOne;
                AdManagerAdView view = new AdManagerAdView(activity);
                view.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                view.setAdUnitId(bannerid);
                view.loadAd(new AdManagerAdRequest.Builder().build());
                view.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                        if (!AdConfig.getConfig().bannerBackgroundColor.equals("") && !AdConfig.getConfig().bannerBackgroundColor.equals("0")) {
                            view.setBackgroundColor(Color.parseColor(AdConfig.getConfig().bannerBackgroundColor));
                        } else {
                            view.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
                        }
                        adManagerView = view;
                        adManagerState = AdsConstantClass.adTypeTwo;

                        if (firstTime) {
                            showLoadedBanner(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        // The failed view is detached from its listener and destroyed before its
                        // reference is dropped, since it is never added to the container.
                        view.setAdListener(null);
                        view.destroy();
                        adManagerView = null;
                        adManagerState = 0;
                        if (firstTime) {
                            refreshAdType(activity);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            } else {
                // Loading or already loaded: a displaying call only tries to show what is stored,
                // and no new request is made.
                if (firstTime) {
                    showLoadedBanner(activity);
                }
            }
        } else {
            adManagerView = null;
            adManagerState = 0;
        }
    }

    /**
     * Mirrors loadAdManagerBanner for types containing "gs", using fallbackState and
     * adManagerFallbackView and the unit id supplied by the caller.
     */
    public static void loadAdManagerFallbackBanner(Activity activity, String bannerid, boolean firstTime) {
        if (AdsConstantClass.trueFlag) {

            if (fallbackState == 0) {
                fallbackState = AdsConstantClass.adTypeOne;
                AdManagerAdView view = new AdManagerAdView(activity);
                view.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                view.setAdUnitId(bannerid);
                view.loadAd(new AdManagerAdRequest.Builder().build());
                view.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                        if (!AdConfig.getConfig().bannerBackgroundColor.equals("") && !AdConfig.getConfig().bannerBackgroundColor.equals("0")) {
                            view.setBackgroundColor(Color.parseColor(AdConfig.getConfig().bannerBackgroundColor));
                        } else {
                            view.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
                        }
                        adManagerFallbackView = view;
                        fallbackState = AdsConstantClass.adTypeTwo;

                        if (firstTime) {
                            showLoadedBanner(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        view.setAdListener(null);
                        view.destroy();
                        adManagerFallbackView = null;
                        fallbackState = 0;
                        if (firstTime) {
                            refreshAdType(activity);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            } else {
                if (firstTime) {
                    showLoadedBanner(activity);
                }
            }
        } else {
            adManagerFallbackView = null;
            fallbackState = 0;
        }
    }

    /**
     * Entry point for displaying a banner: maps configuredAdType through
     * AdPlacementResolver.getBannerFail and loads the resulting type with firstTime true.
     */
    public static void selectAdType(Activity activity) {

        activeAdType = AdPlacementResolver.getBannerFail(configuredAdType);

        // "g" is matched exactly before the contains("gs") test; any type holding "gs" goes to the
        // fallback loader with a unit id that AdCounters resolves from that whole string.
        if (activeAdType.equals("g")) {
            loadAdManagerBanner(activity, "/6499/example/banner", true);
        } else if (activeAdType.contains("gs")) {
            loadAdManagerFallbackBanner(activity, AdCounters.getGoogleBannerId(activeAdType), true);
        } else if (activeAdType.equals("f")) {
            loadFacebookBanner(activity, "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", true);
        } else if (activeAdType.equals("fs")) {
            loadFacebookBanner(activity, AdsConstantClass.appInstallImageId, true);
        } else {
            // No known type, such as the initial "0": the banner is hidden and the next type
            // preloaded so a later call has something to show.
            if (container != null)
                container.setVisibility(View.GONE);
            refreshAdType(activity);
        }
    }

    public static void refreshAdType(Activity activity) {

        // Rotation stops with no network, no config, or a null or zero bannerPreloadFlag, so none
        // of the preload paths run.
        if (!AdsConstantClass.isNetworkAvailable(activity) || AdConfig.getConfig() == null || AdConfig.getConfig().bannerPreloadFlag == null || AdConfig.getConfig().bannerPreloadFlag == 0) {
            return;
        }

        // Each call advances the sequence by one; a resulting type matching no branch below loads
        // nothing.
        configuredAdType = AdCounters.nextBannerSequenceId();

        if (configuredAdType.equals("g")) {
            // firstTime false: the callback stores the view and sets the loaded state without
            // touching the container or advancing again.
            loadAdManagerBanner(activity, "/6499/example/banner", false);
        } else if (configuredAdType.contains("gs")) {
            loadAdManagerFallbackBanner(activity, AdCounters.getGoogleBannerId(configuredAdType), false);
        } else if (configuredAdType.equals("f")) {
            loadFacebookBanner(activity, "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", false);
        } else if (configuredAdType.equals("fs")) {
            loadFacebookBanner(activity, AdsConstantClass.appInstallImageId, false);
        }
    }

    public static void showLoadedBanner(Activity activity) {
        // A finishing activity gets no view added, but the next type is still preloaded below.
        if (!activity.isFinishing()) {
            if(container==null){
                return;
            }
            container.setVisibility(View.VISIBLE);
            // All three conditions must hold, so a loaded banner whose source does not match
            // activeAdType stays stored; e.g. with activeAdType "fs", a loaded adManagerView is
            // skipped and the Facebook branch is tried.
            if (adManagerView instanceof AdManagerAdView && adManagerState == AdsConstantClass.adTypeTwo && activeAdType.equals("g")) {
                container.removeAllViews();
                container.addView((AdManagerAdView) adManagerView);
                // Resetting to 0 makes the next load call for this source create a new view rather
                // than treat the one now on screen as pending.
                adManagerState = 0;
            } else if (adManagerFallbackView instanceof AdManagerAdView && fallbackState == AdsConstantClass.adTypeTwo && activeAdType.contains("gs")) {
                container.removeAllViews();
                container.addView((AdManagerAdView) adManagerFallbackView);
                fallbackState = 0;
            } else if (facebookView instanceof Ad && facebookState == AdsConstantClass.adTypeTwo && (activeAdType.equals("fs") || activeAdType.equals("f"))) {
                // The Facebook view was checked against the Ad interface and is cast to AdView
                // here for adding.
                container.removeAllViews();
                container.addView((AdView) facebookView);
                facebookState = 0;
            } else {
                // No matching loaded banner: the container is hidden rather than left showing an
                // older view.
                container.setVisibility(View.GONE);
            }
        }
        // Every call ends by preloading the next type, which keeps the rotation moving after each
        // display attempt.
        refreshAdType(activity);
    }
}
