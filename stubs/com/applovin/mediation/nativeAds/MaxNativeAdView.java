// Stand-in for AppLovin MAX (not served by any registry here): only the members the app calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A plain empty view with the asset views the app styles. */
public class MaxNativeAdView extends FrameLayout {
    private final TextView title, body, advertiser;
    private final Button callToAction;

    public MaxNativeAdView(Context context) {
        super(context);
        // Unlike AppLovin's view, these asset views are never attached.
        title = new TextView(context);
        body = new TextView(context);
        advertiser = new TextView(context);
        callToAction = new Button(context);
    }

    public View getMainView() {
        return this;
    }

    public TextView getTitleTextView() {
        return title;
    }

    public TextView getBodyTextView() {
        return body;
    }

    public TextView getAdvertiserTextView() {
        return advertiser;
    }

    public Button getCallToActionButton() {
        return callToAction;
    }
}
