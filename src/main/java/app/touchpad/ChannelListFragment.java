/*
 * Shows a three-column grid of apps for one category, "MyApps" or any other value, which is
 * treated as the store. On each resume, unless MainViewActivity.wifiScanActive is set, it starts
 * LoadAppsTask. The task reads the bundled firetvapps.json into the static appList off the main
 * thread. Back on the main thread it picks the list to show, inserts tag headers and ad
 * placeholders through insertTagsAndAds, and attaches an adapter with a span lookup. appList and
 * both adapters are static, so every instance and both span lookups share them, and the last load
 * wins.
 */
package app.touchpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.adapters.ChannelAdapter;
import app.adapters.MyAppsAdapter;
import app.firetv.AppState;
import app.model.Profile;

import com.bradaria.Activity.MainViewActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListFragment extends Fragment {
    /**
     * Filled from the asset by each load, then for MyApps replaced by AppState.apps itself. Both
     * tab instances share it, so a store load after a MyApps load points it back at a fresh asset
     * list.
     */
    public static ArrayList<Profile> appList;
    /**
     * Read by MyAppsSpanSizeLookup on every layout pass, so it must be assigned before that
     * lookup's layout manager is attached, as onPostExecute does.
     */
    public static MyAppsAdapter myAppsAdapter;
    /**
     * Read by StoreSpanSizeLookup on every layout pass; it is assigned in onPostExecute before the
     * matching layout manager is set.
     */
    public static ChannelAdapter storeAdapter;
    /**
     * "MyApps" or anything else; chooses the branch in both onPostExecute and insertTagsAndAds.
     */
    public String category;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;

    public ChannelListFragment(String flag) {
        this.category = flag;
        // Kept in the arguments too, so a fragment that the system re-creates gets it back.
        Bundle arguments = new Bundle();
        arguments.putString("category", flag);
        setArguments(arguments);
    }

    /**
     * Used when the system re-creates the fragment; category then comes only from the arguments
     * saved by the other constructor.
     */
    public ChannelListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so a fragment
        // built with the empty constructor alone fails here.
        this.category = requireArguments().getString("category");
        View layout = inflater.inflate(R.layout.fragment_channel_list, container, false);
        this.recyclerView = layout.findViewById(R.id.tempRecycle);
        this.emptyView = layout.findViewById(R.id.llNoData);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the tab re-reads the asset and rebuilds the
        // adapter.
        if (!MainViewActivity.wifiScanActive) {
            new LoadAppsTask().execute(new Void[0]);
        }
    }

    public class LoadAppsTask extends AsyncTask<Void, Void, Boolean> {
        // Taken while the fragment is attached, so the background read works after it leaves.
        public Activity activity;

        public LoadAppsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // requireActivity throws if the fragment is already detached when the task starts.
            this.activity = ChannelListFragment.this.requireActivity();
            AppState.showLoading(this.activity);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // A new list is assigned rather than the old one cleared, so an adapter built from the
            // previous list keeps its items.
            ChannelListFragment.appList = new ArrayList<>();
            String json = null;
            try {
                // The whole asset goes into one buffer sized by available(); on IOException the
                // trace is printed and json stays null.
                InputStream is = this.activity.getAssets().open("firetvapps.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                // Every entry needs package, name, icon, tag and direct_launch. A missing or
                // mistyped key throws JSONException, which ends the loop and keeps only the
                // entries added before it.
                JSONArray apps = new JSONObject(json).getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject obj = apps.getJSONObject(i);
                    Profile profile = new Profile(obj.getString("package"), obj.getString("name"), obj.getString("icon"), obj.getString("tag"), obj.getBoolean("direct_launch"), false);
                    ChannelListFragment.appList.add(profile);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A fragment that left its screen while loading has nothing left to fill.
            if (!ChannelListFragment.this.isAdded()) {
                return;
            }
            // Any category other than "MyApps" takes the store branch below.
            if (ChannelListFragment.this.category.equals("MyApps")) {
                if (ChannelListFragment.appList.size() == 0) {
                    ChannelListFragment.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    ChannelListFragment.this.emptyView.setVisibility(View.GONE);
                }
                // For each asset entry whose visible flag is false, the first installed app in
                // AppState.apps with the same label is hidden. The break stops at that first
                // match, so a later app with the same label stays visible.
                for (int i = 0; i < ChannelListFragment.appList.size(); i++) {
                    for (int j = 0; j < AppState.apps.size(); j++) {
                        if (ChannelListFragment.appList.get(i).label.equals(AppState.apps.get(j).label) && !ChannelListFragment.appList.get(i).visible) {
                            AppState.apps.get(j).visible = false;
                            break;
                        }
                    }
                }
                // The static list is the installed-apps list itself, not a copy, so the flags set
                // above reach the adapter.
                ChannelListFragment.appList = AppState.apps;
                // This adapter gets both the decorated list and the plain installed list.
                ChannelListFragment.myAppsAdapter = new MyAppsAdapter(ChannelListFragment.this.requireActivity(), ChannelListFragment.this.recyclerView, ChannelListFragment.this.insertTagsAndAds(ChannelListFragment.appList), ChannelListFragment.appList);
                // Three columns to match the span sizes 3 and 1 in the lookups.
                GridLayoutManager layoutManager = new GridLayoutManager(ChannelListFragment.this.requireActivity(), 3, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new MyAppsSpanSizeLookup(ChannelListFragment.this));
                ChannelListFragment.this.recyclerView.setLayoutManager(layoutManager);
                ChannelListFragment.this.recyclerView.setAdapter(ChannelListFragment.myAppsAdapter);
            } else {
                if (ChannelListFragment.appList.size() == 0) {
                    ChannelListFragment.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    ChannelListFragment.this.emptyView.setVisibility(View.GONE);
                }
                // The store adapter gets only the decorated copy of the asset list.
                ChannelListFragment.storeAdapter = new ChannelAdapter(ChannelListFragment.this.requireActivity(), ChannelListFragment.this.recyclerView, ChannelListFragment.this.insertTagsAndAds(ChannelListFragment.appList));
                GridLayoutManager layoutManager2 = new GridLayoutManager(ChannelListFragment.this.requireActivity(), 3, GridLayoutManager.VERTICAL, false);
                layoutManager2.setSpanSizeLookup(new StoreSpanSizeLookup(ChannelListFragment.this));
                ChannelListFragment.this.recyclerView.setLayoutManager(layoutManager2);
                ChannelListFragment.this.recyclerView.setAdapter(ChannelListFragment.storeAdapter);
            }
            // Closes the loading indicator opened in onPreExecute.
            AppState.hideLoading();
        }
    }

    // Returns a copy of the list with tag headers and, when enabled, ad placeholders inserted.
    public ArrayList<Profile> insertTagsAndAds(ArrayList<Profile> list) {
        int j = 0;
        boolean isFirstTagCompleted = false;
        ArrayList<Profile> tempList = new ArrayList<>();
        // The copy is shallow: clearing source below also changes the Profile objects of the list
        // passed in, so a later call on that same list finds no sources left.
        tempList.addAll(list);
        // An interval of 0 means no ads, and the else branch only inserts tag headers.
        if (AdConfig.getConfig().adInterval != 0) {
            while (true) {
                int j2 = j;
                if (j2 >= tempList.size()) {
                    break;
                }
                if (this.category.equals("MyApps")) {
                    // With modulus adInterval*3+1, each ad slot is followed by adInterval full
                    // rows of three apps. With adInterval 2 the modulus is 7, so ads land at 0, 7
                    // and 14 with six apps between them. The insert shifts the app to j2+1, which
                    // the next step reaches and passes, since 7 does not divide it.
                    if (j2 % ((AdConfig.getConfig().adInterval.intValue() * 3) + 1) == 0) {
                        tempList.add(j2, new Profile(AdsConstantClass.adsTypeKey, "ads", "ads", "", false, false));
                    }
                } else if (!tempList.get(j2).source.equals("") && !tempList.get(j2).enabled) {
                    tempList.add(j2, new Profile("Tag", "empty", "empty", tempList.get(j2).source, false, true));
                    if (!isFirstTagCompleted) {
                        tempList.add(j2, new Profile(AdsConstantClass.adsTypeKey, "ads", "ads", "", false, true));
                        tempList.get(j2 + 2).source = "";
                        isFirstTagCompleted = true;
                    } else {
                        tempList.get(j2 + 1).source = "";
                        isFirstTagCompleted = false;
                    }
                }
                j = j2 + 1;
            }
            // An empty input gets one ad placeholder, so the grid is never empty while ads are on.
            if (tempList.size() == 0) {
                tempList.add(0, new Profile(AdsConstantClass.adsTypeKey, "ads", "ads", "", false, false));
            }
        } else {
            while (true) {
                int j3 = j;
                if (j3 >= tempList.size()) {
                    break;
                }
                // Without ads, both categories get a Tag header (final flag false) before each
                // item that has a source, and that item's source is cleared. The loop then reaches
                // the item at j3+1 and passes over it.
                if (!tempList.get(j3).source.equals("")) {
                    tempList.add(j3, new Profile("Tag", "empty", "empty", tempList.get(j3).source, false, false));
                    tempList.get(j3 + 1).source = "";
                }
                j = j3 + 1;
            }
        }
        return tempList;
    }
}
