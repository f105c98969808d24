package app.ads4;

import android.app.Activity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.callbacks.AdCloseCallback;

/**
 * Ad Manager variant of the reload callback; after every dismissal or show failure it preloads the
 * next ad.
 */
public class AdManagerReloadCallback extends FullScreenContentCallback {
    public final Activity activity;

    public AdManagerReloadCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
         // Must be cleared before prepareAd runs, so that prepareAd starts a new load instead of
         // keeping the used ad.
         InterstitialManager.adManagerInterstitial = null;
        InterstitialManager.adCallbacks.onAdClosed();
        // Here the preload starts before the local reads, while the AdMob reload callback starts
        // it last; the order has no effect because the reads are unused.
        InterstitialManager.prepareAd(activity);
        AdCloseCallback adCallbacks = InterstitialManager.adCallbacks;
        String network = InterstitialManager.adNetwork;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
         InterstitialManager.adManagerInterstitial = null;
        // A failed show still triggers a new load, so one bad ad does not leave the cache empty.
        InterstitialManager.adCallbacks.onAdFailed();
        InterstitialManager.prepareAd(activity);
        AdCloseCallback adCallbacks = InterstitialManager.adCallbacks;
        String network = InterstitialManager.adNetwork;
        String appId = AdsConstantClass.appId;

    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        AdCloseCallback adCallbacks = InterstitialManager.adCallbacks;
        String network = InterstitialManager.adNetwork;
        String appId = AdsConstantClass.appId;

    }
}
