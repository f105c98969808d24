package com.bradaria.Activity;

import android.os.Bundle;

import base.BaseActivity;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

/** About the app, opened from the settings tab. */
public class AboutUsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super first: BaseActivity opens the preferences there, before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
