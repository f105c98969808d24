/*
 * Load listener for Unity Ads interstitial loads started by InterstitialAdManager on network "u".
 * Success clears unityLoading, sets unityLoaded and shows the ad at once. Failure clears both
 * flags and calls advance to try a fallback network.
 */
package app.ads4;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class UnityLoadListener implements IUnityAdsLoadListener {
    public final Activity activity;

    public UnityLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsAdLoaded(String s) {

         InterstitialAdManager.unityLoading = false;
         // unityLoaded must be true before showInterstitial runs, since that flag is the only
         // readiness check for Unity.
         InterstitialAdManager.unityLoaded = true;
        InterstitialAdManager.showInterstitial(activity);

    }

    @Override
    public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {

         InterstitialAdManager.unityLoading = false;
         InterstitialAdManager.unityLoaded = false;
        InterstitialAdManager.advance(activity);
    }
}
