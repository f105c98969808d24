/*
 * Requests an interstitial through AdDisplayHelper, with no intent to open, each time a
 * HomeFragment tab becomes selected; unselect and reselect do nothing.
 */
package app.touchpad;

import app.ads.AdDisplayHelper;

import com.google.android.material.tabs.TabLayout;

public class HomeTabListener implements TabLayout.OnTabSelectedListener {
    public final HomeFragment owner;

    public HomeTabListener(HomeFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AdDisplayHelper.showInterstitialThenOpen(this.owner.requireActivity(), null, false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
