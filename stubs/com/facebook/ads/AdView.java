// Stand-in for Meta Audience Network (not served by any registry here): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain empty banner view whose loads fail as no fill. */
public class AdView extends FrameLayout {
    private final StandInAd ad;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        ad = new StandInAd(placementId) {
        };
    }

    public StandInAd.Config buildLoadAdConfig() {
        return ad.new Config();
    }

    public void loadAd(AdViewLoadConfig config) {
        ad.loadAd();
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void destroy() {
    }

    public interface AdViewLoadConfig {
    }
}
