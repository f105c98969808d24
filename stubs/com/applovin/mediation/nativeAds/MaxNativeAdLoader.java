// Stand-in for AppLovin MAX (not served by any registry here): only the members the app calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

/** Every native load fails as no fill, later on the main looper. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike real MAX, no request is made; every load fails.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, new MaxError() {
                public int getCode() {
                    return 204;
                }

                public String getMessage() {
                    return "No Fill";
                }
            });
        });
    }

    public void destroy() {
    }
}
