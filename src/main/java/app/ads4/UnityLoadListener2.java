/*
 * Reports the result of a Unity interstitial load started by InterstitialManager.loadAd. Success
 * clears unityLoading and sets unityReady; failure clears both and calls advanceAdState so the
 * fallback chain tries its next network.
 */
package app.ads4;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class UnityLoadListener2 implements IUnityAdsLoadListener {
    public final Activity activity;

    public UnityLoadListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        InterstitialManager.unityLoading = false;
        InterstitialManager.unityReady = true;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        InterstitialManager.unityLoading = false;
        InterstitialManager.unityReady = false;
        InterstitialManager.advanceAdState(activity);
    }
}
