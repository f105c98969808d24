/*
 * Asks the selected TV to show a pairing PIN. onCreate ends by calling FireTvRemote.connect, and
 * the send button fills FireTvRemote's static request fields and runs a RequestTask on a new
 * worker thread; those fields act as the request's parameters, so they must all be set before the
 * thread starts. Device name and flags come from AppState, set by the previous screen.
 */
package com.bradaria.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.ads.AdDisplayHelper;
import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import base.BaseActivity;

public class PairedWithFireActivity extends BaseActivity {

    /**
     * Static, so it is replaced by each new instance's button in onCreate.
     */
    public static TextView pinButton;

    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_with_tv);

        AdDisplayHelper.showNativeAds(this, 120, 1, false);

        AdDisplayHelper.showBannerAd(this, findViewById(R.id.bannerLayout));

        pinButton = findViewById(R.id.tvSendPin);
        TextView title = findViewById(R.id.tvInfo);
        title.setText(String.format(getResources().getString(R.string.client_token_expired_msg), AppState.deviceName));

        findViewById(R.id.ivClose).setOnClickListener(v -> onBackPressed());


        pinButton.setOnClickListener(v -> {

            // A PIN already requested is abandoned first: the flag is cleared and the shell exited
            // before a new request.
            if (AppState.pinRequested) {
                AppState.pinRequested = false;
                FireTvRemote.exitShell();
            }
            // Disabled to block repeated taps; nothing in this class enables it again.
            pinButton.setText("Please Wait");
            pinButton.setEnabled(false);
            // Ask the TV to display the pairing PIN
            new Handler().postDelayed(() -> {
                AppState.screenState = "ShowPin";
                FireTvRemote.path = "/v1/FireTV/pin/display";
                // The name follows a space inside the quotes: deviceName "Den" yields
                // "friendlyName":" Den".
                String pinbody = "{\n" +
                        " \"friendlyName\":\" " + AppState.deviceName + "\"\n" +
                        "}";
                FireTvRemote.body = pinbody;
                FireTvRemote.hasBody = true;
                FireTvRemote.useSecure = true;
                FireTvRemote.connecting = false;
                FireTvRemote.worker = new Thread(new FireTvRemote.RequestTask(PairedWithFireActivity.this));
                FireTvRemote.worker.start();
            }, 500);
        });

        FireTvRemote.connect(this);
    }
}
