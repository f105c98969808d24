package app.nativeads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

// on failure this clears the preloaded native ad and preloads again
public class ReloadOnFailListener extends AdListener {

    public final Activity activity;

    public ReloadOnFailListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {

        // Cleared before preloading so the failed slot is never read as holding an ad.
        AdPreloader.adManagerNativeAd = null;
        AdPreloader.reloadIfPending(activity);
    }
}
