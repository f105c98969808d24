package app.ads4;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import app.callbacks.AdCloseCallback;

/**
 * Unity show listener; both completion and show failure reset unityLoaded, which makes the next
 * request load a new ad.
 */
public class UnityShowListener implements IUnityAdsShowListener {
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {

         // Without this reset, the next loadInterstitial would try to show the same consumed
         // placement again.
         InterstitialAdManager.unityLoaded = false;
        InterstitialAdManager.adFlow.onAdFailed();
        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onUnityAdsShowStart(String placementId) {

        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onUnityAdsShowClick(String placementId) {

        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

         InterstitialAdManager.unityLoaded = false;
        // Reports onAdClosed for every completion state, including skipped ads.
        InterstitialAdManager.adFlow.onAdClosed();
        AdCloseCallback adCallbacks = InterstitialAdManager.adFlow;
        String appId = AdsConstantClass.appId;

    }
}
