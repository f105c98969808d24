/*
 * Receives the result of the Ad Manager load that ResultFallbackStore.loadInterstitial starts for
 * "gs" source codes. On success it stores the ad, attaches the dismiss callback passed in and
 * shows the ad right away with the captured activity. On failure it empties the slot and hands
 * control to advanceSource, which may try another source.
 */
package app.ads3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

// 📌 ADMANAGER LOAD CALLBACK
public class AdManagerLoadCallback2 extends AdManagerInterstitialAdLoadCallback {
    public final FullScreenContentCallback contentCallback;
    public final Activity activity;

    public AdManagerLoadCallback2(FullScreenContentCallback contentCallback, Activity activity) {
        this.contentCallback = contentCallback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
        ResultFallbackStore.adManagerInterstitial = adManagerInterstitialAd;
        // The dismiss callback has to be attached before show, because it is the only path that
        // reports onAdClosed or onAdFailed once the ad is on screen.
        ResultFallbackStore.adManagerInterstitial.setFullScreenContentCallback(contentCallback);
        // Cleared before showInterstitial runs; loadInterstitial ignores calls while this flag is
        // true.
        ResultFallbackStore.adManagerLoading = false;
        ResultFallbackStore.showInterstitial(activity);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        ResultFallbackStore.adManagerInterstitial = null;
        // Both the slot and the flag are reset before advanceSource, which can call
        // loadInterstitial again; a stale true flag would make that call do nothing.
        ResultFallbackStore.adManagerLoading = false;
        ResultFallbackStore.advanceSource(activity);
    }
}
