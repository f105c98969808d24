/*
 * Keeps one cached native ad and one loading marker per ad network in static fields, which the
 * listener classes of this package also write. loadNativeAds asks AdCounters for the next provider
 * id. It starts a request for that network only while its marker is 0, setting the marker to
 * adTypeOne first. On success the listeners store the ad and set adTypeTwo; on failure they clear
 * both. showNativeAds walks the numbered extra ad layouts and ends by calling loadNativeAds, so
 * showing one ad queues the next.
 */
package app.ads6;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.AdCounters;
import app.ads.AdConfig;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdManager {

    /**
     * Holds the last id from AdCounters.nextNativeSequenceId. It stays "0" until a loadNativeAds
     * call gets past its network and config checks.
     */
    public static String adProvider = "0";
    public static Object admobNativeAd;
    /**
     * Each marker is 0 when idle. Any nonzero marker blocks a new request for its network until a
     * failure listener writes 0 back.
     */
    public static int admobLoading;
    public static Object admobManagerNativeAd;
    public static int admobManagerLoading;
    public static Object maxNativeAd;
    public static int maxLoading;
    public static Object facebookAd;
    public static int facebookLoading;
    public static Integer extraAdCount = 0;

    public static void loadFacebookNativeAd(Activity context, String linkId, boolean showOnLoad) {

        final NativeAd nativeAd = new NativeAd(context, linkId);

        final NativeAdListener fbListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On an error, the Facebook state is reset so a later call can request again. With
                // showOnLoad set, the next provider id is taken through loadNativeAds.
                facebookAd = null;
                facebookLoading = 0;
                if (showOnLoad) {
                    adError.getErrorMessage();
                    loadNativeAds(context);
                } else {
                    adError.getErrorMessage();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookAd = ad;

                facebookLoading = AdsConstantClass.adTypeTwo;
                if (showOnLoad) {
                    showNativeAds(context);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // A nonzero facebookLoading starts no new request. A caller that asked to show gets
        // showNativeAds at once, with whatever is cached.
        if (facebookLoading == 0) {
            facebookLoading = AdsConstantClass.adTypeOne;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withAdListener(fbListener).build());
        } else {
            if (showOnLoad) {
                showNativeAds(context);
            }
        }
    }

    // Load Native Ads and Cache it
    public static void loadNativeAds(Activity activity) {


        // With no network, or native ads off in AdConfig (null config, or a flag that is null or
        // 0), the call returns before the sequence advances, so adProvider keeps its old value.
        if (!AdsConstantClass.isNetworkAvailable(activity)) {
            return;
        }

        if (AdConfig.getConfig() == null || AdConfig.getConfig().nativeAdsFlag == null || AdConfig.getConfig().nativeAdsFlag == 0) {
            return;
        }

        // Ids are matched in this order: exactly "g", anything containing "gs", then exactly "f",
        // "fs" or "a". An id such as "gs2" is passed to AdCounters.getGoogleNativeId to get its
        // unit id. Any other id loads nothing.
        adProvider = AdCounters.nextNativeSequenceId();

        if (adProvider.equals("g")) {
            if (AdsConstantClass.trueFlag) {
                AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-3940256099942544/2247696110");
                // The listeners here are built with show false, so loads started from this method
                // only fill the cache and never call back into showNativeAds or loadNativeAds.
                builder.forNativeAd(new AdmobNativeLoadListener(false, activity));
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                builder.withNativeAdOptions(adOptions);
                AdLoader builderNative = builder.withAdListener(new NativeAdLoadFailListener(false, activity)).build();

                // The loader is built on every call but fires only while the marker is 0.
                if (admobLoading == 0) {
                    admobLoading = AdsConstantClass.adTypeOne;
                    builderNative.loadAd(new AdRequest.Builder().build());
                }
            } else {
                admobNativeAd = null;
            }


        } else if (adProvider.contains("gs")) {

            String adId = AdCounters.getGoogleNativeId(adProvider);

            if (AdsConstantClass.trueFlag) {
                AdLoader adLoader = new AdLoader.Builder(activity, adId)
                    .forNativeAd(new AdManagerNativeLoadListener(false, activity)).withAdListener(new AdManagerLoadFailListener(false, activity)).withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

                if (admobManagerLoading == 0) {
                    admobManagerLoading = AdsConstantClass.adTypeOne;
                    adLoader.loadAd(new AdManagerAdRequest.Builder().build());
                }
            } else {
                admobManagerNativeAd = null;
                admobManagerLoading = 0;
            }


        } else if (adProvider.equals("f")) {

            loadFacebookNativeAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID", false);

        } else if (adProvider.equals("fs")) {

            loadFacebookNativeAd(activity, AdsConstantClass.imageLink169AltId, false);
        } else if (adProvider.equals("a")) {

            // This branch requests only when AdsConstantClass.falseFlag is set; otherwise it
            // clears the AppLovin cache and marker.
            if (AdsConstantClass.falseFlag) {
                MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_AD_UNIT_ID", activity);
                nativeAdLoader.setNativeAdListener(new AppLovinNativeAdListener(activity, false));

                if (maxLoading == 0) {
                    maxLoading = AdsConstantClass.adTypeOne;
                    nativeAdLoader.loadAd();
                }
            } else {
                maxNativeAd = null;
                maxLoading = 0;
            }
        }
    }

    // Goes through the extra ad layouts, then loads the next native ad
    public static void showNativeAds(Activity activity) {
        // A finishing activity gets no view work, but the next ad is still requested.
        if (activity.isFinishing()) {
            loadNativeAds(activity);
            return;
        }

        for (int i = 0; i < extraAdCount; i++) {
            LinearLayout extraAdsLayout = activity.findViewById(activity.getResources().getIdentifier("extraAdsLayout" + (i + 1), "id", activity.getPackageName()));

            // A missing layout ends the method early, which also skips the closing loadNativeAds
            // call.
            if (extraAdsLayout == null) {
                return;
            }

            // The layout is shown and hidden again; no ad view is placed into it here.
            extraAdsLayout.setVisibility(View.VISIBLE);
            extraAdsLayout.setVisibility(View.GONE);

            ImageView ivHideImage = activity.findViewById(activity.getResources().getIdentifier("ivHideImage", "id", activity.getPackageName()));
            if (ivHideImage != null) {
                // ivHideImage is hidden once any network holds an ad: a non-null AdMob or
                // ad-manager object, a Facebook Ad, or a MaxNativeAdView.
                if (admobNativeAd != null || admobManagerNativeAd != null || facebookAd instanceof com.facebook.ads.Ad || maxNativeAd instanceof MaxNativeAdView) {
                    ivHideImage.setVisibility(View.GONE);
                }
            }
        }
        loadNativeAds(activity);
    }
}
