/*
 * Handles the end of a shown Unity interstitial. Whether it completes or fails, readiness is
 * cleared, adState hears the outcome, and resetAndLoad starts the next chain; start and click
 * events are ignored.
 */
package app.ads3;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener implements IUnityAdsShowListener {

    public final Activity activity;

    public UnityShowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // Cleared first because the shown placement is used up; readiness returns only from a
        // later onUnityAdsAdLoaded.
        InterstitialAdManager.unityReady = false;
        InterstitialAdManager.adState.onAdFailed();
        InterstitialAdManager.resetAndLoad(activity);
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        InterstitialAdManager.unityReady = false;
        InterstitialAdManager.adState.onAdClosed();
        InterstitialAdManager.resetAndLoad(activity);
    }
}
