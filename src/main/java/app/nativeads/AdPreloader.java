/*
 * Loads native ads into static fields, choosing the ad network from the adType string and retrying
 * once with another type after a failure. prepareAd advances the rotation, arms the retry flag and
 * calls loadAd, which starts the load for the current type. The Facebook listener and
 * NativeAdLoadListener store a loaded ad in facebookAd or applovinAd; on failure they clear that
 * slot and call reloadIfPending. All state is static and shared with the listener classes, so a
 * later load overwrites what an earlier one left. bindNativeAdView fills a NativeAdView from a
 * loaded ad, styled by the remote config.
 */
package app.nativeads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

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

public class AdPreloader {

    /**
     * Values acted on by loadAd are "g", any string containing "gs", "f", "fs" and "a". Any other
     * value loads nothing.
     */
    public static String adType = "0";
    /**
     * "1" means one retry is armed, and reloadIfPending resets it to "0", so each prepareAd call
     * allows at most one retry.
     */
    public static String needsReload = "0";
    /**
     * Gates MaxNativeAdLoader loads: loadAd starts one only from 0 or adTypeThree and then sets
     * adTypeOne, and NativeAdLoadListener sets adTypeTwo on success and 0 on failure.
     */
    public static int loadState = 0;
    /**
     * Each slot holds an ad stored for its network, typed as Object; null means none is held, and
     * the loadAd branches reset them to null when their flag is off.
     */
    public static Object googleNativeAd = null;
    public static Object facebookAd = null;
    public static Object adManagerNativeAd = null;
    public static Object applovinAd = null;


    // After a failed load, retries once with the fallback network.
    public static void reloadIfPending(Activity activity) {
        // The flag is cleared before loadAd runs, so a failed retry finds "0" and stops. Example:
        // adType "f", prepareAd sets "1", the load fails, onError calls here, the flag becomes
        // "0", adType is swapped and loadAd runs again; if that load fails too, this test is false
        // and nothing more loads.
        if (needsReload.equals("1")) {
            needsReload = "0";
            adType = AdPlacementResolver.getNativeFail(adType);
            loadAd(activity);
        }
    }

    public static void loadAd(Activity activity) {
        // Exact "g" is tested first; any other value containing "gs" falls to the next branch,
        // while "fs" contains no "gs" and reaches its own branch.
        if (adType.equals("g")) {
            if (AdsConstantClass.trueFlag) {
                AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-3940256099942544/2247696110");
                builder.forNativeAd(new SecondaryNativeListener());
                // Video in the ad starts muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(options);
                builder.withAdListener(new SecondaryReloadListener(activity)).build().loadAd(new AdRequest.Builder().build());
            } else {
                // With trueFlag off, no request is made and the slot is cleared.
                googleNativeAd = null;
            }
        } else if (adType.contains("gs")) {
            // The unit id comes from AdCounters.getGoogleNativeId for the whole adType string, so
            // every value containing "gs" shares this branch but is looked up on its own.
            String adId = AdCounters.getGoogleNativeId(adType);
            if (AdsConstantClass.trueFlag) {
                new AdLoader.Builder(activity, adId)
                        .forNativeAd(new AdManagerNativeLoadListener())
                        .withAdListener(new ReloadOnFailListener(activity))
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build()
                        .loadAd(new AdManagerAdRequest.Builder().build());
            } else {
                adManagerNativeAd = null;
            }
        } else if (adType.equals("f")) {
            // The "f" and "fs" branches differ only in the placement id they pass to
            // loadFacebookAd.
            loadFacebookAd(activity, "IMG_16_9_LINK#YOUR_PLACEMENT_ID");
        } else if (adType.equals("fs")) {
            loadFacebookAd(activity, AdsConstantClass.imageLink169AltId);
        } else if (adType.equals("a")) {
            if (AdsConstantClass.falseFlag) {
                // The loader and listener are built on every call, even when the state gate below
                // blocks the load.
                MaxNativeAdLoader loader = new MaxNativeAdLoader("YOUR_MAX_AD_UNIT_ID", activity);
                loader.setNativeAdListener(new NativeAdLoadListener(activity));
                // Example: the first call finds loadState 0, sets adTypeOne and loads; a second
                // call before any result sees adTypeOne and skips, so loads never overlap. After a
                // success, adTypeTwo blocks new loads until the state returns to 0 or adTypeThree.
                if (loadState == 0 || loadState == AdsConstantClass.adTypeThree) {
                    loadState = AdsConstantClass.adTypeOne;
                    loader.loadAd();
                }
            } else {
                // With falseFlag off, the slot is cleared and the gate reset, so a later call with
                // the flag on can load at once.
                applovinAd = null;
                loadState = 0;
            }
        }
    }

