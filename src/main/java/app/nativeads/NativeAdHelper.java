/*
 * Loads native ads from four ad networks and shows them in a caller-supplied LinearLayout, keeping
 * each network's last ad in a shared static field. loadAd maps the type string to a network,
 * starts an asynchronous request and gives that network's listeners the same activity, type,
 * height, layout and isAdvanced values. The Facebook listener below and AppLovinNativeListener
 * store the ad and call showAd on success, and clear the ad and call reloadAd on failure. showAd
 * picks the first stored ad whose network matches the type, inflates a large or small layout,
 * styles it from AdConfig and replaces the layout's children, hiding the layout when nothing
 * matches. reloadAd retries once through AdPlacementResolver's fallback type while pending is "1".
 */
package app.nativeads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdConfig;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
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

public class NativeAdHelper {

    /**
     * Last loaded ad per network, typed Object so one class can hold ads from different SDKs;
     * showAd tests the first two only for null before casting, and facebookAd and applovinAd with
     * instanceof, so a null value makes showAd skip that network.
     */
    public static Object admobNativeAd = null;
    public static Object adManagerNativeAd = null;
    public static Object facebookAd = null;
    public static Object applovinAd = null;

    // 0 = idle, otherwise AdsConstantClass.adTypeOne (loading), adTypeTwo (loaded) or adTypeThree (shown)
    public static int applovinLoadState = 0;

    /**
     * Gate for reloadAd, compared as the string "1"; any other value, including the initial "0",
     * makes reloadAd do nothing.
     */
    public static String pending = "0";

    /**
     * Called from failure callbacks with the failed request's arguments. Clearing pending before
     * calling loadAd means one set flag allows at most one fallback request: if the fallback also
     * fails, its own reloadAd call finds "0" and stops.
     */
    public static void reloadAd(final Activity activity, final String type, final Integer height,
            final LinearLayout linearLayout, final boolean isAdvanced) {
        // check state
        if (pending.equals("1")) {
            pending = "0";
            // The fallback network type comes from AdPlacementResolver for the failed type, not the same
            // type again.
            loadAd(activity, AdPlacementResolver.getNativeFail(type), height, linearLayout, isAdvanced);
        }
    }

