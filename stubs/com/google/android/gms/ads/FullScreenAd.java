// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in base of the full-screen formats: showing one (only possible after a test's fill) shows and dismisses it. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        // No callback shows nothing here; the SDK still shows.
        if (cb == null) return;
        StandIn.post(() -> {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            cb.onAdDismissedFullScreenContent();
        });
    }

    protected static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        boolean fill = StandIn.fills();
        StandIn.post(() -> {
            if (fill) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(StandIn.noFill());
        });
    }
}
