/*
 * Receives the result of the AdMob load that ResultFallbackStore.loadInterstitial starts for the
 * "g" source code. A loaded ad is stored, given its dismiss callback and shown at once. A failed
 * load clears the slot and moves the fallback chain on through advanceSource.
 */
package app.ads3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final FullScreenContentCallback contentCallback;
    public final Activity activity;

    public InterstitialLoadCallback(FullScreenContentCallback contentCallback, Activity activity) {
        this.contentCallback = contentCallback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        ResultFallbackStore.admobInterstitial = interstitialAd;
        ResultFallbackStore.admobInterstitial.setFullScreenContentCallback(contentCallback);
        // Reset before showInterstitial so any later loadInterstitial call is not treated as still
        // loading.
        ResultFallbackStore.admobLoading = false;
        ResultFallbackStore.showInterstitial(activity);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        ResultFallbackStore.admobInterstitial = null;
        ResultFallbackStore.admobLoading = false;
        // advanceSource either loads the next source or, with no fallback step left, reports
        // onAdFailed.
        ResultFallbackStore.advanceSource(activity);
    }
}
