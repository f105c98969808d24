/*
 * Shows the user's apps as tiles in a RecyclerView, mixing in native-ad rows, all taken from a
 * static channels list. getItemViewType splits positions into ad rows and tiles,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either loads an ad or
 * fills a tile with its image and a click handler. A tap launches the app on the TV through
 * FireTvRemote, records it in AppState.recentApps, shows a toast and passes a LaunchAppActivity
 * intent to the second-interstitial helper. Unlike ChannelAdapter, there is no reward step. The
 * constructor replaces both static lists and sets the current category to "MyApps".
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.AdDisplayHelper;
import app.ads.AdLoadCallback;
import app.firetv.AppState;
import app.firetv.FireTvRemote;
import app.model.Profile;

import com.bumptech.glide.Glide;
import com.bradaria.Activity.LaunchAppActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.util.ArrayList;

public class MyAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so a click handler reads this shared list when tapped. A later adapter that replaces
     * the list changes which entry an older handler launches.
     */
    public static ArrayList<Profile> channels;
    public static ArrayList<Profile> myApps;
    public RecyclerView recyclerView;
    public Activity activity;

    public MyAppsAdapter(Activity activity, RecyclerView recyclerView, ArrayList<Profile> channels, ArrayList<Profile> myApps) {
        this.activity = activity;
        MyAppsAdapter.channels = channels;
        AppState.currentCategory = "MyApps";
        MyAppsAdapter.myApps = myApps;
        this.recyclerView = recyclerView;
    }

    public int getItemCount() {
        return channels.size();
    }

    /**
     * With adsMode 0 every row is a tile. Otherwise position 0 and any entry labelled
     * AdsConstantClass.adsTypeKey become ad rows, so with ads on, the entry at position 0 is bound
     * as an ad rather than a tile.
     */
    public int getItemViewType(int i) {
        if (AdConfig.getConfig().adsMode == 0) {
            return 2;
        }
        if (channels.get(i).label.equals(AdsConstantClass.adsTypeKey) || i == 0) {
            return 1;
        }
        return 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        MyAppsViewHolder myAppsViewHolder = (MyAppsViewHolder) viewHolder;
        if (getItemViewType(i) == 1) {
            AdDisplayHelper.showNativeAd(activity, 120, myAppsViewHolder.adsLayout, false, adListener);
        } else if (getItemViewType(i) == 2) {
            Profile profile = channels.get(i);
            // The reward badge is always hidden here because launching from this list never waits
            // on a reward.
            myAppsViewHolder.rewardIcon.setVisibility(View.GONE);
            Glide.with(activity).load(profile.target).placeholder(R.drawable.tvicon_temp).into(myAppsViewHolder.channelImage);
            // The handler captures the bound position i and reads the static list again at tap
            // time.
            myAppsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppState.appIconUrl = MyAppsAdapter.channels.get(i).target;
                    AppState.appName = MyAppsAdapter.channels.get(i).token;
                    if (MyAppsAdapter.channels.get(i).visible) {
                        FireTvRemote.writeCommand(MyAppsAdapter.this.activity, "am start " + MyAppsAdapter.channels.get(i).label, true);
                    } else {
                        FireTvRemote.writeCommand(MyAppsAdapter.this.activity, "am start -a android.intent.action.VIEW -d 'amzn://apps/android?p=" + MyAppsAdapter.channels.get(i).label + "'\n", true);
                    }
                    // The copy is added only when no recent entry has this label, so repeated
                    // launches are not duplicated; its last flag is false.
                    if (!AppState.containsRecent(MyAppsAdapter.channels.get(i).label)) {
                        AppState.recentApps.add(new Profile(MyAppsAdapter.channels.get(i).label, MyAppsAdapter.channels.get(i).token, MyAppsAdapter.channels.get(i).target, MyAppsAdapter.channels.get(i).source, MyAppsAdapter.channels.get(i).visible, false));
                    }
                    // An empty token gives the generic toast; otherwise the token names the app.
                    if (MyAppsAdapter.channels.get(i).token.isEmpty() && MyAppsAdapter.channels.get(i).token.equals("")) {
                        Toast.makeText(MyAppsAdapter.this.activity, "Launching Channel", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyAppsAdapter.this.activity, "Launching " + MyAppsAdapter.channels.get(i).token, Toast.LENGTH_SHORT).show();
                    }

                    // The intent is handed to AdDisplayHelper rather than started here, so the
                    // helper decides when LaunchAppActivity opens.
                    Intent intent = new Intent(activity, LaunchAppActivity.class);
                    AdDisplayHelper.showSecondInterstitialThenOpen(activity, intent, false);
                }
            });
        }
    }

    /**
     * Type 1 inflates the ad container, and every other type uses the tile layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_rv_layout, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channels, viewGroup, false);
        }
        return new MyAppsViewHolder(view);
    }

    /**
     * Each native ad that loads posts a full refresh to the RecyclerView's queue, so every ad row
     * is bound again.
     */
    public AdLoadCallback adListener = new AdLoadCallback() {
        @Override
        public void onAdLoaded() {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    };

    public class MyAppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView rewardIcon;
        public ImageView channelImage;
        public LinearLayout adsLayout;

        public MyAppsViewHolder(View view) {
            super(view);
            rewardIcon = view.findViewById(R.id.ivReward);
            channelImage = view.findViewById(R.id.tempChannelImage);
            // itemView is the view passed to super, so this lookup finds the same view as
            // view.findViewById would.
            adsLayout = itemView.findViewById(R.id.adsRecyclerLayout);
        }
    }
}
