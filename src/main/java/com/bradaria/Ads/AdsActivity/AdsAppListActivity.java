/*
 * Shows a single-column list of apps and, when Next is tapped, shows an interstitial before
 * opening the next onboarding screen. The screen is picked from the remote config's onboardingFlag
 * and guideFlag. The routing matches the appListFlag == 0 branch of
 * SplashActivity.navigateToNextScreen, except that here the ad runs first. Back opens the shared
 * exit dialog instead of closing the screen.
 */
package com.bradaria.Ads.AdsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.AdDisplayHelper;

import com.bradaria.Activity.ContinueActivity;
import com.bradaria.Activity.GuideScreenActivity;
import com.bradaria.Activity.MainActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import compat.CompatActivity;

import adapters.AppListAdapter;

public class AdsAppListActivity extends CompatActivity {
    public RecyclerView recyclerView;
    public AppListAdapter adapter;
    public Button nextButton;

    /**
     * Back is sent to the shared exit dialog instead of the default finish, so leaving this list
     * goes through that dialog.
     */
    @Override
    public void onBackPressed() {
        AdsConstantClass.showExitDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_app_list);

        recyclerView = findViewById(R.id.RV_TrendingApps);
        nextButton = findViewById(R.id.BT_Next);

        // A span count of 1 with vertical orientation gives one item per row, which behaves like a
        // plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        adapter=new AppListAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsAppListActivity activity = AdsAppListActivity.this;
                // Flags are checked in order, and a missing config or flag falls through to the
                // next branch; e.g. onboardingFlag 1 with guideFlag 0 opens GuideScreenActivity,
                // while a null config opens ContinueActivity.
                if (AdConfig.getConfig() != null && AdConfig.getConfig().onboardingFlag != null && AdConfig.getConfig().onboardingFlag != 1) {
                    AdDisplayHelper.showInterstitialThenOpen(activity, new Intent(activity, MainActivity.class), true);
                } else if (AdConfig.getConfig() != null && AdConfig.getConfig().guideFlag != null && AdConfig.getConfig().guideFlag == 0) {
                    AdDisplayHelper.showInterstitialThenOpen(activity, new Intent(activity, GuideScreenActivity.class), true);
                } else {
                    AdDisplayHelper.showInterstitialThenOpen(activity, new Intent(activity, ContinueActivity.class), true);
                }
            }
        });
    }
}
