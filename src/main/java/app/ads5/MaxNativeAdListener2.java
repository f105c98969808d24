/*
 * Receives AppLovin MAX native ad callbacks for NativeAdController. A failure clears the MAX ad
 * and state and hands control to reloadAds. A success styles the already rendered MaxNativeAdView
 * from AdConfig, falling back to color resources, then stores the view and calls showAds. Clicks
 * are ignored. The activity passed in supplies resources and the reload context.
 */
package app.ads5;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ads.AdConfig;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class MaxNativeAdListener2 extends MaxNativeAdListener {
    /**
     * Used for resource lookups and passed to reloadAds; the styling below dereferences it, so it
     * must be non-null.
     */
    public final Activity activity;

    public MaxNativeAdListener2(Activity activity) {
        this.activity = activity;
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public void onNativeAdClicked(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
        NativeAdController.maxNativeAd = null;
        NativeAdController.maxLoadState = 0;
        NativeAdController.reloadAds(this.activity);
    }

    @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        // The state is marked loaded first, but showAds also needs maxNativeAd to be a
        // MaxNativeAdView, and that is assigned only after styling, so an unstyled view is not
        // displayed.
        NativeAdController.maxLoadState = AdsConstantClass.adTypeTwo;
        // An empty or "0" value means no configured background and uses R.color.adsbgColor. Any
        // other value goes to Color.parseColor, which throws IllegalArgumentException on a string
        // it cannot parse, such as "blue1".
        if (!AdConfig.getConfig().adsBgColor.equals("") && !AdConfig.getConfig().adsBgColor.equals("0")) {
            maxNativeAdView.getMainView().setBackgroundColor(Color.parseColor(AdConfig.getConfig().adsBgColor));
        } else {
            maxNativeAdView.getMainView().setBackgroundColor(this.activity.getResources().getColor(R.color.adsbgColor));
        }
        // Adds 18 of bottom padding below the ad content; padding values are raw pixels, not dp.
        maxNativeAdView.setPadding(0, 0, 0, 18);
        maxNativeAdView.getAdvertiserTextView().setTextColor(this.activity.getResources().getColor(R.color.fgTextColor));
        maxNativeAdView.getBodyTextView().setTextColor(this.activity.getResources().getColor(R.color.fgTextColor));
        maxNativeAdView.getTitleTextView().setTextColor(this.activity.getResources().getColor(R.color.fgTextColor));
        maxNativeAdView.getCallToActionButton().setTextSize(19.0f);
        maxNativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
        maxNativeAdView.getCallToActionButton().setTextColor(this.activity.getResources().getColor(R.color.adsbuttonTextColor));
        // A null or "0" button text keeps the label MAX rendered; any other string replaces it.
        if (AdConfig.getConfig().adsButtonText != null && !AdConfig.getConfig().adsButtonText.equals("0")) {
            maxNativeAdView.getCallToActionButton().setText(AdConfig.getConfig().adsButtonText);
        }
        // Style 0 picks the rounded_5 drawable, and any other value picks btn_rounded_20.
        if (AdConfig.getConfig() == null || AdConfig.getConfig().adsButtonStyle.intValue() == 0) {
            maxNativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
        } else {
            maxNativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
        }
        // The background is read after setBackgroundResource, so the tint applies to the drawable
        // just chosen before it is set back on the button.
        Drawable background = maxNativeAdView.getCallToActionButton().getBackground();
        // A null or "0" color tints with R.color.adsbuttonColor; otherwise the configured color
        // string is parsed.
        if (AdConfig.getConfig().adsButtonColor == null || AdConfig.getConfig().adsButtonColor.equals("0")) {
            DrawableCompat.setTint(background, this.activity.getResources().getColor(R.color.adsbuttonColor));
        } else {
            DrawableCompat.setTint(background, Color.parseColor(AdConfig.getConfig().adsButtonColor));
        }
        maxNativeAdView.getCallToActionButton().setBackground(background);
        NativeAdController.maxNativeAd = maxNativeAdView;
        NativeAdController.showAds();
    }
}
