/*
 * First of two guide pages, opened from GuideScreenActivity while the showGuide preference is
 * unset. It publishes itself in the static instance field so Guide2Activity can finish it when the
 * guide is done. Its Next button passes an intent for Guide2Activity to
 * AdDisplayHelper.showSecondInterstitialThenOpen.
 */
package com.bradaria.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdDisplayHelper;
import base.BaseActivity;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class Guide1Activity extends BaseActivity {
    /**
     * Points to the most recently created Guide1Activity until that one is destroyed;
     * Guide2Activity reads it.
     */
    public static Guide1Activity instance;

    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide1);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        instance = this;
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Guide1Activity.this, Guide2Activity.class);
                AdDisplayHelper.showSecondInterstitialThenOpen(Guide1Activity.this, intent, false);
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Guide1Activity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this activity.
        if (instance == this) {
            instance = null;
        }
    }
}
