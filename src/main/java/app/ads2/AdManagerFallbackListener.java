/*
 * Same role as AdManagerBannerListener for the Ad Manager banner used by types containing "gs",
 * writing adManagerFallbackView and adManagerFallbackLoading instead; on failure the view is
 * destroyed and advanceAdType decides whether another type is tried.
 */
package app.ads2;

import android.app.Activity;
import android.graphics.Color;

import app.ads.AdConfig;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdManagerFallbackListener extends AdListener {

    public final AdManagerAdView view;
    public final Activity activity;

    public AdManagerFallbackListener(AdManagerAdView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Cleared before advanceAdType so a retry that lands on a "gs" type is not blocked by a
        // stale loading flag.
        BannerAdManager.adManagerFallbackLoading = false;
        view.setAdListener(null);
        view.destroy();
        BannerAdManager.adManagerFallbackView = null;
        BannerAdManager.advanceAdType(activity);
    }

    @Override
    public void onAdLoaded() {
        if (!AdConfig.getConfig().bannerBackgroundColor.equals("") && !AdConfig.getConfig().bannerBackgroundColor.equals("0")) {
            view.setBackgroundColor(Color.parseColor(AdConfig.getConfig().bannerBackgroundColor));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        }
        // Stored first so showBannerInContainer finds it; if adManagerView is also set, that one
        // is shown first and this one waits for the next call.
        BannerAdManager.adManagerFallbackView = view;
        BannerAdManager.adManagerFallbackLoading = false;
        BannerAdManager.showBannerInContainer();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }
}
