/*
 * Loads and shows one banner on demand, without preloading: loadAdForType requests a banner for
 * the current adType, and the listener stores the loaded view in a static field and calls
 * showBannerInContainer. That method adds the first stored view to container and clears the field,
 * so each view is shown once. Per-source loading flags and stored views stop duplicate requests. A
 * failed load calls advanceAdType, which moves once to the fallback type from AdPlacementResolver
 * when refreshFlag is "1" and otherwise only refreshes the container.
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
import com.facebook.ads.AdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class BannerAdManager {

    /**
     * Current type code: "g", any string containing "gs", "f" or "fs"; anything else loads
     * nothing.
     */
    public static String adType = "0";
    // When "1", a failed load moves on once to the next ad type
    public static String refreshFlag = "0";
    /**
     * While null, showBannerInContainer returns at once, so loaded views stay stored.
     */
    public static LinearLayout container;
    /**
     * True between a request and its listener callback; the listener clears it on both success and
     * failure.
     */
    public static boolean adManagerLoading = false;
    public static boolean adManagerFallbackLoading = false;
    public static boolean facebookLoading = false;
    /**
     * Loaded views not yet placed; showBannerInContainer nulls each once it is added, which allows
     * the next request for that source.
     */
    public static Object adManagerView = null;
    public static Object adManagerFallbackView = null;
    public static Object facebookView = null;

    public static void loadAdForType(Activity activity) {
        if (adType.equals("g")) {
            if (AdsConstantClass.trueFlag) {
                // A new request needs both no load in flight and no unshown view; otherwise
                // whatever is stored is shown.
                if (!adManagerLoading && adManagerView == null) {
                    adManagerLoading = true;
                    //Ad Manager Banner
                    AdManagerAdView view = new AdManagerAdView(activity);
                    view.setAdSize(AdSize.BANNER);
                    view.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                    view.loadAd(new AdManagerAdRequest.Builder().build());
                    view.setAdListener(new AdManagerBannerListener(view, activity));
                } else {
                    showBannerInContainer();
                }
            } else {
                // With AdsConstantClass.trueFlag false, no request is made; the container still
                // updates from any other stored view or hides.
                adManagerView = null;
                adManagerLoading = false;
                showBannerInContainer();
            }
        } else if (adType.contains("gs")) {
            // The unit id is resolved from the full type string before the trueFlag check.
            String id = AdCounters.getGoogleBannerId(adType);
            if (AdsConstantClass.trueFlag) {
                if (!adManagerFallbackLoading && adManagerFallbackView == null) {
                    adManagerFallbackLoading = true;
                    //Ad Manager Fallback Banner
                    AdManagerAdView view = new AdManagerAdView(activity);
                    view.setAdSize(AdSize.BANNER);
                    view.setAdUnitId(id);
                    view.loadAd(new AdManagerAdRequest.Builder().build());
                    view.setAdListener(new AdManagerFallbackListener(view, activity));
                } else {
                    showBannerInContainer();
                }
            } else {
                adManagerFallbackView = null;
                adManagerFallbackLoading = false;
                showBannerInContainer();
            }
        } else if (adType.equals("f")) {
            loadFacebookBanner(activity, "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        } else if (adType.equals("fs")) {
            loadFacebookBanner(activity, AdsConstantClass.appInstallImageId);
        } else {
            // Unknown type such as "0": shows any stored view, or hides the container.
            showBannerInContainer();
        }
    }

    public static void advanceAdType(Activity activity) {
        if (refreshFlag.equals("1")) {
            // Reset before reloading so a second failure falls through to showBannerInContainer;
            // e.g. "g" fails with refreshFlag "1", adType becomes getBannerFail("g") and loads,
            // and if that also fails the container is refreshed and loading stops.
            refreshFlag = "0";
            adType = AdPlacementResolver.getBannerFail(adType);
            loadAdForType(activity);
        } else {
            showBannerInContainer();
        }
    }

    public static void loadFacebookBanner(Activity activity, String placementId) {
        // Requests only when no Facebook load is marked and no unshown view is stored; otherwise
        // refreshes the container.
        if (!facebookLoading && facebookView == null) {
            //FACEBOOK Banner
            AdView adView = new AdView(activity, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Clears the flag and view so a later call can request again before
                    // advanceAdType runs.
                    facebookLoading = false;
                    facebookView = null;
                    advanceAdType(activity);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    facebookLoading = false;
                    if (!AdConfig.getConfig().bannerBackgroundColor.equals("") && !AdConfig.getConfig().bannerBackgroundColor.equals("0")) {
                        adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().bannerBackgroundColor));
                    } else {
                        adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
                    }
                    facebookView = adView;
                    showBannerInContainer();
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
            showBannerInContainer();
        }
    }

    /**
     * Priority order is primary Ad Manager, fallback Ad Manager, then Facebook; only one view is
     * added per call and the others remain stored for a later call.
     */
    public static void showBannerInContainer() {
        if (container == null)
            return;
        // A failing cast or addView, for instance with a view that still has a parent, which
        // throws IllegalStateException, leaves the container hidden instead of crashing.
        try {
            if (adManagerView != null) {
                container.removeAllViews();
                container.addView((AdManagerAdView) adManagerView);
                container.setVisibility(View.VISIBLE);
                adManagerView = null;
            } else if (adManagerFallbackView != null) {
                container.removeAllViews();
                container.addView((AdManagerAdView) adManagerFallbackView);
                container.setVisibility(View.VISIBLE);
                adManagerFallbackView = null;
            } else if (facebookView != null) {
                container.removeAllViews();
                container.addView((AdView) facebookView);
                container.setVisibility(View.VISIBLE);
                facebookView = null;
            } else {
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            container.setVisibility(View.GONE);
        }
    }
}
