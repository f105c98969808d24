/*
 * Loads native ads from one ad network at a time and keeps them in static fields until they are
 * shown. adMode picks the network: "g" for AdMob, a value containing "gs" for Ad Manager, "f" or
 * "fs" for Facebook and "a" for AppLovin. Each network has a state that goes from zero to
 * adTypeOne while requesting, to adTypeTwo once a listener stores the result, and to adTypeThree
 * after showCachedAd displays it. loadAds starts requests, separate listener classes fill the
 * caches and fire loadCallback, and showCachedAd inflates a layout and fills it. A failure calls
 * onModeChanged, which can move adMode to a fallback network and load again.
 */
package app.nativeads2;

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

import app.ads.AdConfig;
import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdLoadCallback;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.Ad;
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

public class NativeAdManager {
    /**
     * adMode starts as "0", which matches no branch in loadAds, so nothing loads until another
     * part of the code assigns a mode.
     */
    public static String adMode = "0";
    public static AdLoadCallback loadCallback;

    public static Activity activity = null;

    /**
     * pendingFlag must be "1" for a load failure to switch modes. onModeChanged sets it back to
     * "0", so each failure moves at most one step unless the flag is set to "1" again.
     */
    public static String pendingFlag = "0";

    // Admob Native Ads Objects
    public static ArrayList<Object> admobAds = new ArrayList<>();
    /**
     * Only zero and adTypeThree let loadAds request again. Zero means idle or failed, and
     * adTypeThree means the cached batch has been shown.
     */
    public static int admobState = 0;
    /**
     * The index starts at -1 so that the first increment in showCachedAd shows the ad at index 0.
     */
    public static int admobIndex = -1;
    /**
     * The wrapped flag starts true so the first loadAds call requests a batch. It stays false
     * while unshown ads remain in the list.
     */
    public static boolean admobIndexWrapped = true;

    // Ad Manager Native Ads Objects
    public static ArrayList<Object> adManagerAds = new ArrayList<>();
    public static int adManagerState = 0;
    public static int adManagerIndex = -1;
    public static boolean adManagerIndexWrapped = true;


    // Facebook Native Ad Object
    public static Object facebookAd = null;
    /**
     * The Facebook and AppLovin caches hold a single ad each instead of a list, so no index is
     * kept for them.
     */
    public static int facebookState = 0;

    // Applovin Native Ad Object
    public static Object applovinAd = null;
    public static int applovinState = 0;


    public static boolean adRequested = false;


    // Switches to the fallback ad mode when a pending flag is set and loads again
    public static void onModeChanged(Activity activity, Integer adsize, LinearLayout ll_ad, boolean is_small){
        if (pendingFlag.equals("1")) {
            // The flag is cleared before loadAds runs. If the fallback network also fails, it
            // won't chain into a further switch unless the flag is set again.
            pendingFlag = "0";
            adMode = AdPlacementResolver.getNativeFail(adMode);
            loadAds(activity,adsize,ll_ad,is_small);
        }
    }


