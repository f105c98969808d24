package app.touchpad;

import app.ads.AdDisplayHelper;

import com.google.android.material.tabs.TabLayout;

public class HomeTabListener implements TabLayout.d_2 {
    public final HomeFragment owner;

    public HomeTabListener(HomeFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void b(TabLayout.Tab tab) {
        // Shows an interstitial with no intent to open afterwards; the other two callbacks do
        // nothing.
        AdDisplayHelper.showInterstitialThenOpen(this.owner.l(), null, false);
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void c(TabLayout.Tab tab) {
    }
}
