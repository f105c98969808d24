package app.nativeads;

import android.app.Activity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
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

        String firstPendingFlag = NativeAdPreloader.pending;
        String secondPendingFlag = NativeAdPreloader.pending;
        String app_id = AdsConstantClass.appId;

        // Cleared first so readers see no ad until a new one arrives.
        NativeAdPreloader.secondaryNativeAd = null;
        NativeAdPreloader.preload(activity);
    }
}
