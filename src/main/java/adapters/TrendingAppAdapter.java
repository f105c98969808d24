/*
 * Feeds a RecyclerView straight from AdConfig's current config. getItemCount and onBindViewHolder
 * each read the trendingApps list again on every call, so rows follow whatever list the config
 * holds at that moment. Each row is inflated from the layout given at construction. AppViewHolder
 * looks up the row's views once, and every bind refills them.
 */
package adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.model.TrendingApp;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.bumptech.glide.Glide;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

/**
 * The config's trending apps as icon tiles; a tap opens the app's store page.
 */
public class TrendingAppAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Row layout resource. The one-argument constructor uses the icon tile, and a subclass may
     * pass a layout that also has a description view.
     */
    public int layout;

    public TrendingAppAdapter(Activity activity) {
        this(activity, R.layout.item_trending_app);
    }

    public TrendingAppAdapter(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public int getItemCount() {
        return AdConfig.getConfig().trendingApps.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(activity).inflate(layout, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // Final so the click listener below captures this row's app. The listener is set again on
        // each bind because holders are reused for other positions.
        final TrendingApp app = AdConfig.getConfig().trendingApps.get(i);
        Glide.with(activity).load(AdsConstantClass.adsIconBaseUrl + app.appIcon).into(holder.icon);
        holder.name.setText(app.appName);
        // findViewById gives null when the inflated layout has no app_description view, and such
        // rows show no description.
        if (holder.description != null) {
            holder.description.setText(app.appDescription);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The https store link is tried first. If no installed app can open it, the market
                // scheme is tried instead.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.appId)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.appId)));
                }
            }
        });
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
            description = view.findViewById(R.id.app_description);
        }
    }
}
