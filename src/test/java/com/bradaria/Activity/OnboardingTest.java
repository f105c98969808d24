/*
 * Robolectric tests of the onboarding and side screens. Most open a screen, click a view, run the
 * main looper and check which activity was started next. Configs are loaded through AdFlowTest's
 * helpers, so flags such as "get_started" and "is_show_extra_screen", plus the "Trending_Apps"
 * list, decide the route. A fresh AdsSettings before every test keeps one test's config from
 * steering another. The tests also cover the guide shown only until seen, the exit dialog or exit
 * screen, the rate, share and privacy links, and the USB debugging help.
 */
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
import app.ads.AdFlowTest;
import app.firetv.AppState;
import app.model.AdsSettings;

import com.bradaria.Ads.AdsActivity.AdsAppListActivity;
import com.bradaria.Ads.AdsActivity.ExitActivity;
import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import org.json.JSONArray;
import org.json.JSONObject;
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
        // AdConfig.config is static, so it is replaced before each test rather than carried over.
        AdConfig.config = new AdsSettings();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume, so its views exist and can be
        // clicked.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent click(Activity activity, int id) {
        // Clicks first, then idles the main looper so posted work runs, then reads the newest
        // intent the activity started; this is null if none was started.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Loads a config with these flags and one trending app, as the splash does. */
    static void configWithTrendingApp(Object... flags) throws Exception {
        // A single trending app, placed beside the Flags object at the top level of the response.
        JSONObject app = new JSONObject().put("app_id", "org.example.player").put("app_name", "Example Player")
                .put("app_description", "Plays videos").put("app_icon", "player.png");
        AdFlowTest.load(AdFlowTest.response(flags).put("Trending_Apps", new JSONArray().put(app)));
    }

    @Test
    public void startFollowsTheConfigsScreenFlowThroughTheOnboardingScreens() throws Exception {
        // get_started 0 goes straight to the guide. With 3, the route is Continue, then LetStart,
        // then Start, then the guide.
        AdFlowTest.load(AdFlowTest.response("get_started", 0));
        assertOpens(GuideScreenActivity.class, click(open(MainActivity.class), R.id.tvStart));
        AdFlowTest.load(AdFlowTest.response("get_started", 3));
        assertOpens(ContinueActivity.class, click(open(MainActivity.class), R.id.tvStart));
        assertOpens(LetStartActivity.class, click(open(ContinueActivity.class), R.id.tvContinue));
        assertOpens(StartActivity.class, click(open(LetStartActivity.class), R.id.tvLetStart));
        assertOpens(GuideScreenActivity.class, click(open(StartActivity.class), R.id.tvStartGuide));
    }

    @Test
    public void theGuideIsShownUntilSeenThenSkipped() {
        assertOpens(Guide1Activity.class, click(open(GuideScreenActivity.class), R.id.ivOk));
        Guide1Activity guide1 = open(Guide1Activity.class);
        // The guide runs Guide1, then Guide2, then MainViewActivity. Guide2 also finishes Guide1,
        // and the guide screen then skips straight to MainViewActivity.
        assertOpens(Guide2Activity.class, click(guide1, R.id.tvNext));
        assertOpens(MainViewActivity.class, click(open(Guide2Activity.class), R.id.tvNext));
        assertTrue(guide1.isFinishing());
        assertOpens(MainViewActivity.class, click(open(GuideScreenActivity.class), R.id.ivOk));
        // the app was killed on the second screen and comes back there, with no first screen
        Guide1Activity.instance = null;
        // With Guide1Activity.instance cleared, Guide2 must still open MainViewActivity even
        // though there is no first screen to finish.
        assertOpens(MainViewActivity.class, click(open(Guide2Activity.class), R.id.tvNext));
    }

    @Test
    public void backOnTheFirstScreenOffersExitAndExitFinishesTheApp() {
        MainActivity main = open(MainActivity.class);
        // With no trending apps configured, back shows an exit dialog, and its exit button
        // finishes the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.TV_Exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTrendingAppsExitIsAScreenListingThem() throws Exception {
        configWithTrendingApp();
        MainActivity main = open(MainActivity.class);
        // With a trending app, back opens ExitActivity, which lists that app, instead of showing a
        // dialog.
        main.onBackPressed();
        assertOpens(ExitActivity.class, shadowOf(main).getNextStartedActivity());
        ExitActivity exit = open(ExitActivity.class);
        assertEquals("Example Player", firstRowName(exit));
        exit.findViewById(R.id.TV_Exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theConfigOpensTheAppListAfterTheSplashAndNextFollowsTheFlags() throws Exception {
        // is_show_extra_screen 1 with is_skip_screen 0 sends the splash to the app list, whose
        // Next button leads to MainActivity.
        configWithTrendingApp("is_show_extra_screen", 1, "is_skip_screen", 0);
        // The splash is only built, not set up; navigateToNextScreen is called directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.navigateToNextScreen();
        assertOpens(AdsAppListActivity.class, shadowOf(splash).getNextStartedActivity());
        AdsAppListActivity list = open(AdsAppListActivity.class);
        assertEquals("Example Player", firstRowName(list));
        assertOpens(MainActivity.class, click(list, R.id.BT_Next));
    }

    static String firstRowName(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.RV_TrendingApps);
        // Lays out the list so the first row view exists. The adapter count also confirms there is
        // exactly one app.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        return ((TextView) rows.getChildAt(0).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void rateShareAndPrivacyOpenTheirPages() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Rate targets the Play Store package, and share wraps its intent in a chooser.
        assertEquals("com.android.vending", click(main, R.id.ivRateUs).getPackage());
        assertEquals(Intent.ACTION_CHOOSER, click(main, R.id.ivShareApp).getAction());
        Intent privacy = click(main, R.id.tvPrivacy);
        assertOpens(PrivacyPolicyActivity.class, privacy);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView page = policy.findViewById(R.id.webView);
        // Checks both the URL the WebView loaded and that the bundled asset exists and contains
        // its heading text.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(policy.getAssets().open("privacy_policy.html").readAllBytes()).contains("Privacy Policy"));
    }

    @Test
    public void usbDebuggingHelpReturnsWithAdbOnItsPort() {
        UsbDebuggingActivity help = open(UsbDebuggingActivity.class);
        help.findViewById(R.id.ok_debug_button).performClick();
        // The help's OK sets AppState.port to 5555 and finishes the help screen.
        assertEquals(5555, AppState.port);
        assertTrue(help.isFinishing());
    }
}