    /**
     * Each call creates a new NativeAd whose listener writes the shared facebookAd slot:
     * onAdLoaded stores the ad, and onError clears it and runs the armed retry, if any. The
     * placement id is passed through unchanged.
     */
    public static void loadFacebookAd(Activity activity, String placementId) {
        NativeAdBase nba = new NativeAd(activity, placementId);
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                facebookAd = null;
                reloadIfPending(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookAd = ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the load.
        nba.loadAd(nba.buildLoadAdConfig()
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withAdListener(adListener)
                .build());
    }

    /**
     * Needs a network connection and a remote config whose nativePreloadFlag is neither null nor 0. It
     * advances the rotation and arms one retry before loading.
     */
    public static void prepareAd(Activity activity) {
        // Short-circuit order makes the config null check guard the field reads on the next line.
        if (AdsConstantClass.isNetworkAvailable(activity) && AdConfig.getConfig() != null) {
            if (AdConfig.getConfig().nativePreloadFlag != null && AdConfig.getConfig().nativePreloadFlag != 0) {
                adType = AdCounters.nextNativeSequenceId();
                // The retry is armed before loadAd, so a failure reported for this load triggers
                // exactly one retry.
                needsReload = "1";
                loadAd(activity);
            }
        }
    }

    /**
     * AdConfig.getConfig() must be non-null, because its backgroundColor is read first, and the
     * layout must contain views with every looked-up id. mediaParam becomes the media view's
     * layout height; when isLarge is true, no media view is bound and mediaParam is ignored.
     */
    public static void bindNativeAdView(Activity activity, int mediaParam,
                                        com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                        NativeAdView adView, boolean isLarge) {
        // Empty or "0" selects the resource color; any other value goes to Color.parseColor, for
        // example "#1E1E1E", and a string it cannot parse throws IllegalArgumentException.
        if (AdConfig.getConfig().backgroundColor.equals("") || AdConfig.getConfig().backgroundColor.equals("0")) {
            adView.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            adView.setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
        }

        // The asset views are registered on the NativeAdView before setNativeAd at the end, so the
        // SDK finds them when the ad is attached.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (!isLarge) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            adView.getMediaView().getLayoutParams().height = mediaParam;
        }

        // INVISIBLE keeps the body's space in the layout, unlike the icon, which is set to GONE.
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
            // Configured text replaces the ad's own call to action unless it is null or "0".
            if (AdConfig.getConfig().buttonText == null || AdConfig.getConfig().buttonText.equals("0")) {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            } else {
                ((Button) adView.getCallToActionView()).setText(AdConfig.getConfig().buttonText);
            }
            // roundedButton 0 picks rounded_5; any other value picks btn_rounded_20.
            if (AdConfig.getConfig() == null || AdConfig.getConfig().roundedButton == 0) {
                adView.getCallToActionView().setBackgroundResource(R.drawable.rounded_5);
            } else {
                adView.getCallToActionView().setBackgroundResource(R.drawable.btn_rounded_20);
            }
            // The tint goes onto the background just chosen, and the tinted drawable is set back
            // on the button.
            Drawable background = adView.getCallToActionView().getBackground();
            if (AdConfig.getConfig().buttonColor == null || AdConfig.getConfig().buttonColor.equals("0")) {
                DrawableCompat.setTint(background, activity.getResources().getColor(R.color.adsbuttonColor));
            } else {
                DrawableCompat.setTint(background, Color.parseColor(AdConfig.getConfig().buttonColor));
            }
            adView.getCallToActionView().setBackground(background);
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

        // Attaching the ad comes after all views are filled and styled.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();
        // Video callbacks are registered only when the media has video content.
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
