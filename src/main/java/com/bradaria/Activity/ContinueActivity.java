/*
 * Second onboarding screen, reached from MainActivity when screenFlow is not 0. It shows native
 * and banner ads. Its continue button picks the next screen from the remote ad configuration and
 * passes that intent to AdDisplayHelper.showInterstitialThenOpen.
 */
package com.bradaria.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdDisplayHelper;
import app.ads.AdConfig;
import base.BaseActivity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class ContinueActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // This branch runs only when a config exists and backPressMode is 0. A missing config goes
        // to the exit dialog instead. Back never calls super here, so leaving the screen depends
        // on those two helpers.
        if (!(AdConfig.getConfig() == null || AdConfig.getConfig().backPressMode.intValue() != 0)) {
            AdDisplayHelper.showInterstitialAd(this);
            return;
        }
        AdsConstantClass.showExitDialog(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_continue);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        findViewById(R.id.tvContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing config or screenFlow, or screenFlow 1, goes to GuideScreenActivity.
                // Any other value, such as 2, goes to LetStartActivity.
                if (AdConfig.getConfig() == null || AdConfig.getConfig().screenFlow == null || AdConfig.getConfig().screenFlow.intValue() == 1) {
                    Intent intent = new Intent(ContinueActivity.this, GuideScreenActivity.class);
                    AdDisplayHelper.showInterstitialThenOpen(ContinueActivity.this, intent, false);
                    return;
                }
                Intent intent2 = new Intent(ContinueActivity.this, LetStartActivity.class);
                AdDisplayHelper.showInterstitialThenOpen(ContinueActivity.this, intent2, false);
            }
        });
    }
}
