/*
 * Handles AppLovin MAX native ad results for NativeAdManager. On success it marks maxLoading as
 * loaded and restyles the delivered view from AdConfig and app resources. It then stores the view
 * in maxNativeAd and, with showOnLoad set, calls showNativeAds. On failure it clears the cache and
 * marker and, with showOnLoad set, asks loadNativeAds for the next provider.
 */
package app.ads6;

import static app.ads6.NativeAdManager.loadNativeAds;
import static app.ads6.NativeAdManager.maxLoading;
import static app.ads6.NativeAdManager.maxNativeAd;
import static app.ads6.NativeAdManager.showNativeAds;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ads.AdConfig;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class AppLovinNativeAdListener extends MaxNativeAdListener {

    public final Activity activity;
    public final boolean showOnLoad;

    public AppLovinNativeAdListener(Activity activity, boolean showOnLoad) {
        this.activity = activity;
        this.showOnLoad = showOnLoad;
    }

    @Override
    public void onNativeAdLoaded(@Nullable final MaxNativeAdView maxNativeAdView, final MaxAd ad) {

        maxLoading = AdsConstantClass.adTypeTwo;

        // An empty string or "0" in nativeBackgroundColor selects the adsbgColor resource. Any
        // other value goes to Color.parseColor, which accepts text such as "#FF112233" and throws
        // IllegalArgumentException for text it cannot parse.
        if (AdConfig.getConfig().nativeBackgroundColor.equals("") || AdConfig.getConfig().nativeBackgroundColor.equals("0")) {
            maxNativeAdView.getMainView().setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            maxNativeAdView.getMainView().setBackgroundColor(Color.parseColor(AdConfig.getConfig().nativeBackgroundColor));
        }

        maxNativeAdView.setPadding(0, 0, 0, 18);

        maxNativeAdView.getAdvertiserTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        maxNativeAdView.getBodyTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        maxNativeAdView.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));

        maxNativeAdView.getCallToActionButton().setTextSize(19);
        maxNativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
        maxNativeAdView.getCallToActionButton().setTextColor(activity.getResources().getColor(R.color.adsbuttonTextColor));

        // The call-to-action label keeps the text the view already has unless nativeButtonText is
        // non-null and not "0".
        if (AdConfig.getConfig().nativeButtonText != null && !AdConfig.getConfig().nativeButtonText.equals("0")) {
            maxNativeAdView.getCallToActionButton().setText(AdConfig.getConfig().nativeButtonText);
        }

        // Any nonzero nativeButtonStyle picks btn_rounded_20; 0 picks rounded_5.
        if (AdConfig.getConfig() != null && AdConfig.getConfig().nativeButtonStyle != 0) {
            maxNativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
        } else {
            maxNativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
        }

        // The tint has to come after setBackgroundResource, because getBackground returns the
        // drawable just set. nativeButtonColor follows the same rule as the button text: null or
        // "0" falls back to the adsbuttonColor resource.
        Drawable d = maxNativeAdView.getCallToActionButton().getBackground();
        if (AdConfig.getConfig().nativeButtonColor != null && !AdConfig.getConfig().nativeButtonColor.equals("0")) {
            DrawableCompat.setTint(d, Color.parseColor(AdConfig.getConfig().nativeButtonColor));
        } else {
            DrawableCompat.setTint(d, activity.getResources().getColor(R.color.adsbuttonColor));
        }

        maxNativeAdView.getCallToActionButton().setBackground(d);
        // The view is published only after styling, so showNativeAds never sees it half-styled.
        maxNativeAd = maxNativeAdView;
        if (showOnLoad) {
            showNativeAds(activity);
        }
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        // Resetting the marker to 0 lets the next loadNativeAds pass for provider "a" start a
        // fresh request.
        maxNativeAd = null;
        maxLoading = 0;
        if (showOnLoad) {
            loadNativeAds(activity);
        }
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
    }
}
