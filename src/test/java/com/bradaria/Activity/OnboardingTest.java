package com.bradaria.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.firetv.AppState;
import app.model.AdsSettings;
import app.model.TrendingApp;

import com.bradaria.Ads.AdsActivity.AdsAppListActivity;
import com.bradaria.Ads.AdsActivity.ExitActivity;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @Before
    public void freshConfig() {
        AdConfig.config = new AdsSettings();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void addTrendingApp() {
        TrendingApp app = new TrendingApp();
        app.appId = "org.example.player";
        app.appName = "Example Player";
        app.appDescription = "Plays videos";
        app.appIcon = "player.png";
        AdConfig.config.trendingApps.add(app);
    }

    @Test
    public void startFollowsTheConfigsScreenFlowThroughTheOnboardingScreens() {
        AdConfig.config.screenFlow = 0;
        assertOpens(GuideScreenActivity.class, click(open(MainActivity.class), R.id.tvStart));
        AdConfig.config.screenFlow = 3;
        assertOpens(ContinueActivity.class, click(open(MainActivity.class), R.id.tvStart));
        assertOpens(LetStartActivity.class, click(open(ContinueActivity.class), R.id.tvContinue));
        assertOpens(StartActivity.class, click(open(LetStartActivity.class), R.id.tvLetStart));
        assertOpens(GuideScreenActivity.class, click(open(StartActivity.class), R.id.tvStartGuide));
    }

    @Test
    public void theGuideIsShownUntilSeenThenSkipped() {
        assertOpens(Guide1Activity.class, click(open(GuideScreenActivity.class), R.id.ivOk));
        Guide1Activity guide1 = open(Guide1Activity.class);
        assertOpens(Guide2Activity.class, click(guide1, R.id.tvNext));
        assertOpens(MainViewActivity.class, click(open(Guide2Activity.class), R.id.tvNext));
        assertTrue(guide1.isFinishing());
        assertOpens(MainViewActivity.class, click(open(GuideScreenActivity.class), R.id.ivOk));
    }

    @Test
    public void backOnTheFirstScreenOffersExitAndExitFinishesTheApp() {
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.TV_Exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTrendingAppsExitIsAScreenListingThem() {
        addTrendingApp();
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        assertOpens(ExitActivity.class, shadowOf(main).getNextStartedActivity());
        ExitActivity exit = open(ExitActivity.class);
        assertEquals("Example Player", firstRowName(exit));
        exit.findViewById(R.id.TV_Exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theAppListShowsTheConfigsAppsAndNextFollowsTheFlags() {
        addTrendingApp();
        AdConfig.config.onboardingFlag = 2;
        AdsAppListActivity list = open(AdsAppListActivity.class);
        assertEquals("Example Player", firstRowName(list));
        assertOpens(MainActivity.class, click(list, R.id.BT_Next));
    }

    static String firstRowName(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.RV_TrendingApps);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        return ((TextView) rows.getChildAt(0).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void rateShareAndPrivacyOpenTheirPages() throws Exception {
        MainActivity main = open(MainActivity.class);
        assertEquals("com.android.vending", click(main, R.id.ivRateUs).getPackage());
        assertEquals(Intent.ACTION_CHOOSER, click(main, R.id.ivShareApp).getAction());
        Intent privacy = click(main, R.id.tvPrivacy);
        assertOpens(PrivacyPolicyActivity.class, privacy);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView page = policy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(policy.getAssets().open("privacy_policy.html").readAllBytes()).contains("Privacy Policy"));
    }

    @Test
    public void usbDebuggingHelpReturnsWithAdbOnItsPort() {
        UsbDebuggingActivity help = open(UsbDebuggingActivity.class);
        help.findViewById(R.id.ok_debug_button).performClick();
        assertEquals(5555, AppState.port);
        assertTrue(help.isFinishing());
    }
}
