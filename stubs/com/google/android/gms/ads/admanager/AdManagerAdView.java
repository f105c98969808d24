// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandIn;

/** A plain empty view; every banner load fails as no fill. */
public class AdManagerAdView extends FrameLayout {
    private AdListener listener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    /**
     * Sizes and unit ID are ignored, unlike the SDK's.
     */
    public void setAdSizes(AdSize... sizes) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        AdListener l = listener;
        if (l != null) StandIn.post(() -> l.onAdFailedToLoad(StandIn.noFill()));
    }

    public void destroy() {
    }
}
