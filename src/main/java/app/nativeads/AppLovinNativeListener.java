/*
 * Receives AppLovin MAX native ad results for one loadAd("a") call and feeds them back into
 * NativeAdHelper. On load it moves NativeAdHelper.applovinLoadState to the loaded state, styles
 * the ad's view from AdConfig and app resources, stores the view in NativeAdHelper.applovinAd and
 * calls showAd. On failure it resets the slot to idle and calls reloadAd. The fields carry the
 * original loadAd arguments so both paths reach the same layout with the same type.
 */
package app.nativeads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import app.ads.AdConfig;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

// AppLovin native ad listener: styles the loaded view and stores it for showAd, and treats a failure
// as a cue to reload
public class AppLovinNativeListener extends MaxNativeAdListener {
    /**
     * Captured at construction and passed unchanged to showAd or reloadAd; type is the exact
     * string loadAd received, not the collapsed routing value.
     */
    public final Activity activity;
    public final String type;
    public final Integer height;
    public final LinearLayout linearLayout;
    public final boolean isAdvanced;

    public AppLovinNativeListener(Activity activity, String type, Integer height,
            LinearLayout linearLayout, boolean isAdvanced) {
        this.activity = activity;
        this.type = type;
        this.height = height;
        this.linearLayout = linearLayout;
        this.isAdvanced = isAdvanced;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd applovinNativeAd) {
        // Set first because showAd displays an AppLovin view only while applovinLoadState equals
        // adTypeTwo.
        NativeAdHelper.applovinLoadState = AdsConstantClass.adTypeTwo;
        // An empty or "0" backgroundColor keeps the adsbgColor resource; any other value goes
        // through Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if (AdConfig.getConfig().backgroundColor.equals("") || AdConfig.getConfig().backgroundColor.equals("0")) {
            nativeAdView.getMainView().setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            int backgroundColor = Color.parseColor(AdConfig.getConfig().backgroundColor);
            nativeAdView.getMainView().setBackgroundColor(backgroundColor);
        }
        // Adds 18 pixels of bottom padding, in the raw pixel units setPadding takes.
        nativeAdView.setPadding(0,0,0,18);

        nativeAdView.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getAdvertiserTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getBodyTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getCallToActionButton().setTextSize(19);
        nativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
        nativeAdView.getCallToActionButton().setTextColor(activity.getResources().getColor(R.color.adsbuttonTextColor));
        // Unlike the AdMob and Facebook paths there is no else here: a null or "0" buttonText
        // leaves whatever call-to-action text the SDK put on the button.
        if (AdConfig.getConfig().buttonText != null && !AdConfig.getConfig().buttonText.equals("0")) {
            nativeAdView.getCallToActionButton().setText(AdConfig.getConfig().buttonText);
        }

        if (AdConfig.getConfig() == null || AdConfig.getConfig().buttonStyle == 0) {
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
        } else {
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
        }

        // The drawable is read back after the style resource is chosen so the tint lands on that
        // style; a null or "0" buttonColor falls back to adsbuttonColor.
        final Drawable background = nativeAdView.getCallToActionButton().getBackground();
        if (AdConfig.getConfig().buttonColor == null || AdConfig.getConfig().buttonColor.equals("0")) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(background, activity.getResources().getColor(R.color.adsbuttonColor));
        } else {
            int colorValue = Color.parseColor(AdConfig.getConfig().buttonColor);
            androidx.core.graphics.drawable.DrawableCompat.setTint(background, colorValue);
        }
        nativeAdView.getCallToActionButton().setBackground(background);

        // The styled view is stored before showAd runs, because showAd reads it from applovinAd
        // rather than from this callback.
        NativeAdHelper.applovinAd = nativeAdView;
        NativeAdHelper.showAd(activity, type, height, linearLayout, isAdvanced);
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        // Back to idle so a later loadAd for "a" may request again.
        NativeAdHelper.applovinAd = null;
        NativeAdHelper.applovinLoadState = 0;
        NativeAdHelper.reloadAd(activity, type, height, linearLayout, isAdvanced);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
    }
}
