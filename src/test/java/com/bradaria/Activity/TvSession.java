package com.bradaria.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.StandInTv;

/** Test helper: the stand-in TV on 127.0.0.1, the app's HTTP client, pairing, and waiting for the next screen. */
final class TvSession {
    private TvSession() {
    }

    static void setUp() throws Exception {
        StandInTv.start();
        StandInTv.clearRecord();
        // The device list builds the app's HTTPS client and its ADB key pair.
        Robolectric.buildActivity(MainViewActivity.class).create();
        // Static app state is reset so no test inherits an address, a token or a shell from
        // another.
        AppState.ipAddress = "127.0.0.1";
        AppState.deviceName = "Fire TV Stand-in";
        AppState.remoteReady = false;
        AppState.connectToTv = false;
        FireTvRemote.paired = false;
        FireTvRemote.clientToken = "";
        FireTvRemote.shell = null;
    }

    /** Runs the app until it opens another screen; returns that screen's intent. */
    static Intent nextScreen() throws InterruptedException {
        // 300 rounds of 50 ms app time and 20 ms real sleep: 15 s of app time, at least 6 s of
        // wall time.
        for (int i = 0; i < 300; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen opened");
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The real sleep gives the threads talking to the TV time to answer; idling the looper
        // alone does not.
        Thread.sleep(20);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Asks the TV for its PIN and types it (or another one); returns the screen opened after. */
    static Intent pair(boolean rightPin) throws InterruptedException {
        Robolectric.buildActivity(PairedWithFireActivity.class).setup().get().findViewById(R.id.tvSendPin).performClick();
        EnterPinActivity pinScreen = open(EnterPinActivity.class, nextScreen());
        String pin = StandInTv.pin();
        if (!rightPin) {
            // The next PIN, wrapping and zero-padded: "0420" gives "0421", "9999" gives "0000".
            pin = String.format("%04d", (Integer.parseInt(pin) + 1) % 10000);
        }
        int[] boxes = {R.id.otp_edit_box1, R.id.otp_edit_box2, R.id.otp_edit_box3, R.id.otp_edit_box4};
        // One digit per box, in order.
        for (int i = 0; i < 4; i++) {
            ((EditText) pinScreen.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        }
        pinScreen.findViewById(R.id.tvConnect).performClick();
        return nextScreen();
    }
}
