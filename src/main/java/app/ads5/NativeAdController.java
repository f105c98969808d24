/*
 * Drives native ads for one screen across Google AdMob, Google Ad Manager, Facebook Audience
 * Network and AppLovin MAX, all through static state. loadAds chooses a network from adSourceCode
 * and starts a request only when that network's load state is 0, marking it adTypeOne while the
 * request is pending. Listener callbacks then either store the ad, set adTypeTwo and call showAds,
 * or clear the ad and call reloadAds, which falls back to another source once when adTypeCode is
 * "1". showAds fills the containers adsLayout1 to adsLayoutN of the static activity, which must be
 * set before any of this runs, and resets the state to 0 after display.
 */
package app.ads5;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ads.AdCounters;
import app.ads.AdConfig;
import app.ads.AdPlacementResolver;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public class NativeAdController {
    /**
     * Each network keeps an ad object and a load state: 0 means idle, AdsConstantClass.adTypeOne
     * means a request is pending, and adTypeTwo means loaded and waiting for showAds.
     */
    public static Object admanagerNativeAd = null;
    public static int admanagerLoadState = 0;
    public static Object admobNativeAd = null;
    public static int admobLoadState = 0;
    /**
     * The screen whose containers showAds fills. loadAds and reloadAds receive their own activity,
     * but showAds reads only this field, so it must be non-null first.
     */
    public static Activity activity = null;
    /**
     * "1" allows a single fallback in reloadAds, which sets it to "0" before switching source, so
     * a second failure does not chain further.
     */
    public static String adTypeCode = "0";
    /**
     * Selects the network: "g" is AdMob, any code containing "gs" is Ad Manager with a unit id
     * from AdCounters, "f" and "fs" are Facebook, and "a" is MAX. showAds checks it too, so an ad
     * stored from another source is not displayed.
     */
    public static String adSourceCode = "0";
    /**
     * Media height in dp; showAds converts it to px on each call.
     */
    public static Integer adHeight = 120;
    /**
     * Number of containers, named adsLayout1, adsLayout2 and so on, that showAds fills.
     */
    public static Integer adLayoutCount = 1;
    public static Object facebookNativeAd = null;
    public static int facebookLoadState = 0;
    public static Object maxNativeAd = null;
    public static int maxLoadState = 0;
    /**
     * Selects the small layouts; populateNativeAdView then skips the media view, and showAds skips
     * MAX ads entirely.
     */
    public static boolean smallLayout = false;

    /**
     * Called by every failure path. With adTypeCode "1" it switches adSourceCode and loads again;
     * otherwise it only redraws, which hides the failed container. For example, "g" failing with
     * code "1" loads from getNativeFail("g") with code "0"; if that load fails too, showAds runs
     * instead.
     */
    public static void reloadAds(Activity hostActivity) {
        if (adTypeCode.equals("1")) {
            adTypeCode = "0";
            // Switches to the source that AdPlacementResolver maps as the fallback for the one that
            // failed.
            adSourceCode = AdPlacementResolver.getNativeFail(adSourceCode);
            loadAds(hostActivity);
            return;
        }
        showAds();
    }

    /**
     * Starts at most one request per network. When the matching load state is not 0 (a request is
     * pending, or an ad is loaded but not yet shown), it falls through to showAds, which shows a
     * loaded ad and hides the container otherwise. A started request returns at once and leaves
     * display to the listener callbacks.
     */
    public static void loadAds(Activity hostActivity) {
        // The exact "g" test comes before contains("gs"). Unmatched codes such as "0" fall
        // straight to showAds, which hides each container.
        if (adSourceCode.equals("g")) {
            String appId = AdsConstantClass.appId;
            if (AdsConstantClass.trueFlag) {
                AdLoader.Builder builder = new AdLoader.Builder(hostActivity, "ca-app-pub-3940256099942544/2247696110");
                builder.forNativeAd(new AdMobNativeLoadedListener());
                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                AdLoader adLoader = builder.withAdListener(new AdMobLoadFailedListener(hostActivity)).build();
                // The state moves to adTypeOne before loadAd, so a second loadAds call during the
                // request skips to showAds instead of requesting twice.
                if (admobLoadState == 0) {
                    admobLoadState = AdsConstantClass.adTypeOne;
                    adLoader.loadAd(new AdRequest.Builder().build());
                    return;
                }
            } else {
                // With the flag off, the AdMob ad is dropped, and showAds hides the container
                // because admobNativeAd is null.
                admobNativeAd = null;
            }
        } else if (adSourceCode.contains("gs")) {
            // The unit id comes from AdCounters for the full source code, since any code
            // containing "gs" reaches this branch.
            String googleNativeId = AdCounters.getGoogleNativeId(adSourceCode);
            if (AdsConstantClass.trueFlag) {
                AdLoader adLoader = new AdLoader.Builder(hostActivity, googleNativeId).forNativeAd(new AdManagerNativeLoadedListener()).withAdListener(new AdManagerLoadFailedListener(hostActivity)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
                String appId = AdsConstantClass.appId;
                if (admanagerLoadState == 0) {
                    admanagerLoadState = AdsConstantClass.adTypeOne;
                    adLoader.loadAd(new AdManagerAdRequest.Builder().build());
                    return;
                }
            } else {
                // Both the ad and its state are cleared, so showAds hides the container.
                admanagerNativeAd = null;
                admanagerLoadState = 0;
            }
        } else if (adSourceCode.equals("f")) {
            String appId = AdsConstantClass.appId;
            loadFacebookAd(hostActivity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");
            return;
        } else if (adSourceCode.equals("fs")) {
            // The Facebook branches return right away because loadFacebookAd either starts a
            // request or calls showAds itself.
            loadFacebookAd(hostActivity, AdsConstantClass.imageLink169AltId);
            return;
        } else if (adSourceCode.equals("a")) {
            String appId = AdsConstantClass.appId;
            if (AdsConstantClass.falseFlag) {
                // MAX loads only when AdsConstantClass.falseFlag is set; otherwise the else branch
                // clears the MAX ad and state.
                MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", hostActivity);
                maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener2(hostActivity));
                if (maxLoadState == 0) {
                    maxLoadState = AdsConstantClass.adTypeOne;
                    maxNativeAdLoader.loadAd();
                    return;
                }
            } else {
                maxNativeAd = null;
                maxLoadState = 0;
            }
        }
        // Reached when no request was started, so the containers are refreshed with whatever ads
        // are already stored.
        showAds();
    }

    /**
     * Builds a Facebook NativeAd for the placement and loads it with full media caching when
     * facebookLoadState is 0. The anonymous listener does the same work as the Google listener
     * classes: on success it stores the ad with adTypeTwo and calls showAds, and on error it
     * clears the ad and calls reloadAds. A new NativeAd object is created on every call, but it is
     * used only when a load starts.
     */
    public static void loadFacebookAd(final Activity hostActivity, String placementId) {
        com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(hostActivity, placementId);
        NativeAdListener listener = new NativeAdListener() {

            public void onError(Ad ad, AdError adError) {
                NativeAdController.facebookNativeAd = null;
                NativeAdController.facebookLoadState = 0;
                adError.getErrorMessage();
                NativeAdController.reloadAds(hostActivity);
            }

            public void onAdLoaded(Ad ad) {
                NativeAdController.facebookNativeAd = ad;
                NativeAdController.facebookLoadState = AdsConstantClass.adTypeTwo;
                NativeAdController.showAds();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        };
        // A pending or not yet shown Facebook ad leaves the state unchanged and only redraws.
        int loadState = facebookLoadState;
        if (loadState == 0) {
            facebookLoadState = AdsConstantClass.adTypeOne;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withAdListener(listener).build());
        } else {
            showAds();
        }
    }

    /**
     * Fills an inflated Google NativeAdView from nativeAd and AdConfig: background color, text and
     * icon assets, and call-to-action styling. height is in px and sizes the media view, which is
     * bound only when isSmall is false. A missing body, button or advertiser becomes INVISIBLE and
     * keeps its space, while a missing icon becomes GONE and collapses. setNativeAd runs after
     * every asset view has been assigned and filled.
     */
    public static void populateNativeAdView(Activity hostActivity, int height, com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView nativeAdView, boolean isSmall) {
        if (!AdConfig.getConfig().adsBgColor.equals("") && !AdConfig.getConfig().adsBgColor.equals("0")) {
            nativeAdView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().adsBgColor));
        } else {
            nativeAdView.setBackgroundColor(hostActivity.getResources().getColor(R.color.adsbgColor));
        }
        // The asset views are registered before they are filled, because the getters used below
        // return these same views.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (!isSmall) {
            nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.getMediaView().getLayoutParams().height = height;
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            // A configured text other than null or "0" overrides the ad's own call-to-action.
            if (AdConfig.getConfig().adsButtonText != null && !AdConfig.getConfig().adsButtonText.equals("0")) {
                ((Button) nativeAdView.getCallToActionView()).setText(AdConfig.getConfig().adsButtonText);
            } else {
                ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            // This uses the same button styling as the MAX and Facebook paths: style 0 gives
            // rounded_5 and any other style gives btn_rounded_20, and the newly set background is
            // then tinted and reapplied.
            if (AdConfig.getConfig() == null || AdConfig.getConfig().adsButtonStyle.intValue() == 0) {
                nativeAdView.getCallToActionView().setBackgroundResource(R.drawable.rounded_5);
            } else {
                nativeAdView.getCallToActionView().setBackgroundResource(R.drawable.btn_rounded_20);
            }
            Drawable background = nativeAdView.getCallToActionView().getBackground();
            if (AdConfig.getConfig().adsButtonColor == null || AdConfig.getConfig().adsButtonColor.equals("0")) {
                DrawableCompat.setTint(background, hostActivity.getResources().getColor(R.color.adsbuttonColor));
            } else {
                DrawableCompat.setTint(background, Color.parseColor(AdConfig.getConfig().adsButtonColor));
            }
            nativeAdView.getCallToActionView().setBackground(background);
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getMediaContent().getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Rebuilds each container from the stored ads. For each index it finds adsLayout(i+1) by
     * resource name and takes the first branch whose ad exists, whose state is adTypeTwo and whose
     * network matches adSourceCode; if none matches, it hides the container. Google and Facebook
     * states reset to 0 only after the last container, so with adLayoutCount 2 both containers get
     * their own inflated view of the same ad. The single stored MaxNativeAdView resets its state
     * on the first container, so adsLayout2 is then hidden.
     */
    public static void showAds() {
        String appId = AdsConstantClass.appId;
        // The stored adHeight stays in dp; this local holds the converted value for this call, for
        // example 120 dp becomes 360 px at density 3.
        Integer adHeight = AdsConstantClass.dpToPx(activity, NativeAdController.adHeight);
        for (int i = 0; i < adLayoutCount.intValue(); i++) {
            Activity current = activity;
            LinearLayout linearLayout = current.findViewById(current.getResources().getIdentifier("adsLayout" + (i + 1), "id", activity.getPackageName()));
            // A missing container ends the whole call, so this index and all later ones, including
            // their ivHideImage step, are skipped.
            if (linearLayout == null) {
                return;
            }
            linearLayout.setVisibility(View.VISIBLE);
            if (admobNativeAd != null && admobLoadState == AdsConstantClass.adTypeTwo && adSourceCode.equals("g")) {
                NativeAdView nativeAdView;
                if (smallLayout) {
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                } else {
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                }
                // The same Google ad object is bound to a freshly inflated view for each
                // container.
                populateNativeAdView(activity, adHeight.intValue(), (com.google.android.gms.ads.nativead.NativeAd) admobNativeAd, nativeAdView, smallLayout);
                linearLayout.removeAllViews();
                linearLayout.addView(nativeAdView);
                // Resetting only after the last container lets every container pass the adTypeTwo
                // check; the next loadAds then starts a new request.
                if (i + 1 >= adLayoutCount.intValue()) {
                    admobLoadState = 0;
                }
            } else if (admanagerNativeAd != null && admanagerLoadState == AdsConstantClass.adTypeTwo && adSourceCode.contains("gs")) {
                NativeAdView nativeAdView;
                if (smallLayout) {
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                } else {
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                }
                populateNativeAdView(activity, adHeight.intValue(), (com.google.android.gms.ads.nativead.NativeAd) admanagerNativeAd, nativeAdView, smallLayout);
                linearLayout.removeAllViews();
                linearLayout.addView(nativeAdView);
                if (i + 1 >= adLayoutCount.intValue()) {
                    admanagerLoadState = 0;
                }
            } else if ((facebookNativeAd instanceof Ad) && facebookLoadState == AdsConstantClass.adTypeTwo && (adSourceCode.equals("fs") || adSourceCode.equals("f"))) {
                NativeAdLayout nativeAdLayout;
                if (smallLayout) {
                    nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad_small, null);
                } else {
                    nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad, null);
                }
                Activity layoutActivity = activity;
                int mediaHeight = adHeight.intValue();
                final com.facebook.ads.NativeAd fbNativeAd = (com.facebook.ads.NativeAd) facebookNativeAd;
                // Unregistering first releases views registered on an earlier pass before
                // registerViewForInteraction binds the new layout.
                fbNativeAd.unregisterView();
                if (!AdConfig.getConfig().adsBgColor.equals("") && !AdConfig.getConfig().adsBgColor.equals("0")) {
                    nativeAdLayout.setBackgroundColor(Color.parseColor(AdConfig.getConfig().adsBgColor));
                } else {
                    nativeAdLayout.setBackgroundColor(layoutActivity.getResources().getColor(R.color.adsbgColor));
                }
                // The inflated children of the options container are cleared, and AdOptionsView is
                // placed first.
                LinearLayout optionsContainer = nativeAdLayout.findViewById(R.id.ad_native_container);
                View adOptionsView = new AdOptionsView(layoutActivity, fbNativeAd, nativeAdLayout);
                optionsContainer.removeAllViews();
                optionsContainer.addView(adOptionsView, 0);
                com.facebook.ads.MediaView iconView = (com.facebook.ads.MediaView) nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView titleView = nativeAdLayout.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView mediaView = (com.facebook.ads.MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
                // The media height uses the converted px value.
                mediaView.getLayoutParams().height = mediaHeight;
                mediaView.requestFocus();
                TextView bodyView = nativeAdLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredView = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                AppCompatButton ctaButton = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a missing call-to-action keeps
                // its space.
                ctaButton.setVisibility(fbNativeAd.hasCallToAction() ? 0 : 4);
                if (AdConfig.getConfig().adsButtonText != null && !AdConfig.getConfig().adsButtonText.equals("0")) {
                    ctaButton.setText(AdConfig.getConfig().adsButtonText);
                } else {
                    ctaButton.setText(fbNativeAd.getAdCallToAction());
                }
                if (AdConfig.getConfig() == null || AdConfig.getConfig().adsButtonStyle.intValue() == 0) {
                    ctaButton.setBackgroundResource(R.drawable.rounded_5);
                } else {
                    ctaButton.setBackgroundResource(R.drawable.btn_rounded_20);
                }
                Drawable background = ctaButton.getBackground();
                if (AdConfig.getConfig().adsButtonColor == null || AdConfig.getConfig().adsButtonColor.equals("0")) {
                    DrawableCompat.setTint(background, layoutActivity.getResources().getColor(R.color.adsbuttonColor));
                } else {
                    DrawableCompat.setTint(background, Color.parseColor(AdConfig.getConfig().adsButtonColor));
                }
                ctaButton.setBackground(background);
                titleView.setText(fbNativeAd.getAdvertiserName());
                bodyView.setText(fbNativeAd.getAdBodyText());
                sponsoredView.setText(fbNativeAd.getSponsoredTranslation());
                // Only the title, button and media view respond to taps; the icon is passed for
                // display but is not in the clickable list.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(ctaButton);
                clickableViews.add(mediaView);
                fbNativeAd.registerViewForInteraction(nativeAdLayout, mediaView, iconView, clickableViews);
                linearLayout.removeAllViews();
                linearLayout.addView(nativeAdLayout);
                if (i + 1 >= adLayoutCount.intValue()) {
                    facebookLoadState = 0;
                }
            } else if ((maxNativeAd instanceof MaxNativeAdView) && !smallLayout && maxLoadState == AdsConstantClass.adTypeTwo && adSourceCode.equals("a")) {
                // The MAX container gets an explicit height of the converted media height plus 400
                // px. For example, 120 dp at density 3 gives 360 + 400 = 760 px.
                linearLayout.getLayoutParams().height = adHeight.intValue() + 400;
                linearLayout.removeAllViews();
                linearLayout.addView((MaxNativeAdView) maxNativeAd);
                maxLoadState = 0;
            } else {
                // Any container whose network has no ready ad is hidden, including when
                // adSourceCode matches none of the branches.
                linearLayout.setVisibility(View.GONE);
            }
            // Hide the placeholder image once any native ad is available
            Activity hideActivity = activity;
            // This checks for stored ad objects, not load states, so the image stays hidden after
            // a shown ad resets its state to 0. Any stored ad counts, even one from a network
            // other than adSourceCode.
            ImageView imageView = hideActivity.findViewById(hideActivity.getResources().getIdentifier("ivHideImage", "id", hideActivity.getPackageName()));
            if (imageView != null && (admobNativeAd != null || admanagerNativeAd != null || (facebookNativeAd instanceof Ad) || (maxNativeAd instanceof MaxNativeAdView))) {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