    /**
     * Starts a request and returns at once; the result arrives later through listeners, which
     * receive the unmodified type so that showAd can match it. A type that matches no branch
     * starts no request and triggers no callback, so the layout keeps whatever it already shows.
     */
    public static void loadAd(final Activity activity, String type, final Integer height,
            final LinearLayout linearLayout, final boolean isAdvanced) {

        // every "gs" variant loads through the ad manager branch; listeners still get the original type
        String adType = type;
        // For example "gs2" becomes "gs" here, while showAd and AdCounters still receive "gs2".
        if (type.contains("gs")) adType = "gs";

        // Every type containing "gs" was rewritten above, so this branch is taken only when type
        // is exactly "g".
        if (adType.equals("g")) {
            AdLoader.Builder builder;
            String app_id = AdsConstantClass.appId;

            // A request goes out only while AdsConstantClass.trueFlag is true; otherwise the
            // stored AdMob ad is dropped, so showAd for "g" will hide the layout rather than show
            // an older ad.
            if (AdsConstantClass.trueFlag) {
                builder = new AdLoader.Builder(activity,
                        "ca-app-pub-3940256099942544/2247696110");
                builder.forNativeAd(
                        new admobNativeLoaded(activity, type, height, linearLayout, isAdvanced));

                // native video ads start muted
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();
                builder.withNativeAdOptions(adOptions);
                builder.withAdListener(new AdMobFailureListener(activity, type, height, linearLayout, isAdvanced))
                        .build()
                        .loadAd(new AdRequest.Builder().build());
            } else {
                admobNativeAd = null;
            }
        } else if (adType.equals("gs")) {
            // AdCounters receives the full type rather than the collapsed "gs", so the unit lookup
            // still sees which variant was asked for.
            String adUnitId = AdCounters.getGoogleNativeId(type);
            if (AdsConstantClass.trueFlag) {
                AdLoader adLoader =
                        new AdLoader.Builder(activity, adUnitId)
                                .forNativeAd(new AdManagerLoadListener(type, activity, height, linearLayout, isAdvanced))
                                .withAdListener(new ReloadOnFailureListener(type, activity, height, linearLayout, isAdvanced))
                                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                                .build();

                adLoader.loadAd(new AdManagerAdRequest.Builder().build());
                String app_id = AdsConstantClass.appId;
            } else {
                // As in the "g" branch, with the flag off the stored ad is cleared so showAd
                // cannot redisplay it.
                adManagerNativeAd = null;
            }
        }  else if (adType.equals("f")) {

            String app_id = AdsConstantClass.appId;
            // Both Facebook types go through loadFacebookAd and differ only in the placement id
            // passed in.
            loadFacebookAd(
                    activity, type, height, linearLayout, isAdvanced, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");


        } else if (adType.equals("fs")) {
            loadFacebookAd(activity, type, height, linearLayout, isAdvanced,
                    AdsConstantClass.imageLink169AltId);


        } else if (adType.equals("a")) {
            String app_id = AdsConstantClass.appId;
            // Requests go out only when AdsConstantClass.falseFlag is true; when it is false the
            // AppLovin slot is reset to idle with no ad.
            if (AdsConstantClass.falseFlag) {
                MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID", activity);
                nativeAdLoader.setNativeAdListener(
                        new AppLovinNativeListener(activity, type, height, linearLayout, isAdvanced));
                // A request is sent only from idle (0) or after the last ad was shown
                // (adTypeThree). While a load is in flight (adTypeOne) or a loaded ad waits to be
                // shown (adTypeTwo), the loader and listener are built but never started; for
                // example, two loadAd("a") calls in a row send one request.
                if (applovinLoadState == 0 || applovinLoadState == AdsConstantClass.adTypeThree) {
                    applovinLoadState = AdsConstantClass.adTypeOne;
                    nativeAdLoader.loadAd();
                }
            } else {
                applovinAd = null;
                applovinLoadState = 0;
            }
        }
    }

    /**
     * Each call creates a new Facebook NativeAd for the given placement id, and the anonymous
     * listener closes over this call's arguments so its callbacks show into, or retry for, the
     * same layout and type.
     */
    public static void loadFacebookAd(final Activity activity, final String type,
            final Integer height, final LinearLayout linearLayout, final boolean isAdvanced, String id) {
        NativeAdBase nativeAd = new NativeAd(activity, id);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                String pending_status = pending;
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Cleared so that a later showAd for "f" or "fs" hides the layout instead of
                // redisplaying an older Facebook ad while the fallback loads.
                facebookAd = null;
                String pending_status = pending;
                String errorMessage = adError.getErrorMessage();
                reloadAd(activity, type, height, linearLayout, isAdvanced);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Stored before showAd because showAd reads facebookAd rather than the callback
                // argument.
                facebookAd = ad;
                showAd(activity, type, height, linearLayout, isAdvanced);
                String pending_status = pending;
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                String pending_status = pending;
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                String pending_status = pending;
            }
        };

        // Initiate a request to load an ad.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link com.google.android.gms.ads.nativead.NativeAd}.
     *
     * @param height        the integer of height value of native ad to show
     * @param nativeAd      the object containing the ad's assets
     * @param adView        the view to be populated
     * @param isAdvanced    true for the small layout, which has no media view
     */

