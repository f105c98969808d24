/*
 * Receives the result of the Unity interstitial load started by AdsManager.loadAd. Success marks
 * the ad as loaded and calls showAd. Failure clears both flags and calls AdsManager.advance for
 * the fallback provider.
 */
package ads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class UnityLoadListener implements IUnityAdsLoadListener {

    public final Activity activity;

    public UnityLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        AdsManager.unityLoading = false;
        // unityLoaded is the only record that a Unity ad is ready; showAd checks it before calling
        // UnityAds.show.
        AdsManager.unityLoaded = true;
        AdsManager.showAd(activity);
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String s) {
        AdsManager.unityLoading = false;
        AdsManager.unityLoaded = false;
        AdsManager.advance(activity);
    }
}
