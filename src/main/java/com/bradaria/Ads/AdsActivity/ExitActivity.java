/*
 * Exit screen offering Cancel, Rate and Exit. Above the buttons it shows a three-column grid of
 * trending apps, but only when the remote config has some. Rate opens this app's store listing,
 * first through the market: scheme and then through the web page if no app handles that scheme.
 */
package com.bradaria.Ads.AdsActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import base.BaseActivity;

import adapters.TrendingAppAdapter;

public class ExitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        RecyclerView recyclerView = findViewById(R.id.RV_TrendingApps);
        // The grid is only set up when the config is loaded and its trendingApps list is
        // non-empty; otherwise the RecyclerView gets no layout manager or adapter and shows
        // nothing.
        if (AdConfig.getConfig() != null && AdConfig.getConfig().trendingApps != null && AdConfig.getConfig().trendingApps.size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            TrendingAppAdapter trendingAppAdapter = new TrendingAppAdapter(this);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(trendingAppAdapter);
            trendingAppAdapter.notifyDataSetChanged();
        }

        TextView tv_Cancel = findViewById(R.id.TV_Cancel);
        TextView tv_Rate = findViewById(R.id.TV_Rate);
        TextView tv_Exit = findViewById(R.id.TV_Exit);

        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through onBackPressed, so it behaves exactly like the system Back
                // key on this screen.
                onBackPressed();
            }
        });

        tv_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName=getPackageName();
                try {
                    // The market: URI is tried first; when no installed app can handle it,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // listing on the Play Store website.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                }
            }
        });

        tv_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity, which ends the app's visible screens.
                finishAffinity();
            }
        });
    }
}
