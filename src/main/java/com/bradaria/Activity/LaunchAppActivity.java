/*
 * Shows the name and icon stored in AppState for the app being launched. Native and banner ads and
 * the trending-app dialog are shown on creation.
 */
package com.bradaria.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdDisplayHelper;
import base.BaseActivity;
import app.firetv.AppState;

import com.bumptech.glide.Glide;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class LaunchAppActivity extends BaseActivity {
    public ImageView previewImage;

    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_launch_app);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        AdsConstantClass.showTrendingAppDialog(this);
        this.previewImage = findViewById(R.id.ivAppPreview);
        ((TextView) findViewById(R.id.tvAppName)).setText(AppState.appName);
        // Glide loads the icon URL asynchronously into previewImage and shows the tvicon_temp
        // drawable until the image is ready. Glide.with(this) ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(AppState.appIconUrl).placeholder(R.drawable.tvicon_temp).into(this.previewImage);
    }

}
