/*
 * Full-screen callback for the primary Google rewarded ad held in RewardedAdManager.rewardedAd.
 * Both dismissal and a failure to show clear that slot, then report closed or failed to
 * RewardedAdManager.adCallback.
 */
package rewardedads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RewardedAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before notifying, so that a handler calling loadAd again starts a new load
        // instead of reshowing the used ad.
        RewardedAdManager.rewardedAd = null;
        // adCallback must have been set on the manager before the ad was shown, or this throws.
        RewardedAdManager.adCallback.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.adCallback.onAdFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
