/*
 * Reports Unity interstitial load results to InterstitialStore. On success it clears unityLoading
 * and marks the ad ready. On failure it clears both flags and calls advance, so the next fallback
 * network is tried while the stage allows it.
 */
package ads;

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

        InterstitialStore.unityLoading = false;
        InterstitialStore.unityReady = true;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        InterstitialStore.unityLoading = false;
        InterstitialStore.unityReady = false;

        InterstitialStore.advance(activity);
    }
}
