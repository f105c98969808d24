package app.model;

import java.util.ArrayList;

/**
 * The remote config's flags as AdConfig.initializeAds sets them. A flag is read under several
 * names; initializeAds copies each key's value to all of them. Every field starts at the value a
 * missing key gives, so an app with no config yet goes on with ads off.
 */
public class AdsSettings {
    // keyed flags (AdConfig.initializeAds)
    public Integer adsPriority = 0, showRate = 0, showBanner = 0, showNativePriority = 0, getStarted = 0,
            isShowInterstitialOnBack = 0, isShowAppOpenOnBack = 0, isShowAppOpenOnStart = 0, isShowExtraNative = 0,
            showExtraInterstitialPriority = 0, listAdsPriority = 0, isHideNavigation = 0, isNativeButtonRounded = 0,
            isUpdate = 0, adsPopupPriority = 0, isSkipScreen = 1, rewardAdRepeatShowTimeMin = 2, isShowExtraScreen = 0;
    /**
     * String flags start at "0", the same value a missing key gives.
     */
    public String adsSequence = "0", bannerSequence = "0", showNative = "0", appOpen = "0", unityGameIdCheck = "0",
            notiText = "0", notiTime = "0", isNotification = "0", isPreloadInterstitial = "0", isPreloadNative = "0",
            nativeStaticText = "0", adsBgColor = "0", adsButtonColor = "0", appVersionCode = "0", showReward = "0",
            interstitialFail = "0", interstitialFailRecheck = "0", nativeFail = "0", appOpenFail = "0",
            bannerFail = "0", rewardedFail = "0";
    /**
     * Starts empty rather than null, so adapters calling size() before any config arrives get 0.
     */
    public ArrayList<TrendingApp> trendingApps = new ArrayList<>();
    /**
     * Starts empty for the same reason: readers get size 0 before the config loads.
     */
    public ArrayList<PopupAd> popupAds = new ArrayList<>();

    // the same flags under the names their readers use
    public Integer secondInterstitialFrequency = 0, interstitialPrepareFlag = 0; // ads_priority
    /**
     * Each name listed against one key must hold that key's value. initializeAds copies it to
     * every name, and a name it skips keeps its default, so readers of different names would
     * disagree.
     */
    public Integer interstitialFrequency = 0, interstitialStatus = 0, interstitialLoaderFlag = 0; // show_extra_interstitial_priority
    public Integer interstitialCycleCount = 0, interstitialCount = 0, interstitialStoreFlag = 0; // isShowIntrestitialOnBack
    public Integer appOpenCycleCount = 0; // isShowAppOpenOnBack
    public Integer splashAppOpenFlag = 0; // is_show_appOpen_on_start
    public Integer bannerFrequency = 0, bannerPreloadFlag = 0, bannerFlag = 0; // show_banner
    public Integer nativeFrequency = 0, nativeAdStatus = 0; // show_native_priority
    public Integer buttonStyle = 0, roundedButton = 0, roundedButtons = 0, ctaRoundedButton = 0, adsButtonStyle = 0,
            nativeButtonStyle = 0; // is_native_button_rounded
    /**
     * Both default to 2, matching rewardAdRepeatShowTimeMin, so the three names agree before any
     * config arrives.
     */
    public Integer rewardTimeoutMinutes = 2, rewardMinutes = 2; // reward_ad_repeat_show_time_min
    public Integer updateType = 0; // is_update
    public Integer listAdInterval = 0, adInterval = 0; // list_ads_priority
    public Integer trendingDialogFrequency = 0; // ads_popup_priority
    public Integer rateInterval = 0; // show_rate
    /**
     * String aliases default to "0", the same as their key's field.
     */
    public String useNewInterstitialSystem = "0", interstitialAdsStatus = "0"; // is_preload_Interstitial
    public String useNewAdSystem = "0", nativeAdsStatus = "0"; // is_preload_native
    public String backgroundColor = "0", bannerBackgroundColor = "0", adBackgroundColor = "0", nativeBackgroundColor = "0"; // Ads_BG_Color
    public String buttonColor = "0", ctaButtonColor = "0", nativeButtonColor = "0"; // Ads_Button_Color
    public String buttonText = "0", callToActionText = "0", ctaButtonText = "0", nativeButtonText = "0",
            adsButtonText = "0"; // native_static_text
    public String rewardAdIds = "0", rewardMode = "0", rewardFlag = "0"; // show_reward
    public String requiredVersion = "0"; // app_version_code
    public String appOpenStatus = "0", googleAdStatus = "0"; // app_open
    public String notificationStatus = "0"; // is_notification
    public Integer screenFlow = 0; // get_started
    public Integer appListFlag = 0; // is_show_extra_screen
    public Integer onboardingFlag = 0; // is_skip_screen

    // read, but set by no key: the value that lets the app go on
    public Integer guideFlag = 0, backPressMode = 0, backAdMode = 0, exitAdMode = 0, adsMode = 0, nativeAdCount = 0,
            interstitialPreloadFlag = 0, nativeAdsFlag = 0, nativePreloadFlag = 0, adsEnabled = 0, nativeAdEnabled = 0;
    public String adType = "0";
}
