/*
 * Receives AdMob load results for the InterstitialAdManager flow. A successful load only caches
 * the ad with its dismiss callback attached and does not show it, unlike InterstitialLoadCallback.
 * A failed load clears the cached ad and the loading flag, then calls
 * InterstitialAdManager.advance with the captured activity.
 */
package app.ads3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// 📌 ADMOB LOAD CALLBACK
public class RetryInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final FullScreenContentCallback contentCallback;
    public final Activity activity;

    public RetryInterstitialLoadCallback(FullScreenContentCallback contentCallback, Activity activity) {
        this.contentCallback = contentCallback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        InterstitialAdManager.adMobInterstitial = interstitialAd;
        // The passed-in callback is attached before anything can show the ad, so a later show
        // reaches the dismiss handling.
        InterstitialAdManager.adMobInterstitial.setFullScreenContentCallback(contentCallback);
        // The loading flag is cleared only after the ad is stored, so the ad is already in place
        // when the flag reads false.
        InterstitialAdManager.adMobLoading = false;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

        InterstitialAdManager.adMobInterstitial = null;
        // The flag is reset before advance, which receives the activity and runs after the slot is
        // already empty.
        InterstitialAdManager.adMobLoading = false;
        InterstitialAdManager.advance(activity);
    }
}
