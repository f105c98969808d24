/*
 * Checks the pairing flow and the remote's plain commands against StandInTv, which keeps what
 * arrives on each of its channels. TvSession.setUp runs before every test and StandInTv.stop
 * after. Most tests start with TvSession.pair, whose boolean picks the right or wrong PIN and
 * whose result is the next screen's intent. Pairing is judged from FireTvRemote.clientToken and
 * the firetvTokens and ipAddress preferences; the other tests wait for counts on the KEY, MEDIA,
 * TEXT and REFUSED channels.
 */
package com.bradaria.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.firetv.AppState;
import app.firetv.FireTvRemote;
import app.prefs.PrefsHolder;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class PairingAndRemoteTest {

    @Before
    public void tv() throws Exception {
        TvSession.setUp();
    }

    @After
    public void tvOff() {
        StandInTv.stop();
    }

    @Test
    public void theRightPinSavesTheTokenAndOpensTheRemote() throws Exception {
        // A good PIN leaves a 16-character token, saved as one "host:token" entry for the loopback
        // address.
        assertEquals(RemoteMainActivity.class.getName(), TvSession.pair(true).getComponent().getClassName());
        assertEquals(16, FireTvRemote.clientToken.length());
        assertEquals(Collections.singleton("127.0.0.1:" + FireTvRemote.clientToken), PrefsHolder.prefs.getStringSet("firetvTokens", null));
        assertEquals("127.0.0.1", PrefsHolder.prefs.getString("ipAddress", ""));
    }

    @Test
    public void aWrongPinIsRefusedAndTheUserAsksForAPinAgain() throws Exception {
        // A wrong PIN keeps the user on the pairing screen: the second PIN message ends in
        // "refused" and no token is held or saved.
        assertEquals(PairedWithFireActivity.class.getName(), TvSession.pair(false).getComponent().getClassName());
        assertTrue(StandInTv.received(StandInTv.PIN).get(1).endsWith("refused"));
        assertEquals("", FireTvRemote.clientToken);
        assertFalse(PrefsHolder.prefs.contains("firetvTokens"));
    }

    @Test
    public void eachRemoteButtonReachesTheTvAsItsAction() throws Exception {
        RemoteMainActivity remote = TvSession.open(RemoteMainActivity.class, TvSession.pair(true));
        TvSession.idle();
        int[] keys = {R.id.remote_upArrow, R.id.remote_downArrow, R.id.remote_leftArrow, R.id.remote_rightArrow, R.id.remote_ok,
                R.id.remote_button_menu, R.id.remote_button_home, R.id.remote_button_back, R.id.ivSleep};
        // Awaiting i + 1 after each click keeps the received order equal to the click order, so
        // the lists match button to action: nine keys, then three media actions.
        for (int i = 0; i < keys.length; i++) {
            remote.findViewById(keys[i]).performClick();
            StandInTv.await(StandInTv.KEY, i + 1, 5000);
        }
        assertEquals(Arrays.asList("dpad_up", "dpad_down", "dpad_left", "dpad_right", "select", "menu", "home", "back", "sleep"),
                StandInTv.received(StandInTv.KEY));
        int[] media = {R.id.remote_button_playPause, R.id.remote_button_fastforward, R.id.remote_button_fastbackward};
        for (int i = 0; i < media.length; i++) {
            remote.findViewById(media[i]).performClick();
            StandInTv.await(StandInTv.MEDIA, i + 1, 5000);
        }
        assertEquals(Arrays.asList("play", "scan forward", "scan back"), StandInTv.received(StandInTv.MEDIA));
    }

    @Test
    public void typedTextArrivesAsTextAndBackspaceAsOneKey() throws Exception {
        TvSession.pair(true);
        AppState.keyboardMode = "Keyboard";
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        EditText field = keyboard.findViewById(R.id.search_et);
        // Each change sends only the newly added text: "h", then "i" once the field reads "hi".
        field.setText("h");
        StandInTv.await(StandInTv.TEXT, 1, 5000);
        field.setText("hi");
        assertEquals(Arrays.asList("h", "i"), StandInTv.await(StandInTv.TEXT, 2, 5000));
        field.performClick();
        // Backspace goes out on the KEY channel and trims the field to "h"; awaiting two KEY
        // messages for 2000 ms yet getting one list entry shows a single press sends exactly one
        // key.
        keyboard.findViewById(R.id.tvBackSpace).performClick();
        assertEquals(Arrays.asList("backspace"), StandInTv.await(StandInTv.KEY, 2, 2000));
        assertEquals("h", field.getText().toString());
        // a keyboard suggestion adds a whole word at once
        field.append("ello");
        assertEquals(Arrays.asList("h", "i", "ello"), StandInTv.await(StandInTv.TEXT, 3, 5000));
        // letters typed faster than the requests go out each arrive once
        for (char letter : "world".toCharArray()) {
            field.append(String.valueOf(letter));
        }
        List<String> letters = new ArrayList<>(StandInTv.await(StandInTv.TEXT, 8, 5000).subList(3, 8));
        Collections.sort(letters);
        assertEquals(Arrays.asList("d", "l", "o", "r", "w"), letters);
    }

    @Test
    public void anExpiredTokenSendsTheUserBackToPairing() throws Exception {
        // Saves a token the TV will not accept, loads it into FireTvRemote and sets remoteReady as
        // if pairing had finished.
        PrefsHolder.prefs.edit().putStringSet("firetvTokens", new HashSet<>(Collections.singleton("127.0.0.1:00000000deadbeef"))).commit();
        FireTvRemote.loadTokens();
        AppState.remoteReady = true;
        Robolectric.buildActivity(RemoteMainActivity.class).setup();
        // The TV refuses the token's GET /v1/FireTV request, and the remote sends the user back to
        // PairedWithFireActivity.
        assertEquals(PairedWithFireActivity.class.getName(), TvSession.nextScreen().getComponent().getClassName());
        assertTrue(StandInTv.received(StandInTv.REFUSED).contains("GET /v1/FireTV"));
    }
}
