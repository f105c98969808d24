// Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A plain frame that remembers the asset views it is given. */
public class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, advertiser;
    private MediaView media;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setHeadlineView(View v) {
        headline = v;
    }

    public View getBodyView() {
        return body;
    }

    public void setBodyView(View v) {
        body = v;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public void setCallToActionView(View v) {
        callToAction = v;
    }

    public View getIconView() {
        return icon;
    }

    public void setIconView(View v) {
        icon = v;
    }

    public View getAdvertiserView() {
        return advertiser;
    }

    public void setAdvertiserView(View v) {
        advertiser = v;
    }

    public MediaView getMediaView() {
        return media;
    }

    public void setMediaView(MediaView v) {
        media = v;
    }

    /**
     * Empty in this stub, while the real view registers the ad here to track clicks and
     * impressions on its asset views.
     */
    public void setNativeAd(NativeAd ad) {
    }

    public void destroy() {
    }
}
