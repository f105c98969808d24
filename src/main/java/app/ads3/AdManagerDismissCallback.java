/*
 * Ends an Ad Manager interstitial shown through ResultFallbackStore. On dismissal or show failure
 * it empties the shared adManagerInterstitial slot, so the next request for a "gs" source starts a
 * fresh load instead of reshowing the spent ad. It then reports closed or failed to flowListener.
 */
package app.ads3;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 📌 ADMANAGER DISMISS CALLBACK
public class AdManagerDismissCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        ResultFallbackStore.adManagerInterstitial = null;
        // flowListener is static and has no null check, so it must be set before the ad is shown.
        ResultFallbackStore.flowListener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        ResultFallbackStore.adManagerInterstitial = null;
        ResultFallbackStore.flowListener.onAdFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
