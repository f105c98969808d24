/*
 * Reacts to a failed Google native load for the secondary slot by clearing
 * AdPreloader.googleNativeAd and letting AdPreloader.reloadIfPending, with the stored activity,
 * decide whether to load again.
 */
package app.nativeads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

// reload listener for the secondary native ad slot
public class SecondaryReloadListener extends AdListener {

    public final Activity activity;

    public SecondaryReloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        AdPreloader.googleNativeAd = null;
        AdPreloader.reloadIfPending(activity);
    }
}
