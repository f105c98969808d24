/*
 * Show listener for Unity Ads interstitials. Completion or a failure to show clears unityLoaded,
 * so the next request on "u" loads again. It then reports closed or failed to
 * InterstitialAdManager.adFlow.
 */
package app.ads4;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener implements IUnityAdsShowListener {
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {

         InterstitialAdManager.unityLoaded = false;
        InterstitialAdManager.adFlow.onAdFailed();

    }

    @Override
    public void onUnityAdsShowStart(String placementId) {

    }

    @Override
    public void onUnityAdsShowClick(String placementId) {

    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

         InterstitialAdManager.unityLoaded = false;
        InterstitialAdManager.adFlow.onAdClosed();

    }
}
