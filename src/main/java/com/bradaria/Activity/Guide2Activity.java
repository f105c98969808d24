/*
 * Last guide page. On Next it finishes the first guide page if that page is still alive and
 * records that the guide has been seen. It then passes an intent for MainViewActivity to
 * AdDisplayHelper.showSecondInterstitialThenOpen. Back and the back arrow both only call
 * showInterstitialAd.
 */
package com.bradaria.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdDisplayHelper;
import app.ads.AdsPreferences;
import base.BaseActivity;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class Guide2Activity extends BaseActivity {
    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide2);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers a Guide1Activity that was already destroyed, since its
                // onDestroy clears the field.
                if (Guide1Activity.instance != null) {
                    Guide1Activity.instance.finish();
                }
                // Once this is true, GuideScreenActivity skips both guide pages and goes straight
                // to MainViewActivity.
                AdsPreferences.putBoolean(Guide2Activity.this, "showGuide", Boolean.TRUE);
                Intent intent = new Intent(Guide2Activity.this, MainViewActivity.class);
                AdDisplayHelper.showSecondInterstitialThenOpen(Guide2Activity.this, intent, true);
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Guide2Activity.this.onBackPressed();
            }
        });
    }
}
