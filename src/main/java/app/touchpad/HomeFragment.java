/*
 * Builds the home screen: a header with the device name and IP, keyboard and power shortcuts, and
 * a ViewPager with two ChannelListFragment tabs, "MyApps" and "AppStore". HomePagerAdapter serves
 * the pages from two parallel lists of fragments and titles, and TabLayout mirrors the pager.
 * HomeTabListener requests an interstitial on each tab change. After setup each tab view gets its
 * own margins.
 */
package app.touchpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdDisplayHelper;
import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.bradaria.Activity.KeyboardActivity;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    public HomePagerAdapter pagerAdapter;
    public TextView deviceIpText;
    public TextView deviceNameText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_channel_home, container, false);
        this.deviceNameText = layout.findViewById(R.id.channel_deviceName);
        this.deviceIpText = layout.findViewById(R.id.channel_deviceIP);
        this.tabLayout = layout.findViewById(R.id.tablayout);
        this.viewPager = layout.findViewById(R.id.viewPager);
        layout.findViewById(R.id.ivKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // keyboardMode is set first, so it is already in place when the ad helper opens
                // KeyboardActivity.
                AppState.keyboardMode = "Keyboard";
                Intent intent = new Intent(HomeFragment.this.requireContext(), KeyboardActivity.class);
                AdDisplayHelper.showSecondInterstitialThenOpen(HomeFragment.this.requireActivity(), intent, false);
            }
        });
        layout.findViewById(R.id.ivSleep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same "Power" key as the remote screen's sleep button.
                FireTvRemote.handleKey(HomeFragment.this.requireActivity(), "Power");
            }
        });
        // Both values must be non-empty; otherwise the layout's own text stays.
        if (!AppState.deviceName.isEmpty() && !AppState.ipAddress.isEmpty()) {
            this.deviceNameText.setText(AppState.deviceName);
            this.deviceIpText.setText(AppState.ipAddress);
        }
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the shown tab reaches
        // onResume, so only it runs LoadAppsTask and writes the shared static list.
        this.pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), 1);
        // Fragments and titles are added in pairs. getItem and getPageTitle index both lists by
        // the same position, so they must keep the same length and order.
        this.pagerAdapter.fragments.add(new ChannelListFragment("MyApps"));
        this.pagerAdapter.titles.add("My Apps");
        this.pagerAdapter.fragments.add(new ChannelListFragment("AppStore"));
        this.pagerAdapter.titles.add("App Store");
        this.viewPager.setAdapter(this.pagerAdapter);
        // ViewPager raises a limit below 1 to 1, so the neighbouring tab is still created, though
        // not resumed.
        this.viewPager.setOffscreenPageLimit(0);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.addOnTabSelectedListener(new HomeTabListener(this));
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is its strip of tab views, and the margins are in pixels.
            // With the two tabs here, tab 0 gets 20 left and 5 right, and tab 1 gets 10 left and
            // 20 right.
            View tab = ((ViewGroup) this.tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            if (i == 0) {
                layoutParams.setMargins(20, 0, 5, 0);
            } else if (i == this.tabLayout.getTabCount() - 1) {
                layoutParams.setMargins(10, 0, 20, 0);
            } else {
                layoutParams.setMargins(5, 0, 5, 0);
            }
            tab.requestLayout();
        }
        return layout;
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {
        public final List<String> titles = new ArrayList<>();
        public final List<Fragment> fragments = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
