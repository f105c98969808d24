/*
 * Shows the entry screen with native and banner ads and a label carrying the app name. Tapping the
 * label requests an interstitial and then opens GuideScreenActivity.
 */
package com.bradaria.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.AdDisplayHelper;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import base.BaseActivity;

public class StartActivity extends BaseActivity {
    public TextView guideLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strat);

        AdDisplayHelper.showNativeAds(this, 120, 1, false);

        AdDisplayHelper.showBannerAd(this, findViewById(R.id.bannerLayout));


        guideLabel = findViewById(R.id.tvStartGuide);
        guideLabel.setText("Start " + getResources().getString(R.string.app_name));


        guideLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, GuideScreenActivity.class);
                // The guide screen opens through the ad helper with the intent attached, so it
                // opens after the interstitial step.
                AdDisplayHelper.showSecondInterstitialThenOpen(StartActivity.this, intent, false);
            }
        });
    }

    /**
     * super is not called, so back does not close this screen directly; it only requests an
     * interstitial.
     */
    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }
}
