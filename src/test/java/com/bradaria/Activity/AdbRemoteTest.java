/*
 * Drives the remote screen under Robolectric against StandInTv and checks what reaches the TV
 * through the ADB shell, the key channel and the ad-gated touchpad. Before each test pairedRemote
 * pairs, opens RemoteMainActivity with the pairing's result intent and answers binds to
 * ShellService with a live ShellService binder; tvOff stops StandInTv afterwards. The connectAdb
 * and tap helpers click and then pump TvSession.idle so queued work has run before any assertion.
 * Several checks read static state that the app and the test share, such as AppState.connectToTv,
 * ChannelListFragment.storeAdapter, ChannelAdapter.channels and RemoteMainActivity.rewardImage.
 */
package com.bradaria.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.android.material.tabs.TabLayout;

import app.adapters.ChannelAdapter;
import app.ads.AdConfig;
import app.firetv.AppState;
import app.touchpad.ChannelListFragment;
import app.touchpad.TouchpadFragment;

import com.bradaria.Service.ShellService;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class AdbRemoteTest {
    /**
     * The controller is kept so tests can drive lifecycle steps such as pause, restart and
     * recreate; remote is its current activity and has to be read again after a recreate.
     */
    ActivityController<RemoteMainActivity> remoteScreen;
    RemoteMainActivity remote;

    @Before
    public void pairedRemote() throws Exception {
        TvSession.setUp();
        // pair(true) finishes pairing with the right PIN and returns the intent of the screen it
        // opens, which becomes this activity's start intent.
        remoteScreen = Robolectric.buildActivity(RemoteMainActivity.class, TvSession.pair(true)).setup();
        remote = remoteScreen.get();
        // The system's part of binding: the app's own ShellService answers the bind.
        Application app = RuntimeEnvironment.getApplication();
        // Maps the bind request for ShellService to the IBinder from a live service instance, so
        // the activity's service connection receives a working binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShellService.class),
                Robolectric.setupService(ShellService.class).onBind(null));
        // Lets the bind and the screen's startup work run before any test body begins.
        TvSession.idle();
    }

    @After
    public void tvOff() {
        StandInTv.stop();
    }

    void connectAdb() throws Exception {
        // Opens the channels entry, confirms its dialog, then pumps the loop up to 900 times until
        // AppState.connectToTv turns true; the assert fails the test if the ADB handshake never
        // finishes.
        remote.findViewById(R.id.llChannel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        for (int i = 0; i < 900 && !AppState.connectToTv; i++) {
            TvSession.idle();
        }
        assertTrue(AppState.connectToTv);
        // The remote tab looks for the connection every 100 ms.
        for (int i = 0; i < 4; i++) {
            TvSession.idle();
        }
    }

    /**
     * Clicks a view, then drains one idle pass so the work the click queued has run.
     */
    void tap(int id) throws Exception {
        remote.findViewById(id).performClick();
        TvSession.idle();
    }

    @Test
    public void theFirstAdbConnectionGoesThroughTheTvsAllowPrompt() throws Exception {
        connectAdb();
        // The ADB log shows the key accepted at the TV's prompt before a shell stream opens, and
        // the app records the connection in its ConnectToTV preference.
        assertTrue(StandInTv.received(StandInTv.ADB).contains("AUTH public key allowed"));
        assertTrue(StandInTv.received(StandInTv.ADB).contains("OPEN shell:"));
        assertTrue(remote.prefs.getBoolean("ConnectToTV", false));
    }

    @Test
    public void volumeAndMediaKeysArriveAsKeyevents() throws Exception {
        connectAdb();
        // The ADB control strip shows only once the connection is up.
        assertEquals(View.VISIBLE, remote.findViewById(R.id.llAdbControl).getVisibility());
        // Each await waits for the SHELL count to rise before the next tap, so commands stay in
        // click order; volume up, next and search map to Android keycodes 24, 87 and 84.
        tap(R.id.ivVolUp);
        StandInTv.await(StandInTv.SHELL, 1, 5000);
        tap(R.id.ivNext);
        StandInTv.await(StandInTv.SHELL, 2, 5000);
        // performClick fires even on a hidden view, so this shows the search button really is on
        // screen.
        assertTrue(remote.findViewById(R.id.ivSearch).isShown());
        tap(R.id.ivSearch);
        assertEquals(java.util.Arrays.asList("input keyevent 24", "input keyevent 87", "input keyevent 84"),
                StandInTv.await(StandInTv.SHELL, 3, 5000));
    }

    @Test
    public void launchingAnAppFromTheChannelsTabSendsAmStart() throws Exception {
        connectAdb();
        tap(R.id.llChannel);
        ((TabLayout) remote.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The store tab sets its static adapter later; poll up to 100 idle passes until
        // storeAdapter exists.
        for (int i = 0; i < 100 && ChannelListFragment.storeAdapter == null; i++) {
            TvSession.idle();
        }
        RecyclerView list = ChannelListFragment.storeAdapter.recyclerView;
        // Measuring and laying out at a fixed 1080 by 4000 makes the RecyclerView create view
        // holders; without layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        int row = 0;
        // Finds the row for the package to launch; get throws if no row carries that label.
        while (!ChannelAdapter.channels.get(row).label.equals("com.netflix.ninja")) {
            row++;
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertEquals("am start com.netflix.ninja", StandInTv.await(StandInTv.SHELL, 1, 5000).get(0));
        // Back from the launched app: the tab reloads its list into the same view.
        ChannelAdapter shown = ChannelListFragment.storeAdapter;
        // A full stop and restart cycle; the loop waits up to 100 passes for storeAdapter to
        // change, and the checks show the new adapter is set on the same RecyclerView.
        remoteScreen.pause().stop().restart().start().resume();
        for (int i = 0; i < 100 && ChannelListFragment.storeAdapter == shown; i++) {
            TvSession.idle();
        }
        assertNotSame(shown, list.getAdapter());
        assertSame(ChannelListFragment.storeAdapter, list.getAdapter());
        // The screen turns while the tab loads: the old tab's load ends quietly and the tab, opened
        // again, fills its own list.
        List<Runnable> loads = new ArrayList<>();
        // Background tasks are captured in loads instead of running, so the old tab's load is
        // still pending when recreate replaces the activity.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        remoteScreen.pause().stop().restart().start().resume();
        remoteScreen.recreate();
        remote = remoteScreen.get();
        tap(R.id.llChannel);
        ((TabLayout) remote.findViewById(R.id.tablayout)).getTabAt(1).select();
        TvSession.idle();
        // Runs captured loads in order, reading the size again each pass in case a load or idle
        // queues more; the reopened tab's adapter must own a different RecyclerView that is
        // attached.
        for (int i = 0; i < loads.size(); i++) {
            loads.get(i).run();
            TvSession.idle();
        }
        assertNotSame(list, ChannelListFragment.storeAdapter.recyclerView);
        assertTrue(ChannelListFragment.storeAdapter.recyclerView.isAttachedToWindow());
    }

    @Test
    public void aSwipeOnTheTouchpadSendsTheDpadKey() throws Exception {
        // No connectAdb here: the swipe reaches the TV over the KEY channel.
        tap(R.id.llTouchpade);
        View pad = remote.findViewById(R.id.touch_gesture_layout);
        // Down, move and up events travel 300 px right and 10 px down, so horizontal motion
        // dominates and yields dpad_right.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 305, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 310, 0));
        assertEquals("dpad_right", StandInTv.await(StandInTv.KEY, 1, 5000).get(0));
    }

    @Test
    public void theTouchpadStaysLockedUntilTheRewardedAdDelivers() throws Exception {
        // The reward settings go into the shared AdConfig before the remote is rebuilt.
        AdConfig.getConfig().rewardMode = "1";
        AdConfig.getConfig().rewardMinutes = 2;
        AdConfig.getConfig().rewardAdIds = "g";
        // The system's part: the app's startup provider, which lets ads show in the foreground.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The remote reads the reward settings when it opens.
        remote = Robolectric.buildActivity(RemoteMainActivity.class, remote.getIntent()).setup().get();
        // First round, no ad delivered: the touchpad stays closed and rewardImage stays visible;
        // second round, the ad arrives: TouchpadFragment fills flMain and rewardImage is hidden.
        // Twenty idle passes give the ad's callbacks time to finish.
        for (boolean deliver : new boolean[] {false, true}) {
            StandIn.deliverAds(deliver);
            tap(R.id.llTouchpade);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
            for (int i = 0; i < 20; i++) {
                TvSession.idle();
            }
            boolean open = remote.getSupportFragmentManager().findFragmentById(R.id.flMain) instanceof TouchpadFragment;
            assertEquals(deliver, open);
            assertEquals(deliver ? View.GONE : View.VISIBLE, RemoteMainActivity.rewardImage.getVisibility());
        }
    }

    @Test
    public void disconnectReturnsToPairing() throws Exception {
        // Back on the remote asks to disconnect; confirming clears AppState.connectToTv and opens
        // PairedWithFireActivity.
        remote.onBackPressed();
        TvSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok_alertdialog).performClick();
        assertEquals(PairedWithFireActivity.class.getName(), TvSession.nextScreen().getComponent().getClassName());
        assertEquals(false, AppState.connectToTv);
    }
}
