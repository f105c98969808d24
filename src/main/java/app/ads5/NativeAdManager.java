/*
 * Loads native ads from the Google Mobile Ads (AdMob and Ad Manager), Facebook Audience Network
 * and AppLovin MAX SDKs and shows them in the activity's numbered container layouts. Each loader
 * writes its ad and a load state into shared static fields, and its callback either fills layouts
 * at once or only stores the ad as a preload. fillAdLayouts picks the stored ad whose network
 * matches adType and is in the loaded state, renders it through the matching populate method, and
 * resets that state after the last layout. It then calls loadNextAd, which preloads the next
 * provider from the AdCounters sequence. When a load made with fillLayouts set fails, loadNextAd
 * runs instead, so fillAdLayouts also depends on adType, adLayoutCount, adHeight and
 * useSmallLayout holding the intended values beforehand.
 */
package app.ads5;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    /**
     * Last code taken from AdCounters.nextNativeSequenceId by loadNextAd, which dispatches on it:
     * "g", anything containing "gs", "f", "fs" or "a"; any other code ends the attempt with no
     * request.
     */
    public static String provider = "0";
    /**
     * fillAdLayouts compares this, not provider, against the same codes to choose which stored ad
     * to show, so a loaded ad appears only when adType names its network; the default "0" matches
     * no branch and every layout is hidden.
     */
    public static String adType = "0";

    // Load states: 0 when idle, AdsConstantClass.adTypeOne while loading, AdsConstantClass.adTypeTwo once loaded.
    public static int admobLoadState;
    public static int adManagerLoadState;
    public static int facebookLoadState;
    public static int applovinLoadState;

    /**
     * Typed as Object so it can hold whatever the SDK callback delivered; fillAdLayouts casts it
     * back to the Google NativeAd, and a failed load sets it to null.
     */
    public static Object admobNativeAd;
    public static Object adManagerNativeAd;
    /**
     * Holds the Ad passed to onAdLoaded; fillAdLayouts checks instanceof Ad and casts it to
     * com.facebook.ads.NativeAd before populating.
     */
    public static Object facebookAd;
    /**
     * Holds the already styled MaxNativeAdView itself, which fillAdLayouts adds straight into a
     * container instead of inflating a layout.
     */
    public static Object applovinNativeAd;

    /**
     * adLayoutCount is how many adsLayoutN containers fillAdLayouts walks, with 0 meaning only the
     * preload runs; adHeight is the media height in pixels given to the populate methods and, plus
     * 400, the AppLovin container height.
     */
    public static Integer adLayoutCount = 0, adHeight = 0;
    /**
     * Set to true by every success and failure callback, by the disabled-flag branches and by
     * loadNextAd when it makes no request; this class never sets it back to false.
     */
    public static boolean adAttemptFinished;
    /**
     * When true, the Google and Facebook paths inflate their small layouts (the Google one without
     * a MediaView) and the AppLovin branch is never taken.
     */
    public static boolean useSmallLayout = false;

    /**
     * Hides the view found by the resource name ivHideImage once any of the four ad slots holds an
     * object; the null check covers layouts that lack that view.
     */
    public static void hideAdPlaceholder(final Activity activity) {
        ImageView ivHideImage = activity.findViewById(activity.getResources().getIdentifier("ivHideImage", "id", activity.getPackageName()));
        // Checks only the stored objects, not the load states, so an ad that has already been
        // shown and had its state reset still keeps the placeholder hidden.
        if (ivHideImage != null && (
                admobNativeAd != null
                        || adManagerNativeAd != null
                        || facebookAd instanceof com.facebook.ads.Ad
                        || applovinNativeAd instanceof MaxNativeAdView
        )) {
            ivHideImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a loaded Facebook native ad to an inflated NativeAdLayout: applies colours and button
     * style from AdConfig, fills the text assets, sizes the media view to height and registers the
     * clickable views.
     */
    public static void populateFacebookAdView(final Activity activity, int height, com.facebook.ads.NativeAd nativeAd, NativeAdLayout adView) {

        // fillAdLayouts passes the same ad to each layout in turn, so the registration with any
        // earlier layout is dropped before this one is registered at the end.
        nativeAd.unregisterView();

        // Set the background color if changes are required.
        if (!(AdConfig.getConfig().backgroundColor.equals("")) && !(AdConfig.getConfig().backgroundColor.equals("0"))) {
            // Empty or "0" falls back to the adsbgColor resource; any other value, such as
            // "#202020", goes through Color.parseColor, which throws IllegalArgumentException on a
            // string it cannot parse.
            adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
        } else adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_native_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adView);
        // Clearing the container first keeps repeated fills of the same layout from stacking more
        // than one AdOptionsView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdBrandIconView = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdBrandText = adView.findViewById(R.id.native_ad_title);

        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        // The height is in pixels and is set on the layout params before the view is measured, so
        // the media area takes the adHeight value.
        nativeAdMedia.getLayoutParams().height = height;
        nativeAdMedia.requestFocus();
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        AppCompatButton nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // A configured text replaces the ad's own call to action unless it is null or "0".
        if (AdConfig.getConfig().callToActionText != null && !(AdConfig.getConfig().callToActionText.equals("0"))) {
            nativeAdCallToAction.setText(AdConfig.getConfig().callToActionText);
        } else nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // buttonStyle chooses the background shape and must come before the tint below, which
        // colours whatever background the button holds at that point.
        if (AdConfig.getConfig() != null && (AdConfig.getConfig().buttonStyle != 0))
            nativeAdCallToAction.setBackgroundResource(R.drawable.btn_rounded_20);
        else nativeAdCallToAction.setBackgroundResource(R.drawable.rounded_5);

        // set button color if changes are required using below code
        Drawable unwrappedDrawable = nativeAdCallToAction.getBackground();
        // A null or "0" buttonColor falls back to the adsbuttonColor resource; otherwise the
        // string is parsed as in the background case.
        if (AdConfig.getConfig().buttonColor != null && !AdConfig.getConfig().buttonColor.equals("0")) {
            DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().buttonColor));
        } else
            DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
        nativeAdCallToAction.setBackground(unwrappedDrawable);

        nativeAdBrandText.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the title, the CTA button and the media view to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdBrandText);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdMedia);
        // The whole layout is the ad container, nativeAdMedia the main media and
        // nativeAdBrandIconView the icon slot; only the three listed views react to clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdBrandIconView, clickableViews);
    }

    /**
     * Requests a Facebook native ad only when facebookLoadState is 0; while one is loading or
     * already loaded it sends no request and, with fillLayouts, fills layouts with what is stored.
     */
    public static void loadFacebookAd(final Activity activity, String facebookAdId, final boolean fillLayouts) {
        NativeAdBase nativeAd = new com.facebook.ads.NativeAd(activity, facebookAdId);
        // Listener for the ad's load and interaction events.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Clearing the ad and returning the state to 0 lets the next call request again;
                // with fillLayouts set, the failure moves on to the next provider.
                facebookAd = null;
                adAttemptFinished = true;
                facebookLoadState = 0;
                if (fillLayouts) {
                    adError.getErrorMessage();

                    loadNextAd(activity);
                } else
                    adError.getErrorMessage();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The loaded state stays until fillAdLayouts resets it after the last layout, and
                // until then further calls reuse this ad rather than loading another.
                adAttemptFinished = true;
                facebookAd = ad;
                facebookLoadState = AdsConstantClass.adTypeTwo;
                if (fillLayouts) {
                    fillAdLayouts(activity);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Example: a preload with fillLayouts false stores the ad; a later call with fillLayouts
        // true finds state adTypeTwo and goes straight to fillAdLayouts. If the state is still
        // adTypeOne, fillAdLayouts skips the Facebook branch and hides those layouts.
        if (facebookLoadState == 0) {
            facebookLoadState = AdsConstantClass.adTypeOne;
            // Load the native ad.
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(com.facebook.ads.NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            if (fillLayouts) {
                fillAdLayouts(activity);
            }
        }
    }
    /**
     * Same flow as loadFacebookAd for an AdMob native ad, gated by AdsConstantClass.trueFlag, with
     * video set to start muted.
     */
    public static void loadAdMobNativeAd(final Activity activity, String admobAdId, final boolean fillLayouts) {

        if (AdsConstantClass.trueFlag) {

            AdLoader.Builder builder = new AdLoader.Builder(activity, admobAdId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    // Marks the attempt done, stores the ad and sets the loaded state before
                    // filling, because fillAdLayouts only shows an ad in state adTypeTwo.
                    adAttemptFinished = true;
                    admobNativeAd = nativeAd;
                    admobLoadState = AdsConstantClass.adTypeTwo;
                    if (fillLayouts) {
                        fillAdLayouts(activity);
                    }
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Resetting to 0 allows a retry; only a call made with fillLayouts
                            // moves on to loadNextAd, so failed preloads do not chain further
                            // loads.
                            admobLoadState = 0;
                            admobNativeAd = null;
                            adAttemptFinished = true;
                            if (fillLayouts) {
                                loadNextAd(activity);
                            }
                        }
                    })
                    .build();

            // The AdLoader is built on every call, but a request is sent only from the idle state.
            if (admobLoadState == 0) {
                admobLoadState = AdsConstantClass.adTypeOne;
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                if (fillLayouts) {
                    fillAdLayouts(activity);
                }
            }
        } else {
            // With the flag off the stored ad is cleared and the attempt ends, but admobLoadState
            // is left as it was, unlike the Ad Manager and AppLovin branches.
            admobNativeAd = null;
            adAttemptFinished = true;
        }
    }

    /**
     * AppLovin MAX counterpart, gated by AdsConstantClass.falseFlag; the SDK hands back a ready
     * MaxNativeAdView, which is styled here rather than in a populate method.
     */
    public static void loadApplovinNativeAd(final Activity activity, String appLovinMaxId, final boolean fillLayouts) {
        if (AdsConstantClass.falseFlag) {

            final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(appLovinMaxId, activity);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

                @Override
                public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                    adAttemptFinished = true;
                    applovinLoadState = AdsConstantClass.adTypeTwo;

                    // Background colour rule matches the other paths: empty or "0" uses the
                    // adsbgColor resource.
                    if (!(AdConfig.getConfig().backgroundColor.equals("")) && !(AdConfig.getConfig().backgroundColor.equals("0"))) {
                        maxNativeAdView.getMainView().setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
                    } else
                        maxNativeAdView.getMainView().setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));

                    // The bottom padding of 18 is in pixels.
                    maxNativeAdView.setPadding(0, 0, 0, 18);
                    maxNativeAdView.getAdvertiserTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
                    maxNativeAdView.getBodyTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
                    maxNativeAdView.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
                    // setTextSize with a single float is in sp units.
                    maxNativeAdView.getCallToActionButton().setTextSize(19);
                    maxNativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
                    maxNativeAdView.getCallToActionButton().setTextColor(activity.getResources().getColor(R.color.adsbuttonTextColor));

                    // Unlike the other paths, the ad's own call-to-action text is kept unless a
                    // configured text overrides it.
                    if (AdConfig.getConfig().callToActionText != null && !AdConfig.getConfig().callToActionText.equals("0")) {
                        maxNativeAdView.getCallToActionButton().setText(AdConfig.getConfig().callToActionText);
                    }
                    if (AdConfig.getConfig() != null && (AdConfig.getConfig().buttonStyle != 0))
                        maxNativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
                    else
                        maxNativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
                    // The tint is applied to the background chosen just above, with the same
                    // buttonColor fallback as the Facebook and Google paths.
                    Drawable unwrappedDrawable = maxNativeAdView.getCallToActionButton().getBackground();
                    if (AdConfig.getConfig().buttonColor != null && !AdConfig.getConfig().buttonColor.equals("0")) {
                        DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().buttonColor));
                    } else
                        DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
                    maxNativeAdView.getCallToActionButton().setBackground(unwrappedDrawable);

                    // The view is stored only after styling, and fillAdLayouts adds this same
                    // instance to a container.
                    applovinNativeAd = maxNativeAdView;
                    if (fillLayouts) {
                        fillAdLayouts(activity);
                    }
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Failure clears the view and resets the state; the next provider is tried
                    // only when fillLayouts was set.
                    applovinNativeAd = null;
                    adAttemptFinished = true;
                    applovinLoadState = 0;
                    if (fillLayouts) {
                        loadNextAd(activity);
                    }
                }
            });

            if (applovinLoadState == 0) {
                applovinLoadState = AdsConstantClass.adTypeOne;
                nativeAdLoader.loadAd();
            } else {

                if (fillLayouts) {
                    fillAdLayouts(activity);
                }
            }
        } else {
            // With the flag off, the ad, the attempt flag and the state are all reset, so a later
            // fill finds nothing to show from AppLovin.
            applovinNativeAd = null;
            adAttemptFinished = true;
            applovinLoadState = 0;
        }
    }
    /**
     * Ad Manager counterpart of loadAdMobNativeAd: same state handling, but it sends an
     * AdManagerAdRequest and uses default native options without the muted-video setting.
     */
    public static void loadAdManagerNativeAd(final Activity activity, String admobAdId, final boolean fillLayouts) {
        if (AdsConstantClass.trueFlag) {

            AdLoader adLoader = new AdLoader.Builder(activity, admobAdId)
                    .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                            // The success path matches AdMob's, and fillAdLayouts renders this ad
                            // with the same populateAdMobAdView.
                            adAttemptFinished = true;
                            adManagerNativeAd = nativeAd;
                            adManagerLoadState = AdsConstantClass.adTypeTwo;

                            if (fillLayouts) {
                                fillAdLayouts(activity);
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            adManagerNativeAd = null;

                            adManagerLoadState = 0;
                            adAttemptFinished = true;
                            if (fillLayouts) {
                                loadNextAd(activity);
                            }

                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

            // Same idle-only request rule as the other loaders, keyed on adManagerLoadState.
            if (adManagerLoadState == 0) {
                adManagerLoadState = AdsConstantClass.adTypeOne;
                adLoader.loadAd(new AdManagerAdRequest.Builder().build());
            } else {
                if (fillLayouts) {
                    fillAdLayouts(activity);
                }
            }
        } else {
            // With the flag off the ad and state are cleared so no stale Ad Manager ad is shown.
            adManagerNativeAd = null;
            adAttemptFinished = true;
            adManagerLoadState = 0;
        }
    }

    /**
     * Picks the next provider code from AdCounters and preloads it without filling layouts; no
     * network, a missing config or nativeAdStatus of 0 or null ends the attempt with no request.
     */
    public static void loadNextAd(final Activity activity) {
        if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null && AdConfig.getConfig().nativeAdStatus != null && AdConfig.getConfig().nativeAdStatus != 0) {
            // Each call moves AdCounters on to its next code, so successive fills rotate through
            // the order it yields.
            provider = AdCounters.nextNativeSequenceId();

            // Order matters: "g" is tested with equals before the contains check, so "g" alone
            // goes to AdMob and a code that includes "gs", such as "gs2", goes to Ad Manager with
            // the ID from getGoogleNativeId. Every branch passes false, so the result is only
            // stored for the next fillAdLayouts.
            if (provider.equals("g"))
                loadAdMobNativeAd(activity, "ca-app-pub-3940256099942544/2247696110", false);
            else if (provider.contains("gs"))
                loadAdManagerNativeAd(activity, AdCounters.getGoogleNativeId(provider), false);
            else if (provider.equals("f"))
                loadFacebookAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID", false);
            else if (provider.equals("fs"))
                loadFacebookAd(activity, com.bradaria.Ads.AdsOther.AdsConstantClass.imageLink169AltId, false);
            else if (provider.equals("a"))
                loadApplovinNativeAd(activity, "YOUR_APPLOVIN_AD_UNIT_ID", false);
            else adAttemptFinished = true;
        } else
            adAttemptFinished = true;
    }

    /**
     * Renders a Google native ad, used for both AdMob and Ad Manager, into an inflated
     * NativeAdView: registers the asset views, fills them, hides missing assets and hands the ad
     * to the view last.
     */
    public static void populateAdMobAdView(final Activity activity, int height, com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, boolean smallLayout) {

        // Set the background color if changes are required.
        if (!(AdConfig.getConfig().backgroundColor.equals("")) && !(AdConfig.getConfig().backgroundColor.equals("0"))) {
            adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
        } else adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));

        // The asset views are registered with the NativeAdView so the SDK knows which views belong
        // to which asset when setNativeAd runs.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (!smallLayout) {
            // The small layout has no MediaView; the full one shows the ad's media content.
            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
            // The height is in pixels, set before layout, as on the Facebook path.
            adView.getMediaView().getLayoutParams().height = height;
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // If the NativeAd's body asset is null, hide the body
        if (nativeAd.getBody() == null) {
            // A missing body keeps its space (INVISIBLE), while a missing icon below is removed
            // from layout (GONE).
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        // If the NativeAd's call to action asset is null, hide the call to action
        // button.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // The configured text overrides the ad's call to action unless it is null or "0"; the
            // style and tint rules match the Facebook path.
            if (AdConfig.getConfig().callToActionText != null && !AdConfig.getConfig().callToActionText.equals("0")) {
                ((Button) adView.getCallToActionView()).setText(AdConfig.getConfig().callToActionText);
            } else ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            if (AdConfig.getConfig() != null && (AdConfig.getConfig().buttonStyle != 0))
                adView.getCallToActionView().setBackgroundResource(R.drawable.btn_rounded_20);
            else adView.getCallToActionView().setBackgroundResource(R.drawable.rounded_5);

            // set button color if changes are required using below code
            Drawable unwrappedDrawable = adView.getCallToActionView().getBackground();
            if (AdConfig.getConfig().buttonColor != null && !AdConfig.getConfig().buttonColor.equals("0")) {
                DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().buttonColor));
            } else
                DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
            adView.getCallToActionView().setBackground(unwrappedDrawable);
        }

        // If the NativeAd's app icon asset is null, hide the icon image.
        if (nativeAd.getIcon() == null) {
            // GONE lets neighbouring views take the icon's space in layouts that allow it.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // If the NativeAd's advertiser asset is null, hide the advertiser TextView.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset is filled, so the view registers the ad with its final content.
        adView.setNativeAd(nativeAd);

        // The media content is read even for the small layout, which never attaches a MediaView.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Attach video lifecycle callbacks when the ad has video content.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * For each container adsLayout1 to adsLayoutN, it shows the stored ad matching adType or hides
     * the container; it resets that network's state after the last container and then preloads the
     * next ad.
     */
    public static void fillAdLayouts(final Activity activity) {
        // A finishing activity skips all view work, but the preload at the end still runs.
        if (!activity.isFinishing()) {
            // Layouts are looked up by name as adsLayout1 .. adsLayoutN.
            for (int i = 0; i < adLayoutCount; i++) {
                // The containers are found by name at run time, so their ids must follow the
                // adsLayout1, adsLayout2 pattern.
                LinearLayout adsLayout = activity.findViewById(activity.getResources().getIdentifier("adsLayout" + (i + 1), "id", activity.getPackageName()));
                // The return also skips the preload at the end. Example: adLayoutCount 3 with only
                // adsLayout1 present fills layout 1, finds no adsLayout2, and exits without
                // calling loadNextAd.
                if (adsLayout == null) return;
                adsLayout.setVisibility(View.VISIBLE);

                // Each branch needs the stored object, the loaded state and an adType code all to
                // match; "g" needs equals while Ad Manager accepts any adType containing "gs".
                if (admobNativeAd != null && admobLoadState == AdsConstantClass.adTypeTwo && adType.equals("g")) {

                    // A fresh view is inflated for every container, so one loaded ad is rendered
                    // into each layout.
                    NativeAdView adView = null;
                    if (useSmallLayout)
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                    else
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

                    populateAdMobAdView(activity, adHeight, (com.google.android.gms.ads.nativead.NativeAd) admobNativeAd, adView, useSmallLayout);
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);
                    // The state resets only on the last index so earlier containers still see
                    // adTypeTwo. Example: adLayoutCount 2 fills at i=0 and keeps the state, then
                    // fills at i=1 and resets it to 0, so the next load sends a request.
                    if ((i + 1) >= adLayoutCount) {
                        admobLoadState = 0;
                    }
                } else if (adManagerNativeAd != null && adManagerLoadState == AdsConstantClass.adTypeTwo && adType.contains("gs")) {

                    NativeAdView adView = null;
                    if (useSmallLayout)
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                    else
                        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

                    populateAdMobAdView(activity, adHeight, (com.google.android.gms.ads.nativead.NativeAd) adManagerNativeAd, adView, useSmallLayout);
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);
                    // Same last-layout reset as AdMob, applied to the Ad Manager state.
                    if ((i + 1) >= adLayoutCount) {
                        adManagerLoadState = 0;
                    }
                } else if (facebookAd instanceof com.facebook.ads.Ad && facebookLoadState == AdsConstantClass.adTypeTwo && (adType.equals("fs") || adType.equals("f"))) {

                    NativeAdLayout nativeAdLayout = null;

                    if (useSmallLayout)
                        nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad_small, null);
                    else
                        nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad, null);
                    populateFacebookAdView(activity, adHeight, (com.facebook.ads.NativeAd) facebookAd, nativeAdLayout);
                    adsLayout.removeAllViews();
                    adsLayout.addView(nativeAdLayout);

                    // The same last-layout reset lets loadFacebookAd request a new ad next time.
                    if ((i + 1) >= adLayoutCount) {
                        facebookLoadState = 0;
                    }
                } else if (applovinNativeAd instanceof MaxNativeAdView && !useSmallLayout && applovinLoadState == AdsConstantClass.adTypeTwo && adType.equals("a")) {
                    // The container is sized to the media height plus 400 pixels, for example
                    // adHeight 300 gives 700.
                    adsLayout.getLayoutParams().height = (adHeight + 400);

                    adsLayout.removeAllViews();
                    adsLayout.addView((MaxNativeAdView) applovinNativeAd);
                    // The state resets on the first match, so with adLayoutCount 2 the second
                    // container fails the state check and is hidden, leaving the single AppLovin
                    // view in one container.
                    applovinLoadState = 0;
                } else {
                    // No matching loaded ad for adType means the container is hidden rather than
                    // left empty.
                    adsLayout.setVisibility(View.GONE);
                }

                // Runs for each container, hiding the placeholder as soon as any ad slot is
                // non-null.
                hideAdPlaceholder(activity);
            }
        }
        // Each fill ends by preloading the next provider from the sequence, so the following fill
        // can find an ad already loaded.
        loadNextAd(activity);
    }
}
