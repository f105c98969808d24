package ads;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import app.callbacks.AdCloseCallback;

/**
 * Clears unityLoaded after a show ends either way, so the next load call requests a new ad.
 */
public class UnityShowListener implements IUnityAdsShowListener {

    public UnityShowListener() {
        super();
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
        AdCloseCallback closeCallback = AdsManager.state;
        // Without this reset showAd would try to show the consumed placement again.
        AdsManager.unityLoaded = false;
        AdsManager.state.onAdFailed();
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        AdCloseCallback closeCallback = AdsManager.state;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        AdCloseCallback closeCallback = AdsManager.state;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
        AdCloseCallback closeCallback = AdsManager.state;
        // A completed show, skipped or not, counts as closed.
        AdsManager.unityLoaded = false;
        AdsManager.state.onAdClosed();
        String code0 = AdsConstantClass.appId;
    }
}