    public static void loadAds(Activity activity, Integer adsize, LinearLayout ll_ad, boolean is_small){

        /* ************************************* Admob Ads Related Fragment ************************************* */
        // Admob Ads Related Fragment

        if (adMode.equals("g")){
            // While the batch still has unshown ads, the next one is shown and no request is made.
            // For example, with five cached ads, showCachedAd moves the index from 0 to 4 with
            // wrapped false, and only the sixth call wraps the index back to 0 and allows a new
            // request.
            if (!admobIndexWrapped) {
                showCachedAd(activity, adsize, ll_ad, is_small);
                return;
            }
            if (AdsConstantClass.trueFlag) {

                adRequested = false;
                // The AdMobAdLoadedListener stores each ad, and InterstitialLoader receives load
                // failures with the same size, container and layout flag.
                AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-3940256099942544/2247696110");
                builder.forNativeAd(new AdMobAdLoadedListener());
                // Video ads in this batch start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                AdLoader adLoader = builder.withAdListener(new InterstitialLoader(activity, adsize, ll_ad, is_small)).build();

                // Setting adTypeOne before the request means a second loadAds call during loading
                // finds the state busy and sends no duplicate request.
                if (admobState == 0 || admobState == AdsConstantClass.adTypeThree) {
                    admobState = AdsConstantClass.adTypeOne;
                    // One request asks the SDK for up to five native ads, which the listener
                    // appends to the cache.
                    adLoader.loadAds(new AdRequest.Builder().build(), 5);

                }
            } else {
                // With trueFlag off, the AdMob cache is emptied, so showCachedAd skips AdMob.
                admobAds = new ArrayList<>();
            }
        }

        // Admob Ads Related Fragment
        /* ************************************* Admob Ads Related Fragment ************************************* */




        /* ************************************* Ad Manager Ads Related Fragment ************************************* */
        // Ad Manager Ads Related Fragment

        else if (adMode.contains("gs")){
            if (!adManagerIndexWrapped) {
                showCachedAd(activity, adsize, ll_ad, is_small);
                return;
            }

            // The Ad Manager unit id is looked up for the current mode, not hard-coded as it is
            // for AdMob.
            String placementId = AdCounters.getGoogleNativeId(adMode);
            if (AdsConstantClass.trueFlag) {

                adRequested = false;
                AdLoader.Builder builder = new AdLoader.Builder(activity, placementId);
                builder.forNativeAd(new AdManagerAdLoadedListener());
                // BannerLoader receives Ad Manager load failures, and the native options are left
                // at SDK defaults.
                AdLoader adLoader = builder.withAdListener(new BannerLoader(activity, adsize, ll_ad, is_small)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

                if (adManagerState == 0 || adManagerState == AdsConstantClass.adTypeThree) {
                    adManagerState = AdsConstantClass.adTypeOne;
                    adLoader.loadAds(new AdManagerAdRequest.Builder().build(), 5);

                }
            } else {
                adManagerAds = new ArrayList<>();
                adManagerState = 0;
            }
        }

        // Ad Manager Ads Related Fragment
        /* ************************************* Ad Manager Ads Related Fragment ************************************* */




        /* ************************************* Facebook Ads Related Fragment ************************************* */
        // Facebook Ads Related Fragment

        else if (adMode.equals("f")){
            // "f" and "fs" differ only in the placement id passed to loadFacebookAd.
            String placementId = "IMG_16_9_LINK#YOUR_PLACEMENT_ID";
            loadFacebookAd(activity, placementId, adsize, ll_ad, is_small);

        }
        else if (adMode.equals("fs")){
            String placementId = AdsConstantClass.imageLink169AltId;
            loadFacebookAd(activity, placementId, adsize, ll_ad, is_small);

        }
        // Facebook Ads Related Fragment
        /* ************************************* Facebook Ads Related Fragment ************************************* */





        /* ************************************* Applovin Ads Related Fragment ************************************* */
        // Applovin Ads Related Fragment

        else if (adMode.equals("a")){


            // AppLovin loads only when falseFlag is set. Otherwise its cached view and state are
            // cleared, and showCachedAd never shows it.
            if (AdsConstantClass.falseFlag) {
                MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_AD_UNIT_ID", activity);
                nativeAdLoader.setNativeAdListener(new AppLovinNativeListener(activity,adsize,ll_ad,is_small));

                // As with the other networks, only an idle or already-shown state starts a new
                // AppLovin load.
                if (applovinState == 0 || applovinState == AdsConstantClass.adTypeThree){
                    applovinState = AdsConstantClass.adTypeOne;
                    nativeAdLoader.loadAd();
                }
            } else {
                applovinAd = null;
                applovinState = 0;
            }

        }

        // Applovin Ads Related Fragment
        /* ************************************* Applovin Ads Related Fragment ************************************* */


        NativeAdManager.activity = activity;
    }


    /* Facebook Network Ads */
    public static void loadFacebookAd(Activity activity, String placementId, Integer adsize, LinearLayout ll_ad, boolean is_small){

        // A new NativeAd object is built on each call, but a request is sent only when the state
        // allows it.
        NativeAdBase nativeAd = new NativeAd(activity, placementId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error, the cached ad is dropped and the state returns to zero, so a later
                // loadAds can retry. onModeChanged may move to the fallback network.
                facebookAd = null;
                facebookState = 0;

                onModeChanged(activity,adsize,ll_ad,is_small);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The loaded ad replaces any earlier one, and adTypeTwo makes it available to
                // showCachedAd.
                facebookAd = ad;
                facebookState = AdsConstantClass.adTypeTwo;
                if (loadCallback != null) {
                    loadCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };


        // MediaCacheFlag.ALL asks the SDK to download the ad's media before onAdLoaded fires.
        if (facebookState == 0 || facebookState == AdsConstantClass.adTypeThree) {
            facebookState = AdsConstantClass.adTypeOne;
            NativeAdBase.NativeLoadAdConfig lc = nativeAd.buildLoadAdConfig()
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                    .withAdListener(nativeAdListener)
                    .build();
            nativeAd.loadAd(lc);
        }


    }





    /* ************************************* Populate Ad View Fragment ************************************* */
    // Populate Ad View Fragment

    public static void populateAdView(Activity activity, com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, boolean is_small) {

        // Add view Background Color
        if (AdConfig.getConfig().adsBgColor.equals("") || AdConfig.getConfig().adsBgColor.equals("0")) {
            // Same colour rule as the other renderers: "" or "0" uses the resource colour, and any
            // other value must be parseable by Color.parseColor.
            adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().adsBgColor));
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered with the NativeAdView so the SDK can track clicks on it.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The media view is only set on the large layout.
        if (!is_small) {
            // The small layout has no media view, so setMediaView is called only for the large
            // one.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }



        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // A configured button text replaces the ad's own call-to-action text, and null or "0"
            // keeps the ad's text.
            if (AdConfig.getConfig().adsButtonText == null || AdConfig.getConfig().adsButtonText.equals("0")) {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            } else {
                ((Button) adView.getCallToActionView()).setText(AdConfig.getConfig().adsButtonText);
            }
            // The button shape is chosen first, because the tint below is applied to the
            // background drawable that is set here.
            if (AdConfig.getConfig() == null || AdConfig.getConfig().adsButtonStyle == 0) {
                adView.getCallToActionView().setBackgroundResource(R.drawable.rounded_5);
            } else {
                adView.getCallToActionView().setBackgroundResource(R.drawable.btn_rounded_20);
            }

            Drawable unwrappedDrawable = adView.getCallToActionView().getBackground();

            // Add Tint Color
            if (AdConfig.getConfig().adsButtonColor == null || AdConfig.getConfig().adsButtonColor.equals("0")) {
                DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
            } else {
                DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().adsButtonColor));
            }

            adView.getCallToActionView().setBackground(unwrappedDrawable);
        }

