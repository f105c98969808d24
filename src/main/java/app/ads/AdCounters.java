/*
 * Keeps static rotation counters that pick the next ad slot from the settings in
 * AdConfig.getConfig(). The int methods step a counter and wrap it at a configured count. The
 * String methods cycle through comma-separated lists from the config. The getGoogle id methods
 * pick one "@"-separated unit id from AdsConstantClass by a "gs" key. initializeAds leaves these
 * counters unchanged, so they carry over into a new config.
 */
package app.ads;

import com.bradaria.Ads.AdsOther.AdsConstantClass;

public class AdCounters {

    public static int adPriorityIndex = 0;
    public static int adSequenceIndex = 0;
    public static int nativePriorityIndex = 0;
    public static int nativeSequenceIndex = 0;
    public static int bannerSequenceIndex = 0;
    public static int bannerIndex = 0;
    public static int rewardIndex = 0;
    public static int appOpenIndex = 0;
    public static int interstitialSequenceIndex = 0;
    public static int extraInterstitialIndex = 0;
    public static int nativeExtraIndex = 0;

    /**
     * Increments before comparing, so the first call returns 1. With adsPriority 3, calls return
     * 1, 2, 0, 1, 2, 0; with adsPriority 0 or 1, every call returns 0.
     */
    public static int nextAdPriorityIndex() {
        adPriorityIndex++;
        if (adPriorityIndex >= AdConfig.getConfig().adsPriority) {
            adPriorityIndex = 0;
        }
        return adPriorityIndex;
    }

    /**
     * Wraps before reading, which also keeps the index in range if a new config shortened the
     * list. Example: "a,b" yields a, b, a. The default "0" always yields "0".
     */
    public static String nextAdSequenceId() {
        String result = "0";
        if (AdConfig.getConfig().adsSequence != null) {
            String[] sequence = AdConfig.getConfig().adsSequence.split(",");
            if (adSequenceIndex >= sequence.length) {
                adSequenceIndex = 0;
            }
            result = sequence[adSequenceIndex];
            adSequenceIndex++;
        }
        return result;
    }

    /**
     * Same stepping as nextAdPriorityIndex, bounded by showNativePriority.
     */
    public static int nextNativePriorityIndex() {
        nativePriorityIndex++;
        if (nativePriorityIndex >= AdConfig.getConfig().showNativePriority) {
            nativePriorityIndex = 0;
        }
        return nativePriorityIndex;
    }

    public static String nextNativeSequenceId() {
        String result = "0";
        if (AdConfig.getConfig().showNative != null) {
            String[] sequence = AdConfig.getConfig().showNative.split(",");
            if (nativeSequenceIndex >= sequence.length) {
                nativeSequenceIndex = 0;
            }
            result = sequence[nativeSequenceIndex];
            nativeSequenceIndex++;
        }
        return result;
    }

    public static String nextBannerSequenceId() {
        String result = "0";
        if (AdConfig.getConfig().bannerSequence != null) {
            String[] sequence = AdConfig.getConfig().bannerSequence.split(",");
            if (bannerSequenceIndex >= sequence.length) {
                bannerSequenceIndex = 0;
            }
            result = sequence[bannerSequenceIndex];
            bannerSequenceIndex++;
        }
        return result;
    }

    /**
     * Unlike the other sequence methods, a value of "0" returns "0" without advancing
     * appOpenIndex.
     */
    public static String nextAppOpenId() {
        String result = "0";
        if (AdConfig.getConfig().appOpen != null && !AdConfig.getConfig().appOpen.equals("0")) {
            String[] sequence = AdConfig.getConfig().appOpen.split(",");
            if (appOpenIndex >= sequence.length) {
                appOpenIndex = 0;
            }
            result = sequence[appOpenIndex];
            appOpenIndex++;
        }
        return result;
    }

    /**
     * Same wrap rule as nextAdPriorityIndex, bounded by showBanner.
     */
    public static int nextBannerIndex() {
        int i = bannerIndex + 1;
        bannerIndex = i;
        if (bannerIndex >= AdConfig.getConfig().showBanner) {
            bannerIndex = 0;
        }
        return bannerIndex;
    }

    /**
     * Same wrap rule, bounded by showExtraInterstitialPriority.
     */
    public static int nextExtraInterstitialIndex() {
        extraInterstitialIndex++;
        if (extraInterstitialIndex >= AdConfig.getConfig().showExtraInterstitialPriority) {
            extraInterstitialIndex = 0;
        }
        return extraInterstitialIndex;
    }

    /**
     * "gs" picks the first id, and "gsN" picks index N for N from 1 to count minus 1. With
     * "u0@u1@u2", "gs2" gives u2. "gs0" and "gs5" match nothing and return the empty string, where
     * the native and banner versions return "0".
     */
    public static String getGoogleInterstitialId(String failId) {
        String[] intIds = AdsConstantClass.interstitialAdUnit.split("@");

        for (int t = 0; t < intIds.length; ++t) {
            if (failId.equals("gs")) {
                return intIds[0];
            }

            if (failId.equals("gs" + t) && !failId.equals("gs") && t != 0) {
                return intIds[t];
            }
        }

        return "";
    }

    public static String getGoogleNativeId(String failId) {
        String[] intIds = AdsConstantClass.nativeAdUnit.split("@");
        String result = "0";

        for (int t = 0; t < intIds.length; ++t) {
            if (failId.equals("gs")) {
                return intIds[0];
            }

            if (failId.equals("gs" + t) && !failId.equals("gs") && t != 0) {
                return intIds[t];
            }
        }

        return result;
    }

    public static String getGoogleBannerId(String failId) {
        String[] intIds = AdsConstantClass.bannerAdUnit.split("@");
        String result = "0";

        for (int t = 0; t < intIds.length; ++t) {
            if (failId.equals("gs")) {
                return intIds[0];
            }

            if (failId.equals("gs" + t) && !failId.equals("gs") && t != 0) {
                return intIds[t];
            }
        }

        return result;
    }

    /**
     * null or "0" returns "0", and "g" returns a fixed literal unit id. "gs" is checked before the
     * loop, and "gsN" then works as in getGoogleInterstitialId.
     */
    public static String getGoogleAppOpenId(String failId) {
        if (failId == null
                || failId.equals("0")) {
            return "0";
        }
        if (failId.equals("g")) {
            return "ca-app-pub-3940256099942544/3419835294";
        }

        String[] intIds = AdsConstantClass.appOpenAdUnit.split("@");
        String result = "0";

        if (failId.equals("gs")) {
            return intIds[0];
        }

        for (int t = 0; t < intIds.length; ++t) {
            if (failId.equals("gs" + t) && !failId.equals("gs") && t != 0) {
                return intIds[t];
            }
        }

        return result;
    }
}
