/*
 * Receives MaxNativeAdLoader results for AdPreloader. On success it styles the returned
 * MaxNativeAdView from the remote config and app resources, then publishes it in
 * AdPreloader.applovinAd. On failure it clears that slot, resets loadState to 0 and lets
 * AdPreloader retry once if a retry is armed. It shares loadState and applovinAd with
 * AdPreloader.loadAd, which uses loadState to keep MAX loads from overlapping.
 */
package app.nativeads;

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

public class NativeAdLoadListener extends MaxNativeAdListener {
    /**
     * The activity supplies colors and is passed on to reloadIfPending when a load fails.
     */
    public final Activity activity;

    public NativeAdLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Marks the ad as loaded, so loadAd starts no new MAX load until the state returns to 0
        // or adTypeThree.
        AdPreloader.loadState = AdsConstantClass.adTypeTwo;
        // As in bindNativeAdView, empty or "0" uses the resource color, and any other string must
        // parse with Color.parseColor.
        if (AdConfig.getConfig().backgroundColor.equals("") || AdConfig.getConfig().backgroundColor.equals("0")) {
            nativeAdView.getMainView().setBackgroundColor(activity.getResources().getColor(R.color.adsbgColor));
        } else {
            nativeAdView.getMainView().setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
        }

        // Text colors come only from resources, never from the config.
        nativeAdView.getAdvertiserTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getBodyTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        nativeAdView.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.fgTextColor));
        // setTextSize(float) uses scaled sp units, so 19 scales with the user's font setting.
        nativeAdView.getCallToActionButton().setTextSize(19);
        nativeAdView.getCallToActionButton().setTypeface(Typeface.DEFAULT_BOLD);
        nativeAdView.getCallToActionButton().setTextColor(activity.getResources().getColor(R.color.adsbuttonTextColor));

        // Without a configured text, the button keeps the ad's own call to action.
        if (AdConfig.getConfig().buttonText != null && !AdConfig.getConfig().buttonText.equals("0")) {
            nativeAdView.getCallToActionButton().setText(AdConfig.getConfig().buttonText);
        }
        if (AdConfig.getConfig() == null || AdConfig.getConfig().roundedButton == 0) {
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.rounded_5);
        } else {
            nativeAdView.getCallToActionButton().setBackgroundResource(R.drawable.btn_rounded_20);
        }

        // The chosen background is tinted from buttonColor, or from the resource color when
        // buttonColor is null or "0", then set back on the button.
        Drawable background = nativeAdView.getCallToActionButton().getBackground();
        if (AdConfig.getConfig().buttonColor == null || AdConfig.getConfig().buttonColor.equals("0")) {
            DrawableCompat.setTint(background, activity.getResources().getColor(R.color.adsbuttonColor));
        } else {
            DrawableCompat.setTint(background, Color.parseColor(AdConfig.getConfig().buttonColor));
        }
        nativeAdView.getCallToActionButton().setBackground(background);

        // The view is stored only after styling, so a reader of the slot never gets an unstyled
        // view.
        AdPreloader.applovinAd = nativeAdView;
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        AdPreloader.applovinAd = null;
        // Resetting to 0 reopens the loadAd gate before the retry runs, so the retry itself can
        // start a MAX load.
        AdPreloader.loadState = 0;
        AdPreloader.reloadIfPending(activity);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
    }
}
