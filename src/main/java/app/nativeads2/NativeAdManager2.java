/*
 * Loads native ads from one of several networks, chosen by the code in adNetwork, and keeps the
 * ads and per-network load states in static fields shared across the app. requestNativeAds takes
 * the next network code from AdCounters, sets loadPending to "1" and calls loadNativeAds, which
 * routes on that code. Failure callbacks such as the Facebook and MAX listeners call
 * loadAdsIfPending, which uses up the pending flag, swaps adNetwork for the fallback from
 * AdPlacementResolver and loads once more. The MAX and Facebook success paths store the ad and
 * notify adLoadListener. populateNativeAdView fills a Google NativeAdView from a loaded ad.
 */
package app.nativeads2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdCounters;
import app.ads.AdPlacementResolver;
import app.ads.AdConfig;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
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

import app.ads.AdLoadCallback;

public class NativeAdManager2 {

    /**
     * Notified each time an ad is stored; null means no caller is waiting.
     */
    public static AdLoadCallback adLoadListener = null;

    public static ArrayList<Object> admobNativeAds = new ArrayList<>();
    public static int admobNativeLoadState = 0;
    public static int admobNativeMaxCount = -1;

    public static ArrayList<Object> admobManagerAds = new ArrayList<>();
    public static int adManagerLoadState = 0;
    public static int adManagerMaxCount = -1;
    public static boolean adManagerLoading = false;

    public static Object applovinNativeAd = null;
    public static int applovinLoadState = 0;

    public static Object facebookNativeAd = null;
    public static int facebookLoadState = 0;

    /**
     * Network code read by loadNativeAds: exactly "g", anything containing "gs", "f", "fs" or "a".
     * "0" and any other value load nothing.
     */
    public static String adNetwork = "0";
    /**
     * String flag that is "1" while one fallback retry is still allowed for the current request.
     */
    public static String loadPending = "0";
    /**
     * Set at the end of every loadNativeAds call, whichever branch ran.
     */
    public static Activity lastActivity;

    /**
     * Clearing the flag before loading allows at most one fallback per requestNativeAds. If the
     * fallback network fails too, the flag is already "0", so the chain stops.
     */
    public static void loadAdsIfPending(Activity activity) {
        if (loadPending.equals("1")) {
            loadPending = "0";
            adNetwork = AdPlacementResolver.getNativeFail(adNetwork);
            loadNativeAds(activity);
        }
    }

    public static void loadNativeAds(Activity activity) {
        // Only the exact code "g" takes this branch. "g" does not contain "gs", so codes
        // containing "gs" reach the next branch instead.
        if (adNetwork.equals("g")) {
            if (AdsConstantClass.trueFlag) {
                adManagerLoading = false;
                // Requests up to five native ads, with video set to start muted. Loaded ads go to
                // AdMobNativeLoadedListener, and failures go to AdMobLoadFailListener, which
                // receives the activity.
                AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-3940256099942544/2247696110");
                builder.forNativeAd(new AdMobNativeLoadedListener());

                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);

                AdLoader adLoader = builder.withAdListener(new AdMobLoadFailListener(activity)).build();
                // A request is sent only from state 0 or adTypeThree. While another state such as
                // adTypeOne is set, the loader is built but nothing is requested.
                if (admobNativeLoadState == 0 || admobNativeLoadState == AdsConstantClass.adTypeThree) {
                    admobNativeLoadState = AdsConstantClass.adTypeOne;
                    adLoader.loadAds(new AdRequest.Builder().build(), 5);
                }
            } else {
                // With trueFlag off, the cached list is replaced by an empty one, but
                // admobNativeLoadState keeps its value.
                admobNativeAds = new ArrayList<>();
            }
        } else if (adNetwork.contains("gs")) {
            // The ad unit id is looked up in AdCounters from the full network code.
            String nativeId = AdCounters.getGoogleNativeId(adNetwork);
            if (AdsConstantClass.trueFlag) {
                adManagerLoading = false;
                AdLoader adLoader = new AdLoader.Builder(activity, nativeId)
                        .forNativeAd(new AdManagerNativeLoadedListener())
                        .withAdListener(new AdManagerLoadFailListener(activity))
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                // Uses the same state gate as the "g" branch, applied to adManagerLoadState.
                if (adManagerLoadState == 0 || adManagerLoadState == AdsConstantClass.adTypeThree) {
                    adManagerLoadState = AdsConstantClass.adTypeOne;
                    adLoader.loadAds(new AdManagerAdRequest.Builder().build(), 5);
                }
            } else {
                // Unlike the "g" branch, this one also resets the load state to 0.
                admobManagerAds = new ArrayList<>();
                adManagerLoadState = 0;
            }
        } else if (adNetwork.equals("f")) {
            // Both Facebook codes share loadFacebookNativeAd and differ only in the placement id.
            loadFacebookNativeAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");
        } else if (adNetwork.equals("fs")) {
            loadFacebookNativeAd(activity, AdsConstantClass.imageLink169AltId);
        } else if (adNetwork.equals("a")) {
            // When falseFlag is not set, the else branch drops any stored MAX ad and resets its
            // state to 0.
            if (AdsConstantClass.falseFlag) {
                MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", activity);
                nativeAdLoader.setNativeAdListener(new MaxNativeAdViewListener(activity));
                if (applovinLoadState == 0 || applovinLoadState == AdsConstantClass.adTypeThree) {
                    applovinLoadState = AdsConstantClass.adTypeOne;
                    nativeAdLoader.loadAd();
                }
            } else {
                applovinNativeAd = null;
                applovinLoadState = 0;
            }
        }

