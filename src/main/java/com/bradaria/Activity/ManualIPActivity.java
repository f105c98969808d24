/*
 * Lets the user type a TV's IP address and continues to the remote or pairing screen for it. The
 * connect button checks, in order, that Wi-Fi is enabled, that a Wi-Fi network is connected, that
 * the field is non-empty and that the text is a valid IP address; each failure shows its own
 * message and stops. A valid address is stored in AppState with the fixed port 5555 and the manual
 * flag set, and the same saved-IP and token test used by the discovery screen picks the remote or
 * pairing screen. Back and cancel both go through the interstitial helper.
 */
package com.bradaria.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdDisplayHelper;
import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import ui.ConnectDialog;

import base.BaseActivity;

public class ManualIPActivity extends BaseActivity {

    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public TextView connectButton;
    public ImageView cancelButton;
    public EditText ipInput;

    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_ip);

        AdDisplayHelper.showNativeAds(this, 120, 1, false);

        AdDisplayHelper.showBannerAd(this, findViewById(R.id.bannerLayout));

        AdsConstantClass.showTrendingAppDialog(this);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        connectButton = findViewById(R.id.manual_connect_button);
        cancelButton = findViewById(R.id.manual_cancel_action);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ipInput = findViewById(R.id.manual_IP_ET);
        connectButton.setOnClickListener(v -> {
            String inputIP = ipInput.getText().toString();

            if (wifiManager.isWifiEnabled()) {
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                    if (inputIP.isEmpty()) {
                        ipInput.setError("Fields can't be empty");
                    } else {
                        if (Patterns.IP_ADDRESS.matcher(inputIP).matches()) {
                            AppState.deviceName = "Manual IP";
                            AppState.ipAddress = inputIP;
                            // The port is fixed here, while the discovery screen takes it from the
                            // tapped row.
                            AppState.port = 5555;
                            FireTvRemote.loadTokens();
                            AppState.manual = true;

                            String savedIp = prefs.getString("ipAddress", "");
                            Intent intent;
                            // Same rule as the discovery screen: a non-empty token and a saved IP
                            // equal to the typed one go straight to the remote.
                            if (!FireTvRemote.clientToken.equals("") && savedIp.equals(AppState.ipAddress)) {
                                intent = new Intent(ManualIPActivity.this, RemoteMainActivity.class);
                                AppState.remoteReady = true;
                            } else {
                                intent = new Intent(ManualIPActivity.this, PairedWithFireActivity.class);
                                AppState.remoteReady = false;
                            }
                            AdDisplayHelper.showSecondInterstitialThenOpen(this, intent, true);

                        } else {
                            ipInput.setError("Wrong IP format");
                        }
                    }

                } else {
                    // ConnectDialog is run as a Runnable; the click handler already runs on the UI
                    // thread, so runOnUiThread executes it at once.
                    runOnUiThread(new ConnectDialog(this, "Connect WIFI", "Wifi is not connected to any network. Try again", false));
                }
            } else {
                Toast.makeText(ManualIPActivity.this, "Wifi is Disabled Enable it first.", Toast.LENGTH_SHORT).show();
            }

        });

        cancelButton.setOnClickListener(v -> onBackPressed());

    }

}
