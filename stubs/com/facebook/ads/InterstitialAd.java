// Stand-in for Meta Audience Network (not served by any registry here): only the members the app calls.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public Config buildLoadAdConfig() {
        return new Config();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        loadAd();
    }

    public boolean show() {
        return false;
    }

    public interface InterstitialLoadAdConfig {
    }
}
