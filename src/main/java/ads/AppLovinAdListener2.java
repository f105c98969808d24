package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Clears the AppLovin slot after display or failure, so the loadAd guard allows the next request.
 */
public class AppLovinAdListener2 implements MaxAdListener {
    public final Activity activity;

    public AppLovinAdListener2(Activity activity) {
        this.activity = activity;
    }

    // MAX  Ad Listener
    @Override
    public void onAdClicked(MaxAd ad) {
        // Ad Clicked callback
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Ad Display Failed callback
        InterstitialStore.appLovinAd = null;

        // A display failure reports to config and then restarts the rotation from the first
        // network rather than advancing.
        InterstitialStore.config.onAdFailed();

        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Ad Displayed callback
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Ad Dismissed callback
        InterstitialStore.appLovinAd = null;

        InterstitialStore.config.onAdClosed();

        InterstitialStore.prepareAd(activity);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Interstitial ad failed to load
        InterstitialStore.appLovinLoading = false;
        InterstitialStore.appLovinAd = null;

        String msg = error.getMessage();
        // A load failure advances to the fallback network, the same as the other networks' load
        // failures.
        InterstitialStore.advance(activity);
    }

    // MAX  Ad Listener
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Ad loaded callback
        InterstitialStore.appLovinLoading = false;

    }
}
