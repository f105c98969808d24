/*
 * Receives the result of an AppLovin MAX native ad load started by NativeAdManager2.loadNativeAds
 * and writes it back into that class's static fields. On success it styles the returned view from
 * AdConfig values, falling back to app color resources, then stores the view and notifies the
 * shared adLoadListener. On failure it clears the stored ad and asks the manager to try a fallback
 * network while a load is still pending.
 */
package app.nativeads2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.ads.AdConfig;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class MaxNativeAdViewListener extends MaxNativeAdListener {
    /**
     * Supplies color resources for styling and is handed back to the manager for a fallback load.
     */
    public final Activity activity;

    public MaxNativeAdViewListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Records the loaded state in the manager's shared field; loadNativeAds checks this field
        // before starting another MAX request.
        NativeAdManager2.applovinLoadState = AdsConstantClass.adTypeTwo;

        // Empty and "0" both mean no configured background. Any other value goes to
        // Color.parseColor, which throws IllegalArgumentException on a malformed color string.
        if (!AdConfig.getConfig().adBackgroundColor.equals("") && !AdConfig.getConfig().adBackgroundColor.equals("0")) {
            nativeAdView.getMainView().setBackgroundColor(Color.parseColor(AdConfig.getConfig().adBackgroundColor));
        } else {
            nativeAdView.getMainView().setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        }
        nativeAdView.getAdvertiserTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getBodyTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));

        nativeAdView.getCallToActionButton().setTextSize(19);
        nativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
        nativeAdView.getCallToActionButton().setTextColor(activity.getResources().getColor(R.color.adsbuttonTextColor));

        // A null or "0" ctaButtonText leaves the text the SDK already put on the button.
        if(AdConfig.getConfig().ctaButtonText != null && !AdConfig.getConfig().ctaButtonText.equals("0")){
            nativeAdView.getCallToActionButton().setText(AdConfig.getConfig().ctaButtonText);
        }

        if(AdConfig.getConfig() != null
                && AdConfig.getConfig().ctaRoundedButton != 0){
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
        }
        else{
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
        }

        // The background chosen just above is tinted and set again, so the button shows
        // ctaButtonColor, or adsbuttonColor when that setting is null or "0".
        Drawable unwrappedDrawable = nativeAdView.getCallToActionButton().getBackground();

        if(AdConfig.getConfig().ctaButtonColor != null && !AdConfig.getConfig().ctaButtonColor.equals("0")){
            androidx.core.graphics.drawable.DrawableCompat.setTint(unwrappedDrawable, Color.parseColor(AdConfig.getConfig().ctaButtonColor));
        }
        else{
            androidx.core.graphics.drawable.DrawableCompat.setTint(unwrappedDrawable, activity.getResources().getColor(R.color.adsbuttonColor));
        }
        nativeAdView.getCallToActionButton().setBackground(unwrappedDrawable);

        // The view is stored only after styling, so a listener that reads applovinNativeAd in
        // onAdLoaded gets the styled view.
        NativeAdManager2.applovinNativeAd = nativeAdView;
        if (NativeAdManager2.adLoadListener != null) {
            NativeAdManager2.adLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        // Resetting the state to 0 lets a later loadNativeAds send a new MAX request.
        // loadAdsIfPending switches to the fallback network only while loadPending is "1".
        NativeAdManager2.applovinNativeAd = null;
        NativeAdManager2.applovinLoadState = 0;

        NativeAdManager2.loadAdsIfPending(activity);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
    }
}
