/*
 * Receives the result of an AppLovin native load started by NativeAdManager.loadAds. On success it
 * styles the returned view from AdConfig (background, text colours, button text, shape and tint),
 * stores it in NativeAdManager.applovinAd with state adTypeTwo and notifies
 * NativeAdManager.loadCallback. NativeAdManager.showCachedAd later shows the view. On failure it
 * clears the stored ad and state and asks NativeAdManager.onModeChanged to try the fallback mode.
 */
package app.nativeads2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ads.AdConfig;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class AppLovinNativeListener extends MaxNativeAdListener {
    public final Activity activity;
    /**
     * The size, container and layout flag are kept only so the failure path can call onModeChanged
     * with the same arguments loadAds received.
     */
    public final Integer adSize;
    public final LinearLayout container;
    public final boolean isSmall;

    public AppLovinNativeListener(Activity activity, Integer adSize, LinearLayout container, boolean isSmall) {
        this.activity = activity;
        this.adSize = adSize;
        this.container = container;
        this.isSmall = isSmall;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        // adTypeTwo marks the view as loaded but not yet shown, which is the only state that
        // showCachedAd accepts for AppLovin.
        NativeAdManager.applovinState = AdsConstantClass.adTypeTwo;


        // An adsBgColor of "" or "0" means no colour is configured, so the resource colour is
        // used. Any other value goes to Color.parseColor, which throws IllegalArgumentException if
        // it can't parse the text.
        if (AdConfig.getConfig().adsBgColor.equals("") || AdConfig.getConfig().adsBgColor.equals("0")) {
            nativeAdView.getMainView().setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            nativeAdView.getMainView().setBackgroundColor(Color.parseColor(AdConfig.getConfig().adsBgColor));
        }
        // The padding values are in pixels and add space only below the ad.
        nativeAdView.setPadding(0,0,0,18);
        nativeAdView.getAdvertiserTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getBodyTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));

        // TextView.setTextSize with a single argument takes scaled pixels, so the button text
        // scales with the user's font setting.
        nativeAdView.getCallToActionButton().setTextSize(19);
        nativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
        nativeAdView.getCallToActionButton().setTextColor(activity.getResources().getColor(R.color.adsbuttonTextColor));
        // A null or "0" adsButtonText keeps the call-to-action text that the ad itself supplies.
        if (!(AdConfig.getConfig().adsButtonText == null || AdConfig.getConfig().adsButtonText.equals("0"))) {
            nativeAdView.getCallToActionButton().setText(AdConfig.getConfig().adsButtonText);
        }

        // adsButtonStyle 0 selects rounded_5, and any other value selects btn_rounded_20.
        if (AdConfig.getConfig() == null || AdConfig.getConfig().adsButtonStyle == 0) {
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
        } else {
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
        }

        // The tint must follow setBackgroundResource, because getBackground returns the drawable
        // that was just set. Tinting earlier would colour the replaced drawable instead.
        Drawable unwrappedDrawable = nativeAdView.getCallToActionButton().getBackground();

        // Add Tint Color
        if (AdConfig.getConfig().adsButtonColor == null || AdConfig.getConfig().adsButtonColor.equals("0")) {
            DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
        } else {
            DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().adsButtonColor));
        }

        nativeAdView.getCallToActionButton().setBackground(unwrappedDrawable);


        // The styled view is stored before the callback runs, so a callback that calls
        // showCachedAd finds it ready.
        NativeAdManager.applovinAd = nativeAdView;
        if (NativeAdManager.loadCallback != null) {
            NativeAdManager.loadCallback.onAdLoaded();
        }
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        NativeAdManager.applovinAd = null;
        NativeAdManager.applovinState = 0;
        // onModeChanged only acts when pendingFlag is "1". Otherwise a failure leaves AppLovin
        // idle at state zero.
        NativeAdManager.onModeChanged(activity,adSize,container,isSmall);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {

    }
}
