/*
 * Receives the Unity load result that ResultFallbackStore requests for the "u" source code.
 * Success marks an ad ready and shows it at once. Failure clears both flags and moves the flow on
 * through advanceSource.
 */
package app.ads3;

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
        ResultFallbackStore.unityLoading = false;
        // This flag is what showInterstitial and loadInterstitial treat as a loaded Unity ad.
        ResultFallbackStore.unityReady = true;
        ResultFallbackStore.showInterstitial(activity);
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        ResultFallbackStore.unityLoading = false;
        // Cleared so that a later "u" request, which requires not loading and not ready, starts a
        // new load.
        ResultFallbackStore.unityReady = false;
        ResultFallbackStore.advanceSource(activity);
    }
}
