/*
 * Load callback for an AdMob app-open ad that AdsAppOpenClass keeps for later. A loaded ad is
 * stored with the given full-screen callback attached, and a failure asks AdsAppOpenClass to
 * reload on resume.
 */
package app.ads.splash;

import androidx.annotation.NonNull;

import com.bradaria.Ads.AdsAllFormateClass.AppOpen.AdsAppOpenClass;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenPreloader extends AppOpenAd.AppOpenAdLoadCallback {

    public final FullScreenContentCallback callback;

    public AppOpenPreloader(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd ad) {
        AdsAppOpenClass.adMobAppOpenAd = ad;
        ad.setFullScreenContentCallback(callback);
        // Cleared on both outcomes, so isLoadingAd never stays true after a result.
        AdsAppOpenClass.isLoadingAd = false;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        AdsAppOpenClass.isLoadingAd = false;
        AdsAppOpenClass.reloadAdOnResume(AdsAppOpenClass.currentActivity);
    }
}
