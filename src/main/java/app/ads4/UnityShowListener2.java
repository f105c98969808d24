/*
 * Handles the end of a shown Unity interstitial. Completion and failure both clear unityReady and
 * call prepareAd to begin a new load chain, and differ only in whether adCallbacks receives
 * onAdClosed or onAdFailed; start and click events are ignored.
 */
package app.ads4;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener2 implements IUnityAdsShowListener {
    public final Activity activity;

    public UnityShowListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        InterstitialManager.unityReady = false;
        // adCallbacks must already be set here, or this call throws a NullPointerException.
        InterstitialManager.adCallbacks.onAdClosed();
        InterstitialManager.prepareAd(activity);
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        InterstitialManager.unityReady = false;
        InterstitialManager.adCallbacks.onAdFailed();
        InterstitialManager.prepareAd(activity);
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }
}
