/*
 * Ends an AdMob interstitial shown through ResultFallbackStore. After a dismissal or a show
 * failure it empties admobInterstitial so that a later "g" request loads a new ad. It then reports
 * the outcome to flowListener.
 */
package app.ads3;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 📌 ADMOB DISMISS CALLBACK
public class InterstitialDismissCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        ResultFallbackStore.admobInterstitial = null;
        ResultFallbackStore.flowListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        ResultFallbackStore.admobInterstitial = null;
        // A show failure does not go through advanceSource, so the flow ends here with no
        // fallback.
        ResultFallbackStore.flowListener.onAdFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
