/*
 * Load callback for Ad Manager requests started by InterstitialAdManager.loadInterstitial when
 * network contains "gs". It stores the result in the manager's shared statics and clears
 * adManagerLoading, the flag that stops duplicate requests. It then either shows the ad at once or
 * hands over to advance so a fallback network can be tried.
 */
package app.ads4;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class AdManagerInterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {

    public final FullScreenContentCallback callback;
    public final Activity activity;

    public AdManagerInterstitialLoadCallback(FullScreenContentCallback callback, Activity activity) {
        super();

        this.callback = callback;
        this.activity = activity;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

         InterstitialAdManager.adManagerInterstitial = null;
        loadAdError.toString();

         InterstitialAdManager.adManagerLoading = false;
        // adManagerLoading is cleared before this call because advance may re-enter
        // loadInterstitial, where a stale true flag would make the "gs" branch neither load nor
        // show.
        InterstitialAdManager.advance(activity);
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {

         InterstitialAdManager.adManagerInterstitial = interstitialAd;
         // The full-screen callback is attached before showing, so that closing the ad clears this
         // field again and reaches adFlow.
         InterstitialAdManager.adManagerInterstitial.setFullScreenContentCallback(callback);

         InterstitialAdManager.adManagerLoading = false;
        InterstitialAdManager.showInterstitial(activity);

    }
}
