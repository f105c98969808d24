/*
 * Start screen that shows ads, offers rate, share and privacy links, and begins the onboarding
 * chain. The route depends on screenFlow in the remote ad configuration. Traced across the
 * screens, screenFlow 0 goes straight to GuideScreenActivity and 1 goes through ContinueActivity.
 * A value of 2 goes through ContinueActivity and LetStartActivity. Any other value passes both and
 * ends at StartActivity instead of the guide screen.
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

public class MainActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // Back always opens the exit dialog here, whatever the configuration.
        AdsConstantClass.showExitDialog(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing config or screenFlow is treated like a non-zero value and goes to
                // ContinueActivity. ContinueActivity then routes the same missing value to
                // GuideScreenActivity.
                if (AdConfig.getConfig() == null || AdConfig.getConfig().screenFlow == null || AdConfig.getConfig().screenFlow.intValue() != 0) {
                    Intent intent = new Intent(MainActivity.this, ContinueActivity.class);
                    AdDisplayHelper.showSecondInterstitialThenOpen(MainActivity.this, intent, false);
                    return;
                }
                Intent intent2 = new Intent(MainActivity.this, GuideScreenActivity.class);
                AdDisplayHelper.showSecondInterstitialThenOpen(MainActivity.this, intent2, false);
            }
        });
        findViewById(R.id.ivRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsConstantClass.rateApp(MainActivity.this);
            }
        });
        findViewById(R.id.ivShareApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsConstantClass.shareApp(MainActivity.this);
            }
        });
        findViewById(R.id.tvPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy page opens directly with startActivity, without any interstitial
                // helper.
                MainActivity.this.startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }
}
