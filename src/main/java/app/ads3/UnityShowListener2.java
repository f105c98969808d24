/*
 * Reports the end of a Unity interstitial shown by ResultFallbackStore to flowListener. Both
 * completion and failure clear unityReady, so the next "u" request loads a new ad.
 */
package app.ads3;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener2 implements IUnityAdsShowListener {
    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        // Every completion state, including a skipped ad, is reported as closed.
        ResultFallbackStore.unityReady = false;
        ResultFallbackStore.flowListener.onAdClosed();
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        ResultFallbackStore.unityReady = false;
        ResultFallbackStore.flowListener.onAdFailed();
    }
}
