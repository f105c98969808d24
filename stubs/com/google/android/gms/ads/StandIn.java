// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in plumbing: results arrive later on the main looper; loads fail as no fill unless a test calls deliverAds(true). */
public final class StandIn {
    private static boolean fill;

    private StandIn() {
    }

    public static void deliverAds(boolean deliver) {
        fill = deliver;
    }

    public static boolean fills() {
        return fill;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