    public static void populateAdMobView(final Activity activity, final int height, final com.google.android.gms.ads.nativead.NativeAd nativeAd, final NativeAdView adView, final boolean isAdvanced) {
        // Some assets are guaranteed to be in every NativeAd.

        if (AdConfig.getConfig().backgroundColor.equals("") || AdConfig.getConfig().backgroundColor.equals("0")) {
            // An empty or "0" backgroundColor means no override, so the adsbgColor resource is
            // used; any other value goes to Color.parseColor, which accepts forms such as
            // "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
            adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            int backgroundColor = Color.parseColor(AdConfig.getConfig().backgroundColor);
            adView.setBackgroundColor(backgroundColor);
        }

        // Asset views are registered with the NativeAdView before the ad is bound by setNativeAd
        // below; both inflated layouts must contain these ids, since the casts and setText calls
        // that follow use the views without null checks.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (!isAdvanced) {
        // The height argument is already converted by showAd and replaces the media view's layout
        // height, which Android reads as pixels.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // set height to media view
        adView.getMediaView().getLayoutParams().height = height;
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // A missing body or call to action is hidden with INVISIBLE, which keeps its space in
            // the layout, whereas a missing icon further down uses GONE and gives its space up.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);

            // A buttonText of null or "0" keeps the ad's own call-to-action text; any other value
            // replaces it on every ad shown.
            if (AdConfig.getConfig().buttonText == null || AdConfig.getConfig().buttonText.equals("0")) {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            } else {
                ((Button) adView.getCallToActionView()).setText(AdConfig.getConfig().buttonText);
            }

            if (AdConfig.getConfig() == null || AdConfig.getConfig().buttonStyle == 0) {
                adView.getCallToActionView().setBackgroundResource(R.drawable.rounded_5);
            } else {
                adView.getCallToActionView().setBackgroundResource(R.drawable.btn_rounded_20);
            }

            // The background is read back after setBackgroundResource so the tint applies to the
            // style just chosen; buttonColor null or "0" uses adsbuttonColor, otherwise it is
            // parsed like backgroundColor.
            final Drawable background = adView.getCallToActionView().getBackground();
            if (AdConfig.getConfig().buttonColor == null || AdConfig.getConfig().buttonColor.equals("0")) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(background, activity.getResources().getColor(R.color.adsbuttonColor));
            } else {
                int colorValue = Color.parseColor(AdConfig.getConfig().buttonColor);
                androidx.core.graphics.drawable.DrawableCompat.setTint(background, colorValue);
            }
            adView.getCallToActionView().setBackground(background);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Only ads with video content get lifecycle callbacks.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
        }
    }

    /**
     * Checks networks in a fixed order: AdMob for "g", ad manager for any type containing "gs",
     * Facebook for "f" or "fs", then AppLovin for "a" only when isAdvanced is false and the ad is
     * in the loaded state. A stored ad from another network never matches, e.g. type "g" with
     * admobNativeAd null hides the layout even if a Facebook ad is stored.
     */
    public static void showAd(final Activity activity, final String type,
            final Integer height, final LinearLayout linearLayout, final boolean isAdvanced) {

        // A null layout or activity returns before any visibility change, so the layout stays as
        // it was.
        if (linearLayout == null || activity == null) return;
        linearLayout.setVisibility(View.VISIBLE);

        // heightPx comes from AdsConstantClass.dpToPx on the caller's height and is used as a
        // pixel height for the media views and the AppLovin container.
        final Integer heightPx = AdsConstantClass.dpToPx(activity, height);

        // "g" must match exactly while "gs" uses contains, mirroring how loadAd routes types.
        if (admobNativeAd != null && type.equals("g")) {
            NativeAdView adView = null;
            // isAdvanced selects the small layout, and populateAdMobView then leaves the media
            // view alone.
            if (isAdvanced) {
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
            } else {
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
            }
            populateAdMobView(activity, heightPx, (com.google.android.gms.ads.nativead.NativeAd) admobNativeAd, adView, isAdvanced);
            // Old children are removed before adding, so the container holds one ad view at a
            // time.
            linearLayout.removeAllViews();
            linearLayout.addView(adView);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (adManagerNativeAd != null && type.contains("gs")) {
            NativeAdView adView = null;
            if (isAdvanced) {
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
            } else {
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
            }
            populateAdMobView(activity, heightPx, (com.google.android.gms.ads.nativead.NativeAd) adManagerNativeAd, adView, isAdvanced);
            linearLayout.removeAllViews();
            linearLayout.addView(adView);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (facebookAd instanceof com.facebook.ads.Ad && (type.equals("fs") || type.equals("f"))) {
            NativeAdLayout adView = null;
            if (isAdvanced) {
                adView = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad_small, null);
            } else {
                adView = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.facebook_native_ad, null);
            }
            final int finalHeightPx = heightPx;

            NativeAd ad = null;
            // The instanceof test above only checks com.facebook.ads.Ad; the cast to NativeAd
            // holds because loadFacebookAd is what stores NativeAd instances in facebookAd.
            ad = (NativeAd) facebookAd;

            // Unregister last ad
            ad.unregisterView();

            if (AdConfig.getConfig().backgroundColor.equals("") || AdConfig.getConfig().backgroundColor.equals("0")) {
                adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
            } else {
                int backgroundColor = Color.parseColor(AdConfig.getConfig().backgroundColor);
                adView.setBackgroundColor(backgroundColor);
            }
            // Add the ad options view into the ad container.
            LinearLayout nativeAdContainer = adView.findViewById(R.id.ad_native_container);
            // Clearing the container first drops anything the layout placed there, and index 0
            // puts the options view ahead of anything added later.
            AdOptionsView adOptionsView = new AdOptionsView(activity, ad, adView);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);

            // set max height of media view
            nativeAdMedia.getLayoutParams().height = finalHeightPx;
            nativeAdMedia.requestFocus();

            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            AppCompatButton nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdCallToAction.setVisibility(
                    ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            if (AdConfig.getConfig().buttonText == null || AdConfig.getConfig().buttonText.equals("0")) {
                nativeAdCallToAction.setText(ad.getAdCallToAction());
            } else {
                nativeAdCallToAction.setText(AdConfig.getConfig().buttonText);
            }

            if (AdConfig.getConfig() == null || AdConfig.getConfig().buttonStyle == 0) {
                nativeAdCallToAction.setBackgroundResource(R.drawable.rounded_5);
            } else {
                nativeAdCallToAction.setBackgroundResource(R.drawable.btn_rounded_20);
            }

            final Drawable background = nativeAdCallToAction.getBackground();
            if (AdConfig.getConfig().buttonColor == null || AdConfig.getConfig().buttonColor.equals("0")) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(background, activity.getResources().getColor(R.color.adsbuttonColor));
            } else {
                int colorValue = Color.parseColor(AdConfig.getConfig().buttonColor);
                androidx.core.graphics.drawable.DrawableCompat.setTint(background, colorValue);
            }
            nativeAdCallToAction.setBackground(background);

            // The title view shows the advertiser name rather than a headline.
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdBody.setText(ad.getAdBodyText());
            sponsoredLabel.setText(ad.getSponsoredTranslation());

            // Create a list of clickable views
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);

            // Register the title, CTA button and media to listen for clicks.
            ad.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews
            );

            // show native ad
            linearLayout.removeAllViews();
            linearLayout.addView(adView);
            linearLayout.setVisibility(View.VISIBLE);

        } else if (applovinAd instanceof MaxNativeAdView && !isAdvanced && applovinLoadState == AdsConstantClass.adTypeTwo && type.equals("a")) {
            // The AppLovin view gets no height of its own, so the container is set to heightPx
            // plus 400 pixels; e.g. a heightPx of 500 makes it 900 pixels tall. This changes the
            // caller's layout params and stays for later ads shown there.
            linearLayout.getLayoutParams().height = heightPx + 400;
            linearLayout.removeAllViews();
            linearLayout.addView((MaxNativeAdView) applovinAd);
            linearLayout.setVisibility(View.VISIBLE);
            // Marks it shown so loadAd may request a fresh one.
            applovinLoadState = AdsConstantClass.adTypeThree;
        } else {
            // Reached when no stored ad matches type, including an AppLovin ad with isAdvanced
            // true; this undoes the VISIBLE set at the start of the method.
            linearLayout.setVisibility(View.GONE);
        }
    }
}
