package app.ads;

import androidx.recyclerview.widget.RecyclerView;

import app.channels.ChannelCatalog;
import app.firetv.AppState;
import app.model.AppItem;
import app.myapps.MyAppsAdapter;

import com.bradaria.Ads.AdsOther.AdsConstantClass;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Undoes one reward-launched entry: at most one launched app is handled per run, and every path
 * returns after the first match.
 */
public class RemoveChannelRunnable implements Runnable {

    @Override
    public void run() {
        if (ChannelCatalog.channels != null) {
            int recentIndex = 0;
            for (int launchedIndex = 0; launchedIndex < AppState.launchedApps.size(); launchedIndex++) {
                String packageName = AppState.launchedApps.get(launchedIndex).packageName;
                for (int ownedIndex = 0; ownedIndex < AppState.ownedApps.size(); ownedIndex++) {
                    // An app the user already owns only has its channel re-locked.
                    if (packageName.equals(AppState.ownedApps.get(ownedIndex).packageName)) {
                        for (int channelIndex = 0; channelIndex < ChannelCatalog.channels.size(); channelIndex++) {
                            if (packageName.equals(ChannelCatalog.channels.get(channelIndex).packageName)) {
                                // Removing inside the loop shifts later indices, but the method
                                // returns right after.
                                AppState.launchedApps.remove(launchedIndex);
                                ChannelCatalog.channels.get(channelIndex).unlocked = false;
                                ChannelCatalog.channelAdapter.notifyDataSetChanged();
                            }
                        }
                        return;
                    }
                }
                for (int channelIndex = 0; channelIndex < ChannelCatalog.channels.size(); channelIndex++) {
                    String channelPackage = ChannelCatalog.channels.get(channelIndex).packageName;
                    if (packageName.equals(channelPackage)) {
                        // In the MyApps tab, the entry is removed from the list and the displayed
                        // list with ad slots is rebuilt.
                        if (AppState.currentTab.equals("MyApps")) {
                            for (int appIndex = 0; appIndex < MyAppsAdapter.allApps.size(); appIndex++) {
                                if (channelPackage.equals(MyAppsAdapter.allApps.get(appIndex).packageName)) {
                                    MyAppsAdapter.allApps.remove(appIndex);
                                    break;
                                }
                            }
                            RecyclerView.Adapter myAppsAdapter = ChannelCatalog.myAppsAdapter;
                            ArrayList<AppItem> arrayList = MyAppsAdapter.allApps;
                            Objects.requireNonNull(myAppsAdapter);
                            ArrayList<AppItem> arrayList2 = new ArrayList<>();
                            arrayList2.addAll(arrayList);
                            if (AdConfig.getConfig().listAdInterval.intValue() != 0) {
                                // insert an ad placeholder at every (interval * 3 + 1)th position
                                for (int itemIndex = 0; itemIndex < arrayList2.size(); itemIndex++) {
                                    // The size grows as slots are added, so later positions shift.
                                    // With interval 2 the period is 7: slots at 0, 7 and so on.
                                    if (itemIndex % (AdConfig.getConfig().listAdInterval.intValue() * 3 + 1) == 0) {
                                        arrayList2.add(itemIndex, new AppItem(AdsConstantClass.adsTypeKey, "ads", "ads", "", false, false));
                                    }
                                }
                                // An empty list still shows one ad slot.
                                if (arrayList2.size() == 0) {
                                    arrayList2.add(0, new AppItem(AdsConstantClass.adsTypeKey, "ads", "ads", "", false, false));
                                }
                            }
                            MyAppsAdapter.displayedApps = arrayList2;
                            myAppsAdapter.notifyDataSetChanged();
                        } else {
                            ChannelCatalog.channels.get(channelIndex).unlocked = false;
                            ChannelCatalog.channelAdapter.notifyDataSetChanged();
                        }
                        // Removing at recentIndex without stepping back skips the next element, so
                        // adjacent duplicates can survive.
                        for (; recentIndex < AppState.recentApps.size(); recentIndex++) {
                            if (channelPackage.equals(AppState.recentApps.get(recentIndex).packageName)) {
                                AppState.recentApps.remove(recentIndex);
                            }
                        }
                        // Dropped last, so this entry will not be handled again by a later run.
                        AppState.launchedApps.remove(launchedIndex);
                        return;
                    }
                }
            }
        }
    }
}
