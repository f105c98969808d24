/*
 * Shows the USB debugging help screen with native and banner ads and records itself in a static
 * field. RemoteMainActivity.onConnected uses that field to close it once the TV connects. Leaving
 * by back or OK marks a USB check as pending, schedules a retry and requests an interstitial.
 */
package com.bradaria.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.AdDisplayHelper;
import app.firetv.AppState;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import listeners.UsbRetryListener;

import base.BaseActivity;

public class UsbDebuggingActivity extends BaseActivity {
    /**
     * Set in onCreate; RemoteMainActivity.onConnected reads it to close this screen once the TV
     * connection succeeds.
     */
    public static UsbDebuggingActivity activeInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usbdebugging);

        AdDisplayHelper.showNativeAds(this, 120, 1, false);

        AdDisplayHelper.showBannerAd(this, findViewById(R.id.bannerLayout));
        activeInstance = this;

        findViewById(R.id.ok_debug_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK goes through the same path as the back key, so both trigger the pending mark,
                // the retry and the ad.
                onBackPressed();
            }
        });
    }


    /**
     * super is not called, so back never closes the screen directly. UsbRetryListener runs 500 ms
     * later on this thread's looper, while the interstitial request is made at once.
     */
    @Override
    public void onBackPressed() {
        AppState.markUsbPending(this);
        new Handler().postDelayed(new UsbRetryListener(this, this), 500);
        AdDisplayHelper.showInterstitialAd(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeInstance.finish();
    }
}
