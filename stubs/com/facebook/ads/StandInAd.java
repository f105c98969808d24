// Stand-in for Meta Audience Network (not served by any registry here): only the members the app calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in base: every load fails as no fill, later on the main looper. */
public abstract class StandInAd implements Ad {
    private final String placementId;
    AdListener listener;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void loadAd() {
        AdListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onError(this, AdError.NO_FILL));
    }

    public void destroy() {
    }

    /** The config builders of every format: they only carry the listener. */
    public class Config implements InterstitialAd.InterstitialLoadAdConfig, RewardedVideoAd.RewardedVideoLoadAdConfig,
            NativeAdBase.NativeLoadAdConfig, AdView.AdViewLoadConfig {
        public Config withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public Config withMediaCacheFlag(NativeAdBase.MediaCacheFlag flag) {
            // Flag ignored here; the SDK uses it to pre-cache media.
            return this;
        }

        public Config build() {
            return this;
        }
    }
}