        if (nativeAd.getIcon() == null) {
            // A missing icon uses GONE rather than INVISIBLE, so the layout closes the gap it
            // would leave.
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

        // The lifecycle callback only forwards onVideoEnd to super, so it adds no behaviour beyond
        // registering callbacks.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }
    // Populate Ad View Fragment
    /* ************************************* Populate Ad View Fragment ************************************* */




    /* ************************************* Show Cached Ads Fragment ************************************* */
    // Show Cached Ads Fragment

    public static void showCachedAd(Activity act, Integer adsize, LinearLayout ll_ad, boolean is_small) {
        ll_ad.setVisibility(View.VISIBLE);
        // dpToPx converts adsize to pixels. The result is used only for the AppLovin container
        // height.
        Integer adSize = AdsConstantClass.dpToPx(act, adsize);

        // Show cached ad
        if (admobAds == null || admobAds.size() == 0 || !(admobState == AdsConstantClass.adTypeTwo || admobState == AdsConstantClass.adTypeThree) || !adMode.equals(
                "g")) {
            if (adManagerAds == null || adManagerAds.size() == 0 || !(adManagerState == AdsConstantClass.adTypeTwo || adManagerState == AdsConstantClass.adTypeThree) || !adMode.equals(
                    "gs")) {

                // A Facebook ad may be shown again while its state is adTypeThree, so the same ad
                // can be shown again until a new one loads.
                if (facebookAd instanceof Ad && (facebookState == AdsConstantClass.adTypeTwo || facebookState == AdsConstantClass.adTypeThree) && (adMode.equals("fs") || adMode.equals("f"))){



                    NativeAdLayout adView = null;
                    if (is_small) {
                        adView = (NativeAdLayout) act.getLayoutInflater().inflate(R.layout.facebook_native_ad_small, null);
                    } else {
                        adView = (NativeAdLayout) act.getLayoutInflater().inflate(R.layout.facebook_native_ad, null);
                    }
                    NativeAd nativead = (NativeAd) facebookAd;

                    // The ad may still be registered to a layout from an earlier display, so it is
                    // unregistered before being bound to the newly inflated one.
                    nativead.unregisterView();


                    if (AdConfig.getConfig().adsBgColor.equals("") || AdConfig.getConfig().adsBgColor.equals("0")) {
                        adView.setBackgroundColor(act.getResources().getColor(R.color.adsbgColor));
                    } else {
                        adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().adsBgColor));
                    }

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_native_container);

                    // The AdChoices view is placed at index 0 of its container after any earlier
                    // child is cleared, so only one copy appears.
                    AdOptionsView adOptionsView = new AdOptionsView(act, nativead, adView);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Create native UI using the ad metadata.
                    com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    nativeAdMedia.requestFocus();
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_sponsored_label);
                    AppCompatButton nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


                    // INVISIBLE keeps the button's space when the ad has no call to action, so the
                    // layout doesn't shift.
                    nativeAdCallToAction.setVisibility(nativead.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    if (AdConfig.getConfig().adsButtonText == null || AdConfig.getConfig().adsButtonText.equals("0")) {
                        nativeAdCallToAction.setText(nativead.getAdCallToAction());
                    } else {
                        nativeAdCallToAction.setText(AdConfig.getConfig().adsButtonText);
                    }


                    if (AdConfig.getConfig() == null || AdConfig.getConfig().adsButtonStyle == 0) {
                        nativeAdCallToAction.setBackgroundResource(R.drawable.rounded_5);
                    } else {
                        nativeAdCallToAction.setBackgroundResource(R.drawable.btn_rounded_20);
                    }

                    Drawable unwrappedDrawable = nativeAdCallToAction.getBackground();


                    if (AdConfig.getConfig().adsButtonColor == null || AdConfig.getConfig().adsButtonColor.equals("0")) {
                        DrawableCompat.setTint(unwrappedDrawable, act.getResources().getColor(R.color.adsbuttonColor));
                    } else {
                        DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().adsButtonColor));

                    }

