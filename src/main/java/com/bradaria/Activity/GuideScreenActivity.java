/*
 * Entry screen that leads either into the two guide pages or straight to MainViewActivity. The
 * choice depends on the stored showGuide flag, which Guide2Activity sets to true. Its back
 * handling depends on the remote ad configuration.
 */
package com.bradaria.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdDisplayHelper;
import app.ads.AdsPreferences;
import app.ads.AdConfig;
import base.BaseActivity;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class GuideScreenActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // Because && binds tighter than ||, this reads: a config exists and either backPressMode
        // is 0 or screenFlow is non-zero. For example, screenFlow 0 with backPressMode 1 opens the
        // exit dialog, as does a missing config.
        if (AdConfig.getConfig() != null
                && (AdConfig.getConfig().backPressMode != null && AdConfig.getConfig().backPressMode.intValue() == 0
                || AdConfig.getConfig().screenFlow != null && AdConfig.getConfig().screenFlow.intValue() != 0)) {
            AdDisplayHelper.showInterstitialAd(this);
        } else {
            AdsConstantClass.showExitDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide_screen);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        findViewById(R.id.ivOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showGuide defaults to false when it was never stored, so a first run goes to
                // Guide1Activity.
                if (!AdsPreferences.getBoolean(GuideScreenActivity.this, "showGuide", Boolean.FALSE)) {
                    Intent intent = new Intent(GuideScreenActivity.this, Guide1Activity.class);
                    AdDisplayHelper.showSecondInterstitialThenOpen(GuideScreenActivity.this, intent, true);
                    return;
                }
                Intent intent2 = new Intent(GuideScreenActivity.this, MainViewActivity.class);
                AdDisplayHelper.showSecondInterstitialThenOpen(GuideScreenActivity.this, intent2, true);
            }
        });
    }
}
