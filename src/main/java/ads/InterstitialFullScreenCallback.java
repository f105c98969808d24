package ads;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.callbacks.AdCloseCallback;

/**
 * Clears the loaded ad when it closes or fails to show, so the next load call requests a fresh one
 * instead of reusing a spent ad.
 */
public class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public InterstitialFullScreenCallback() {
        super();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before notifying, so a listener that starts another load sees no ad and requests
        // one.
        AdsManager.admobInterstitial = null;
        AdsManager.state.onAdClosed();
        AdCloseCallback closeCallback = AdsManager.state;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        // A failed show reports not-shown rather than closed; the ad slot is emptied either way.
        AdsManager.admobInterstitial = null;
        AdsManager.state.onAdFailed();
        AdCloseCallback closeCallback = AdsManager.state;
        String code0 = AdsConstantClass.appId;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdCloseCallback closeCallback = AdsManager.state;
        String code0 = AdsConstantClass.appId;
    }
}