        lastActivity = activity;
    }

    /**
     * Builds a new NativeAd and listener on every call. The request is sent only when
     * facebookLoadState is 0 or adTypeThree; otherwise the new objects are simply discarded.
     */
    public static void loadFacebookNativeAd(Activity activity, String adPositionKey) {
        NativeAd fbNativeAd = new NativeAd(activity, adPositionKey);
        NativeAdListener fbNativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Resetting to 0 before loadAdsIfPending matters when the fallback is also a
                // Facebook code, for example "f" followed by "fs". Without the reset,
                // loadFacebookNativeAd would still see adTypeOne and send nothing.
                facebookNativeAd = null;
                facebookLoadState = 0;
                adError.getErrorMessage();

                loadAdsIfPending(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Stores the SDK's Ad object itself, so readers must cast facebookNativeAd to use
                // it.
                facebookNativeAd = ad;
                facebookLoadState = AdsConstantClass.adTypeTwo;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        if (facebookLoadState == 0 || facebookLoadState == AdsConstantClass.adTypeThree) {
            facebookLoadState = AdsConstantClass.adTypeOne;
            // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the load.
            fbNativeAd.loadAd(
                    fbNativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(fbNativeAdListener)
                            .build());
        }
    }

    public static void requestNativeAds(Activity activity) {

        // Loads only when online and when a config with a nonzero nativePreloadFlag exists.
        if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null) {
            if (AdConfig.getConfig().nativePreloadFlag != null && AdConfig.getConfig().nativePreloadFlag != 0) {
                // Each request advances the sequence in AdCounters, so successive calls can use
                // different networks, and it re-arms a single fallback.
                adNetwork = AdCounters.nextNativeSequenceId();
                loadPending = "1";
                loadNativeAds(activity);
            }
        }
    }

    /**
     * Binds a loaded Google native ad into adView, whose layout must contain ad_headline, ad_body,
     * ad_call_to_action, ad_app_icon and ad_advertiser, plus ad_media unless isSmall is true.
     * Assets the ad lacks have their views hidden.
     */
    public static void populateNativeAdView(Activity activity, com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, Integer mediaHeight, boolean isSmall) {

        // Uses the same background rule as the MAX listener: empty or "0" falls back to
        // adsbgColor.
        if (!AdConfig.getConfig().adBackgroundColor.equals("") && !AdConfig.getConfig().adBackgroundColor.equals("0")) {
            adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().adBackgroundColor));
        } else {
            adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Small layouts skip the media view. mediaHeight is unboxed into the layout height in
        // pixels, so it must be non-null when isSmall is false.
        if (!isSmall) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            adView.getMediaView().getLayoutParams().height = mediaHeight;
        }

        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space so the layout does not shift, while the icon below
            // uses GONE and collapses its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);

            // A configured ctaButtonText overrides the ad's own call to action unless it is null
            // or "0".
            if(AdConfig.getConfig().ctaButtonText != null && !AdConfig.getConfig().ctaButtonText.equals("0")){
                ((Button) adView.getCallToActionView()).setText(AdConfig.getConfig().ctaButtonText);
            }

            else{
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if(AdConfig.getConfig() != null
                    && AdConfig.getConfig().ctaRoundedButton != 0){
                adView.getCallToActionView().setBackgroundResource(R.drawable.btn_rounded_20);
            }
            else{
                adView.getCallToActionView().setBackgroundResource(R.drawable.rounded_5);
            }

            // The new background is tinted in place with ctaButtonColor, or adsbuttonColor as the
            // fallback, and then set again.
            Drawable unwrappedDrawable = adView.getCallToActionView().getBackground();

            if(AdConfig.getConfig().ctaButtonColor != null && !AdConfig.getConfig().ctaButtonColor.equals("0")){
                androidx.core.graphics.drawable.DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().ctaButtonColor));
            }
            else{
                androidx.core.graphics.drawable.DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
            }
            adView.getCallToActionView().setBackground(unwrappedDrawable);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registered after every asset view has been assigned and filled, so the SDK binds to the
        // final views.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // The callback only defers to the default onVideoEnd, so the end of a video triggers no
        // app-side action.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
