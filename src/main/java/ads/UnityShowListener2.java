/*
 * Handles the end of a Unity interstitial showing. Completion and show failure both clear
 * unityReady and call InterstitialStore.prepareAd for a new ad. They differ only in reporting
 * onAdClosed or onAdFailed to the shared config, and clicks and show start are ignored.
 */
package ads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener2 implements IUnityAdsShowListener {
    public final Activity activity;

    public UnityShowListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        // Unity ad click
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        // Any completion state, skipped or completed, counts as a close.
        InterstitialStore.unityReady = false;
        InterstitialStore.config.onAdClosed();

        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        InterstitialStore.unityReady = false;
        InterstitialStore.config.onAdFailed();

        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        // Unity ad starts rendering unity ad on screen
    }
}