                    nativeAdCallToAction.setBackground(unwrappedDrawable);

                    // The title view shows the advertiser name, not a separate headline.
                    nativeAdTitle.setText(nativead.getAdvertiserName());
                    nativeAdBody.setText(nativead.getAdBodyText());
                    nativeAdSocialContext.setText(nativead.getSponsoredTranslation());


                    // Register the title, CTA button and media to listen for clicks.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    // Only the title, button and media are clickable. The icon is passed as the
                    // icon view but isn't in the clickable list.
                    nativead.registerViewForInteraction(
                            adView, nativeAdMedia, nativeAdIcon, clickableViews);


                    // Remove previous added view
                    ll_ad.removeAllViews();
                    // Add the Ad view into the ad container.
                    ll_ad.addView(adView);
                    ll_ad.setVisibility(View.VISIBLE);


                    // adTypeThree lets loadAds request a new Facebook ad while this one stays
                    // available for reuse.
                    facebookState = AdsConstantClass.adTypeThree;
                }
                else if (applovinAd instanceof MaxNativeAdView && !is_small && applovinState == AdsConstantClass.adTypeTwo && adMode.equals("a")){
                    // The container height is set to the converted size plus 400 pixels, and this
                    // only works if the container already has layout params.
                    ll_ad.getLayoutParams().height = adSize+400;
                    // Remove previous added view
                    ll_ad.removeAllViews();
                    // Add the Ad view into the ad container.
                    ll_ad.addView((MaxNativeAdView) applovinAd);
                    ll_ad.setVisibility(View.VISIBLE);

                    applovinState = AdsConstantClass.adTypeThree;
                }


            } else {

                NativeAdView adView;
                if (is_small) {
                    adView = (NativeAdView) act.getLayoutInflater()
                            .inflate(R.layout.ad_unified_small, null);
                } else {
                    adView = (NativeAdView) act.getLayoutInflater()
                            .inflate(R.layout.ad_unified, null);
                }
                // The index advances before use. When it passes the end of the list, it returns to
                // 0 and sets the wrapped flag, so the next loadAds call fetches a fresh batch
                // instead of cycling the cache.
                adManagerIndex += 1;
                if (adManagerIndex >= adManagerAds.size()) {
                    adManagerIndex = 0;
                    adManagerIndexWrapped = true;
                } else {
                    adManagerIndexWrapped = false;
                }
                // The cached element is cast to the Google NativeAd type that the Ad Manager
                // listener stores.
                populateAdView(act, (com.google.android.gms.ads.nativead.NativeAd) adManagerAds.get(adManagerIndex), adView, is_small);
                // Remove previous added view
                ll_ad.removeAllViews();
                // Add the Ad view into the ad container.
                ll_ad.addView(adView);
                ll_ad.setVisibility(View.VISIBLE);


                // adTypeThree marks the batch as shown, which loadAds accepts as ready for another
                // request once the index has wrapped.
                adManagerState = AdsConstantClass.adTypeThree;
            }


        } else {
            NativeAdView adView;
            if (is_small) {
                adView = (NativeAdView) act.getLayoutInflater()
                        .inflate(R.layout.ad_unified_small, null);
            } else {
                adView = (NativeAdView) act.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
            }

            // With three cached ads and the index at -1, calls show indexes 0, 1 and 2 with
            // wrapped false. The fourth call resets the index to 0, shows that ad again and sets
            // wrapped true.
            admobIndex += 1;
            if (admobIndex >= admobAds.size()) {
                admobIndex = 0;
                admobIndexWrapped = true;
            } else {
                admobIndexWrapped = false;
            }

            populateAdView(act, (com.google.android.gms.ads.nativead.NativeAd) admobAds.get(admobIndex), adView, is_small);
            // Remove previous added view
            ll_ad.removeAllViews();
            // Add the Ad view into the ad container.
            ll_ad.addView(adView);
            ll_ad.setVisibility(View.VISIBLE);

            // adTypeThree allows a new AdMob request, but loadAds still shows cached ads first
            // while the wrapped flag is false.
            admobState = AdsConstantClass.adTypeThree;
        }
    }
    // Show Cached Ads Fragment
    /* ************************************* Show Cached Ads Fragment ************************************* */
}
