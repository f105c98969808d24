/*
 * Shows a privacy policy bundled in the app's assets inside a WebView, with a back button that
 * calls onBackPressed.
 */
package com.bradaria.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        webView = findViewById(R.id.webView);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }


}
