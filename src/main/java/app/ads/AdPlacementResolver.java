/*
 * Holds the key/value pairs that AdConfig.initializeAds parses from the fail flags, one list per
 * ad format, and looks up a value by key. Each getter scans its list in order and returns the
 * value of the first pair whose key equals the argument, or "0" when none does. The key must not
 * be null, since equals is called on it.
 */
package app.ads;

import java.util.ArrayList;

import app.model.KeyValue;

public class AdPlacementResolver {
    /**
     * initializeAds appends to these lists. Duplicate keys are kept, but the getters return only
     * the first.
     */
    public static ArrayList<KeyValue> interstitialFails = new ArrayList<>();
    public static ArrayList<KeyValue> interstitialRecheckFails = new ArrayList<>();
    public static ArrayList<KeyValue> nativeFails = new ArrayList<>();
    public static ArrayList<KeyValue> appOpenFails = new ArrayList<>();
    public static ArrayList<KeyValue> bannerFails = new ArrayList<>();
    public static ArrayList<KeyValue> rewardedFails = new ArrayList<>();

    /**
     * Example: with pairs (a,b) and (a,c), getInterstitialFail("a") returns "b" and
     * getInterstitialFail("x") returns "0".
     */
    public static String getInterstitialFail(String key) {
        String result = "0";
        if (interstitialFails != null) {
            for (int i = 0; i < interstitialFails.size(); i++){
                if (key.equals(interstitialFails.get(i).key)) {
                    result = interstitialFails.get(i).value;
                    break;
                }
            }
        }

        return result;
    }

    public static String getInterstitialRecheckFail(String key) {
        String result = "0";
        if (interstitialRecheckFails != null) {

            for (int i = 0; i < interstitialRecheckFails.size(); i++){
                if (key.equals(interstitialRecheckFails.get(i).key)) {
                    result = interstitialRecheckFails.get(i).value;
                    break;
                }
            }
        }

        return result;
    }

    public static String getNativeFail(String key) {
        String result = "0";
        if (nativeFails != null) {

            for (int i = 0; i < nativeFails.size(); i++){
                if (key.equals(nativeFails.get(i).key)) {
                    result = nativeFails.get(i).value;
                    break;
                }
            }
        }

        return result;
    }

    public static String getAppOpenFail(String key) {
        String result = "0";
        if (appOpenFails != null) {

            for (int i = 0; i < appOpenFails.size(); i++){
                if (key.equals(appOpenFails.get(i).key)) {
                    result = appOpenFails.get(i).value;
                    break;
                }
            }
        }

        return result;
    }

    public static String getBannerFail(String key) {
        String result = "0";
        if (bannerFails != null) {

            for (int i = 0; i < bannerFails.size(); i++){
                if (key.equals(bannerFails.get(i).key)) {
                    result = bannerFails.get(i).value;
                    break;
                }
            }
        }

        return result;
    }
    
}
