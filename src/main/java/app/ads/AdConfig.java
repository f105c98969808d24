/*
 * Turns a downloaded JSON config into the app's ad settings and starts the ad SDKs. parseFlags
 * keeps the response's "Flags" object, and getIntConfig and getStringConfig read one flag's
 * "value" from it, so flags must be non-null before initializeAds runs. initializeAds fills a
 * fresh AdsSettings, copies ad unit ids into AdsConstantClass, builds the trending and popup app
 * lists, publishes the settings through config, and splits the fail strings into
 * AdPlacementResolver's lists. With isShowSplash it also stores notification values and starts the
 * splash timer. It then initializes the Google Mobile Ads, Audience Network, AppLovin and Unity
 * Ads SDKs, each behind its own initialized check.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.KeyValue;
import app.model.AdsSettings;
import app.model.PopupAd;
import app.model.TrendingApp;

public class AdConfig {

    /**
     * Read by AdCounters and the other ad code. initializeAds swaps in a new object, so a
     * reference kept from earlier still holds the old values; fetch it through getConfig each
     * time.
     */
    public static AdsSettings config = new AdsSettings();
    /**
     * Holds the response's "Flags" object, or null when parseFlags found none. The flag getters
     * use it without a null check.
     */
    public static JSONObject flags;

    /**
     * Used as the Context for preferences and cast to SplashActivity by the startup callbacks, so
     * it must be set before a config response is handled.
     */
    public static Activity activity;

    /**
     * optJSONObject gives null when "Flags" is absent or is not a JSON object. Callers test
     * getFlags() for null to tell a usable config from an unusable one.
     */
    public static void parseFlags(JSONObject response) {
        try {
            flags = response.optJSONObject("Flags");
        } catch (Exception e) {
            flags = null;
        }
    }

    public static AdsSettings getConfig() {
        return config;
    }

    /**
     * Only a missing or non-object flag entry returns def. An entry whose "value" is absent or not
     * numeric gives 0 through optInt. Example: {"show_rate":{"value":3}} gives 3, {"show_rate":{}}
     * gives 0, and no show_rate entry gives def.
     */
    public static Integer getIntConfig(String key, Integer def) {
        if (getFlags().optJSONObject(key) == null) {
            return def;
        }
        Integer rs = getFlags().optJSONObject(key).optInt("value");
        if (rs != null) {
            return rs;
        }
        return def;
    }

    /**
     * Same lookup for text. A missing entry returns def, but an entry without "value" returns the
     * empty string from optString. A numeric value comes back as its text, so {"value":5} gives
     * "5".
     */
    public static String getStringConfig(String key, String def) {
        if (getFlags().optJSONObject(key) == null) {
            return def;
        }
        String rs = getFlags().optJSONObject(key).optString("value");
        if (rs != null) {
            return rs;

        }
        return def;
    }

    public static JSONObject getFlags() {
        return flags;
    }

    /**
     * Must run after parseFlags has set non-null flags, because every flag read below goes through
     * getFlags(). response supplies the top-level Trending_Apps and Popup_Ads arrays.
     */
    public static void initializeAds(Context context, JSONObject response, boolean isShowSplash) {
        // config is reset to empty defaults first and replaced with the filled object only near
        // the end. A getConfig call during this method therefore sees defaults, not half-filled
        // settings.
        config = new AdsSettings();
        AdsSettings settings = new AdsSettings();

        // These are the defaults for absent flags. "0" is also the value that the fail parsing
        // below and AdCounters.nextAppOpenId treat as off.
        final int zero = 0;
        final String noData = "0";

        settings.adsPriority = AdConfig.getIntConfig("ads_priority", zero);
        settings.showRate = AdConfig.getIntConfig("show_rate", zero);
        settings.adsSequence = AdConfig.getStringConfig("ads_sequence", noData);
        settings.showBanner = AdConfig.getIntConfig("show_banner", zero);
        settings.bannerSequence = AdConfig.getStringConfig("banner_sequence", noData);
        settings.showNativePriority = AdConfig.getIntConfig("show_native_priority", zero);
        settings.showNative = AdConfig.getStringConfig("show_native", noData);
        settings.getStarted = AdConfig.getIntConfig("get_started", zero);
        settings.appOpen = AdConfig.getStringConfig("app_open", noData);
        settings.unityGameIdCheck = AdConfig.getStringConfig("unity_game_id_check", noData);
        settings.notiText = AdConfig.getStringConfig("noti_text", noData);
        settings.notiTime = AdConfig.getStringConfig("noti_time", noData);
        settings.isNotification = AdConfig.getStringConfig("is_notification", noData);
        settings.isShowInterstitialOnBack = AdConfig.getIntConfig("isShowIntrestitialOnBack", zero);
        settings.isPreloadInterstitial = AdConfig.getStringConfig("is_preload_Interstitial", noData);
        settings.isPreloadNative = AdConfig.getStringConfig("is_preload_native", noData);
        settings.isShowAppOpenOnBack = AdConfig.getIntConfig("isShowAppOpenOnBack", zero);

        settings.isShowAppOpenOnStart = AdConfig.getIntConfig("is_show_appOpen_on_start", zero);
        settings.isShowExtraNative = AdConfig.getIntConfig("is_show_extra_native", zero);
        settings.showExtraInterstitialPriority = AdConfig.getIntConfig("show_extra_interstitial_priority", zero);
        settings.listAdsPriority = AdConfig.getIntConfig("list_ads_priority", zero);

        settings.isHideNavigation = AdConfig.getIntConfig("is_hide_navigation", zero);
        settings.nativeStaticText = AdConfig.getStringConfig("native_static_text", noData);
        settings.adsBgColor = AdConfig.getStringConfig("Ads_BG_Color", noData);
        settings.adsButtonColor = AdConfig.getStringConfig("Ads_Button_Color", noData);

        settings.isNativeButtonRounded = AdConfig.getIntConfig("is_native_button_rounded", zero);
        settings.isUpdate = AdConfig.getIntConfig("is_update", zero);
        settings.adsPopupPriority = AdConfig.getIntConfig("ads_popup_priority", zero);

        settings.appVersionCode = AdConfig.getStringConfig("app_version_code", noData);

        // Unlike most flags, this defaults to 1 when absent, and reward_ad_repeat_show_time_min
        // just below defaults to 2.
        settings.isSkipScreen = AdConfig.getIntConfig("is_skip_screen", 1);
        settings.showReward = AdConfig.getStringConfig("show_reward", noData);
        ///reward Ad
        settings.rewardAdRepeatShowTimeMin = AdConfig.getIntConfig("reward_ad_repeat_show_time_min", 2);

        settings.isShowExtraScreen = AdConfig.getIntConfig("is_show_extra_screen", zero);
        settings.interstitialFail = AdConfig.getStringConfig("is_interstitial_fail", noData);
        settings.interstitialFailRecheck = AdConfig.getStringConfig("is_interstitial_fail_recheck", noData);
        settings.nativeFail = AdConfig.getStringConfig("is_native_fail", noData);
        settings.appOpenFail = AdConfig.getStringConfig("is_app_open_fail", noData);
        settings.bannerFail = AdConfig.getStringConfig("is_banner_fail", noData);
        settings.rewardedFail = AdConfig.getStringConfig("is_rewarded_fail", noData);
        // the same values under the names their readers use
        settings.secondInterstitialFrequency = settings.interstitialPrepareFlag = settings.adsPriority;
        // Each chain assigns right to left, so every field named in it gets the parsed value on
        // the far right. Assigning one of these fields later leaves the others unchanged.
        settings.interstitialFrequency = settings.interstitialStatus = settings.interstitialLoaderFlag = settings.showExtraInterstitialPriority;
        settings.interstitialCycleCount = settings.interstitialCount = settings.interstitialStoreFlag = settings.isShowInterstitialOnBack;
        settings.appOpenCycleCount = settings.isShowAppOpenOnBack;
        settings.splashAppOpenFlag = settings.isShowAppOpenOnStart;
        settings.bannerFrequency = settings.bannerPreloadFlag = settings.bannerFlag = settings.showBanner;
        settings.nativeFrequency = settings.nativeAdStatus = settings.showNativePriority;
        settings.buttonStyle = settings.roundedButton = settings.roundedButtons = settings.ctaRoundedButton
                = settings.adsButtonStyle = settings.nativeButtonStyle = settings.isNativeButtonRounded;
        settings.rewardTimeoutMinutes = settings.rewardMinutes = settings.rewardAdRepeatShowTimeMin;
        settings.updateType = settings.isUpdate;
        settings.listAdInterval = settings.adInterval = settings.listAdsPriority;
        settings.trendingDialogFrequency = settings.adsPopupPriority;
        settings.rateInterval = settings.showRate;
        settings.useNewInterstitialSystem = settings.interstitialAdsStatus = settings.isPreloadInterstitial;
        settings.useNewAdSystem = settings.nativeAdsStatus = settings.isPreloadNative;
        settings.backgroundColor = settings.bannerBackgroundColor = settings.adBackgroundColor = settings.nativeBackgroundColor = settings.adsBgColor;
        settings.buttonColor = settings.ctaButtonColor = settings.nativeButtonColor = settings.adsButtonColor;
        settings.buttonText = settings.callToActionText = settings.ctaButtonText = settings.nativeButtonText
                = settings.adsButtonText = settings.nativeStaticText;
        settings.rewardAdIds = settings.rewardMode = settings.rewardFlag = settings.showReward;
        settings.requiredVersion = settings.appVersionCode;
        settings.appOpenStatus = settings.googleAdStatus = settings.appOpen;
        settings.notificationStatus = settings.isNotification;
        settings.screenFlow = settings.getStarted;
        settings.appListFlag = settings.isShowExtraScreen;
        settings.onboardingFlag = settings.isSkipScreen;


        // A unit string may hold several ids joined by "@", and the AdCounters getGoogle id
        // methods pick one by index; for example "u0@u1" with "gs1" yields u1. An absent flag
        // stores "0".
        AdsConstantClass.interstitialAdUnit = AdConfig.getStringConfig("google_interstitial", noData);
        AdsConstantClass.nativeAdUnit = AdConfig.getStringConfig("google_native", noData);
        AdsConstantClass.appOpenAdUnit = AdConfig.getStringConfig("google_app_open", noData);
        AdsConstantClass.bannerAdUnit = AdConfig.getStringConfig("google_banner", noData);
        AdsConstantClass.rewardedAdUnit = AdConfig.getStringConfig("google_reward", noData);


        // The AdsConstantClass field names here don't match the flag keys; the key on the right is
        // what each field holds.
        AdsConstantClass.imageLink169Id = AdConfig.getStringConfig("facebook_interstitial", noData);
        AdsConstantClass.imageLink169AltId = AdConfig.getStringConfig("facebook_native", noData);
        AdsConstantClass.appInstallImageId = AdConfig.getStringConfig("facebook_banner", noData);
        AdsConstantClass.videoLinkId = AdConfig.getStringConfig("facebook_reward", noData);


        // Used for Unity Ads initialization below only when unity_game_id_check is "1".
        AdsConstantClass.appId = AdConfig.getStringConfig("unity_game_id", noData);


        // trending
        JSONArray trendingAppsArray = response.optJSONArray("Trending_Apps");
        ArrayList<TrendingApp> apps = new ArrayList<>();

        // Each array element becomes one TrendingApp, and fields missing from an element come back
        // as empty strings. A missing array gives an empty list, so trendingApps is never null
        // after this method.
        if (trendingAppsArray != null) {
            for (int i = 0; i < trendingAppsArray.length(); i++) {
                TrendingApp trendingApp = new TrendingApp();
                trendingApp.appId = trendingAppsArray.optJSONObject(i).optString("app_id");
                trendingApp.appName = trendingAppsArray.optJSONObject(i).optString("app_name");
                trendingApp.appIcon = trendingAppsArray.optJSONObject(i).optString("app_icon");
                trendingApp.appDescription = trendingAppsArray.optJSONObject(i).optString("app_description");
                apps.add(trendingApp);
            }

            settings.trendingApps = apps;
        } else {
            settings.trendingApps = new ArrayList<>();
        }


        // popup ads
        JSONArray popupAds = response.optJSONArray("Popup_Ads");
        ArrayList<PopupAd> popup = new ArrayList<>();
        // Popup entries are read the same way as trending apps, in array order. A missing
        // Popup_Ads array gives an empty list.
        if (popupAds != null) {
            for (int i = 0; i < popupAds.length(); i++) {
                PopupAd popupAd = new PopupAd();
                popupAd.appId = popupAds.optJSONObject(i).optString("app_id");
                popupAd.appName = popupAds.optJSONObject(i).optString("app_name");
                popupAd.appIcon = popupAds.optJSONObject(i).optString("app_icon");
                popupAd.appDescription = popupAds.optJSONObject(i).optString("app_description");

                String is_redirect = popupAds.optJSONObject(i).optString("is_redirect");
                popup.add(popupAd);

            }
            settings.popupAds = popup;
        } else {
            settings.popupAds = new ArrayList<>();
        }

        // Publishes the settings. From here getConfig() returns this object, which the splash and
        // Unity steps below read.
        config = settings;

        //// fails
        if (settings.interstitialFail != null && !settings.interstitialFail.equals("0")) {
            // Fail flags hold "key:value" pairs separated by commas, and "0" means none. Example:
            // "a:b,c,d:e:f" adds (a,b) and (d,e); "c" has no colon and is skipped, and text after
            // a second colon is dropped. Pairs are appended to the static lists, and since lookups
            // return the first match, an earlier entry wins over a later duplicate.
            String[] intsFail = settings.interstitialFail.split(",");
            for (int i = 0; i < intsFail.length; i++) {
                String[] fails = intsFail[i].split(":");
                if (fails != null && fails.length > 1) {
                    AdPlacementResolver.interstitialFails.add(new KeyValue(fails[0], fails[1]));
                }
            }
        }

        // Same pair format, stored for the recheck lookup.
        if (settings.interstitialFailRecheck != null && !settings.interstitialFailRecheck.equals("0")) {
            String[] intsFailRecheck = settings.interstitialFailRecheck.split(",");
            for (int i = 0; i < intsFailRecheck.length; i++) {
                String[] fails = intsFailRecheck[i].split(":");
                if (fails != null && fails.length > 1) {
                    AdPlacementResolver.interstitialRecheckFails.add(new KeyValue(fails[0], fails[1]));
                }
            }
        }

        // Same format for native, and the next blocks repeat it for app open, banner and rewarded.
        if (settings.nativeFail != null && !settings.nativeFail.equals("0")) {
            String[] intsNativeFails = settings.nativeFail.split(",");
            for (int i = 0; i < intsNativeFails.length; i++) {
                String[] fails = intsNativeFails[i].split(":");
                if (fails != null && fails.length > 1) {
                    AdPlacementResolver.nativeFails.add(new KeyValue(fails[0], fails[1]));
                }
            }
        }

        if (settings.appOpenFail != null && !settings.appOpenFail.equals("0")) {
            String[] intsNativeFails = settings.appOpenFail.split(",");
            for (int i = 0; i < intsNativeFails.length; i++) {
                String[] fails = intsNativeFails[i].split(":");
                if (fails != null && fails.length > 1) {
                    AdPlacementResolver.appOpenFails.add(new KeyValue(fails[0], fails[1]));
                }
            }
        }

        if (settings.bannerFail != null && !settings.bannerFail.equals("0")) {
            String[] intsNativeFails = settings.bannerFail.split(",");
            for (int i = 0; i < intsNativeFails.length; i++) {
                String[] fails = intsNativeFails[i].split(":");
                if (fails != null && fails.length > 1) {
                    AdPlacementResolver.bannerFails.add(new KeyValue(fails[0], fails[1]));
                }
            }
        }

        if (settings.rewardedFail != null && !settings.rewardedFail.equals("0")) {
            String[] intsNativeFails = settings.rewardedFail.split(",");
            for (int i = 0; i < intsNativeFails.length; i++) {
                String[] fails = intsNativeFails[i].split(":");
                if (fails != null && fails.length > 1) {
                    AdPlacementResolver.rewardedFails.add(new KeyValue(fails[0], fails[1]));
                }
            }
        }

        // Only the splash path stores notification time and text in preferences through
        // AdConfig.activity and starts the timer that continues startup.
        if (isShowSplash) {
            AdsPreferences.putString(AdConfig.activity, "noti_time", AdConfig.getConfig().notiTime);
            AdsPreferences.putString(AdConfig.activity, "noti_text", AdConfig.getConfig().notiText);

            final SplashTimerCallback listener = new SplashTimerCallback();

            // Runs for at most 5000 ms, checking every 1000 ms. SplashTimerCallback fires as soon
            // as the AdMob and AppLovin flags in AdsConstantClass are both set, or when the 5 s
            // run out.
            new SplashCountDownTimer(5000L, 1000L, listener).start();
        }

        // These are the same flags SplashCountDownTimer polls, so the splash waits on them.
        if (!AdsConstantClass.isAdMobInitialized) {
            MobileAds.initialize(context, new AdsInitListener());
        }

        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }

        if (!AdsConstantClass.isAppLovinInitialized) {
            // The mediation provider is set on the instance before initializeSdk runs.
            AppLovinSdk.getInstance(context)
                    .setMediationProvider(AppLovinMediationProvider.MAX);
            AppLovinSdk.initializeSdk(context, new AppLovinInitListener());
        }

        // The configured game id is used only when config exists, unity_game_id_check is exactly
        // "1" and an id was stored; otherwise a fixed literal is used. An empty configured id, as
        // from a flag entry with no "value", skips initialization.
        if (!UnityAds.isInitialized()) {
            String unityId;
            if (AdConfig.getConfig() != null
                    && AdConfig.getConfig().unityGameIdCheck != null
                    && AdsConstantClass.appId != null
                    && AdConfig.getConfig().unityGameIdCheck.equals("1")) {
                unityId = AdsConstantClass.appId;
            } else {
                unityId = "UNITY_GAME_ID";
            }

            if (unityId != null && !unityId.equals("")) {
                // The false argument is UnityAds.initialize's test-mode flag.
                UnityAds.initialize(context, unityId, false);
            }
        }
    }
}
