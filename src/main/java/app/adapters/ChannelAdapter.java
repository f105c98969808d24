/*
 * Fills a RecyclerView from a shared static list of Profile entries, showing each entry as a
 * category header, a native-ad slot or a channel tile. getItemViewType picks the kind for each
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Tile
 * taps go to a ChannelClickListener, which reads the same static list by position. The constructor
 * replaces that list and sets AppState.currentCategory, so the most recently built adapter decides
 * what every listener sees. When a native ad finishes loading, adListener posts a full refresh
 * onto the RecyclerView.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.AdDisplayHelper;
import app.ads.AdLoadCallback;
import app.firetv.AppState;
import app.model.Profile;

import com.bumptech.glide.Glide;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Static and shared with ChannelClickListener, which indexes it by the bound position.
     * Building a new adapter replaces it for handlers that already exist.
     */
    public static ArrayList<Profile> channels;
    public RecyclerView recyclerView;
    public Activity activity;

    public ChannelAdapter(Activity activity, RecyclerView recyclerView, ArrayList<Profile> channels) {
        this.activity = activity;
        ChannelAdapter.channels = channels;
        AppState.currentCategory = "AppStore";
        this.recyclerView = recyclerView;
    }

    /**
     * Adds a copy of entry i to AppState.recentApps unless a recent entry with the same label is
     * already there, so repeated launches do not duplicate it; the copy is built with its last
     * flag set to false. The toast then names the entry by its token, and an empty token gives the
     * generic text.
     */
    public final void launchItem(int i) {
        if (!AppState.containsRecent(channels.get(i).label)) {
            AppState.recentApps.add(new Profile(channels.get(i).label, channels.get(i).token, channels.get(i).target, channels.get(i).source, channels.get(i).visible, false));
        }
        if (channels.get(i).token.isEmpty() && channels.get(i).token.equals("")) {
            Toast.makeText(activity, "Launching Channel", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Launching " + channels.get(i).token, Toast.LENGTH_SHORT).show();
        }
    }

    public int getItemCount() {
        return channels.size();
    }

    /**
     * Type codes are 3 for a header (label "Tag"), 1 for an ad slot and 2 for a tile. The header
     * check runs first, so a header stays a header even at position 0. With adsMode 0 every other
     * row is a tile. Otherwise position 0 and any entry labelled AdsConstantClass.adsTypeKey
     * become ad slots. For example, with adsMode 1 a real channel at position 0 is bound as an ad,
     * not a tile.
     */
    public int getItemViewType(int i) {
        if (channels.get(i).label.equals("Tag")) {
            return 3;
        } else if (AdConfig.getConfig().adsMode == 0) {
            return 2;
        } else if (channels.get(i).label.equals(AdsConstantClass.adsTypeKey) || i == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        // Every ad row shares the adapter-wide adListener, so each ad that loads triggers a full
        // rebind of the list.
        if (getItemViewType(i) == 1) {
            AdDisplayHelper.showNativeAd(activity, 120, channelViewHolder.adsLayout, false, adListener);
        } else if (getItemViewType(i) == 2) {
            Profile profile = channels.get(i);
            // The reward badge is hidden whenever rewards are off: there is no config, the flag is
            // null or "0", or the minutes are null or zero. Otherwise the badge shows until the
            // profile is marked enabled.
            if (AdConfig.getConfig() == null || AdConfig.getConfig().rewardFlag == null || AdConfig.getConfig().rewardFlag.equals("0") || AdConfig.getConfig().rewardMinutes == null || AdConfig.getConfig().rewardMinutes == 0) {
                channelViewHolder.rewardIcon.setVisibility(View.GONE);
            } else {
                // Marks the profile enabled when any entry in AppState.apps has the same label.
                // This writes into the shared Profile, so the entry stays enabled for later binds
                // and for ChannelClickListener, which then skips the reward dialog.
                if (AppState.apps != null) {
                    for (int i2 = 0; i2 <= AppState.apps.size() - 1; i2++) {
                        if (AppState.apps.get(i2).label.equals(profile.label)) {
                            profile.enabled = true;
                        }
                    }
                }
                if (profile.enabled) {
                    channelViewHolder.rewardIcon.setVisibility(View.GONE);
                } else {
                    channelViewHolder.rewardIcon.setVisibility(View.VISIBLE);
                }
            }
            // Glide shows the placeholder drawable until the image at profile.target has loaded.
            Glide.with(activity).load(profile.target).placeholder(R.drawable.tvicon_temp).into(channelViewHolder.channelImage);
            // A new listener is attached on every bind so that it carries this holder's current
            // position.
            channelViewHolder.itemView.setOnClickListener(new ChannelClickListener(this, i));
        } else if (getItemViewType(i) == 3) {
            // Header rows use the entry's source field as their caption.
            channelViewHolder.categoryText.setText(channels.get(i).source);
        }
    }

    /**
     * Type 1 gets the ad container, type 3 the header layout, and any other type the tile layout.
     * All three share one holder class, so a field whose id is missing from the inflated layout is
     * null and is read only for its own type.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_rv_layout, viewGroup, false);
        } else if (i == 3) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_tag, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channels, viewGroup, false);
        }
        return new ChannelViewHolder(view);
    }

    /**
     * Posting queues notifyDataSetChanged on the RecyclerView's message queue instead of calling
     * it from inside the ad callback.
     */
    public AdLoadCallback adListener = new AdLoadCallback() {
        @Override
        public void onAdLoaded() {
            recyclerView.post(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    };

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView rewardIcon;
        public ImageView channelImage;
        public LinearLayout adsLayout;
        public TextView categoryText;

        public ChannelViewHolder(View view) {
            super(view);
            rewardIcon = view.findViewById(R.id.ivReward);
            channelImage = view.findViewById(R.id.tempChannelImage);
            adsLayout = view.findViewById(R.id.adsRecyclerLayout);
            categoryText = view.findViewById(R.id.tvCatogary);
        }
    }
}
