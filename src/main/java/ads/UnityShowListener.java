/*
 * Ends a Unity interstitial display started by AdsManager.showAd. Both a show failure and
 * completion clear unityLoaded, so the next loadAd requests a new ad, and then report failure or
 * close to AdsManager.state.
 */
package ads;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityShowListener implements IUnityAdsShowListener {

    public UnityShowListener() {
        super();
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
        AdsManager.unityLoaded = false;
        AdsManager.state.onAdFailed();
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
        // The completion state is not read, so every completed display is reported as closed.
        AdsManager.unityLoaded = false;
        AdsManager.state.onAdClosed();
    }
}
