package ads;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.callbacks.AdCloseCallback;

/**
 * Same role as the AdMob show callback, but for the Ad Manager slot in AdsManager.
 */
public class AdManagerFullScreenCallback extends FullScreenContentCallback {

    public AdManagerFullScreenCallback() {
        super();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Emptying the slot lets a later load request a new ad; the state callback then learns the
        // ad closed.
        AdsManager.adManagerInterstitial = null;
        AdsManager.state.onAdClosed();
        AdCloseCallback closeCallback = AdsManager.state;
        String s1 = AdsManager.provider;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        // Show failure is reported as not-shown, distinct from a normal close.
        AdsManager.adManagerInterstitial = null;
        AdsManager.state.onAdFailed();
        AdCloseCallback closeCallback = AdsManager.state;
        String s1 = AdsManager.provider;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdCloseCallback closeCallback = AdsManager.state;
        String s1 = AdsManager.provider;
        String code0 = AdsConstantClass.appId;
    }
}
