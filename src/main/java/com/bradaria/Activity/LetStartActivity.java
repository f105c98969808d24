/*
 * Intermediate onboarding screen, reached from ContinueActivity when screenFlow is set and not 1.
 * Its button picks the next screen from screenFlow and passes it to
 * AdDisplayHelper.showInterstitialThenOpen.
 */
package com.bradaria.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdDisplayHelper;
import app.ads.AdConfig;
import base.BaseActivity;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class LetStartActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_let_start);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        ((TextView) findViewById(R.id.tvLetStart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing config or screenFlow, or screenFlow 2, goes to GuideScreenActivity.
                // Any other value, such as 3, goes to StartActivity. So screenFlow 2 passes
                // through MainActivity, ContinueActivity and this screen before reaching the guide
                // screen.
                if (AdConfig.getConfig() == null || AdConfig.getConfig().screenFlow == null || AdConfig.getConfig().screenFlow.intValue() == 2) {
                    Intent intent = new Intent(LetStartActivity.this, GuideScreenActivity.class);
                    AdDisplayHelper.showInterstitialThenOpen(LetStartActivity.this, intent, false);
                    return;
                }
                Intent intent2 = new Intent(LetStartActivity.this, StartActivity.class);
                AdDisplayHelper.showInterstitialThenOpen(LetStartActivity.this, intent2, false);
            }
        });
    }
}
