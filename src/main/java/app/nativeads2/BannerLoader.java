package app.nativeads2;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

/**
 * An Ad Manager native load for NativeAdManager failed: unless ads of the batch arrived, the state
 * is reset and the fallback mode is tried.
 */
public class BannerLoader extends AdListener {
    public final Activity activity;
    public final Integer adsize;
    public final LinearLayout container;
    public final boolean isSmall;

    /**
     * adsize, container and isSmall are passed unchanged to onModeChanged.
     */
    public BannerLoader(Activity activity, Integer adsize, LinearLayout container, boolean isSmall) {
        this.activity = activity;
        this.adsize = adsize;
        this.container = container;
        this.isSmall = isSmall;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Ads already collected from the batch are kept. Only a batch with none resets the state
        // and falls back.
        if (NativeAdManager.adManagerAds.size() <= 0) {
            NativeAdManager.adManagerAds = new ArrayList<>();
            // 0 marks the Ad Manager list as holding no ads. A later loaded ad sets it back to
            // adTypeTwo.
            NativeAdManager.adManagerState = 0;
            // Moves to the fallback mode only when pendingFlag is "1".
            NativeAdManager.onModeChanged(activity, adsize, container, isSmall);
        }
    }
}
