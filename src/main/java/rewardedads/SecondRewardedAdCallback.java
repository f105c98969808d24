/*
 * Full-screen callback for the second Google rewarded ad held in
 * RewardedAdManager.secondRewardedAd. Both dismissal and a failure to show clear that slot, then
 * report closed or failed to RewardedAdManager.adCallback.
 */
package rewardedads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SecondRewardedAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before notifying, so that a handler calling loadAd on a "gs" placement starts a
        // new load instead of reshowing the used ad.
        RewardedAdManager.secondRewardedAd = null;
        RewardedAdManager.adCallback.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        RewardedAdManager.secondRewardedAd = null;
        RewardedAdManager.adCallback.onAdFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
