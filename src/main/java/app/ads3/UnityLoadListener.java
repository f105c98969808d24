/*
 * Reports a Unity interstitial load back to InterstitialAdManager. Success marks a placement
 * ready; failure clears readiness and moves the chain to its fallback network.
 */
package app.ads3;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class UnityLoadListener implements IUnityAdsLoadListener {
    public final Activity activity;

    public UnityLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        InterstitialAdManager.unityLoading = false;
        InterstitialAdManager.unityReady = false;
        InterstitialAdManager.advance(activity);
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        InterstitialAdManager.unityLoading = false;
        InterstitialAdManager.unityReady = true;
    }
}
