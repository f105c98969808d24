/*
 * Robolectric tests of finding a TV. The first test starts StandInTv and lets MainViewActivity
 * discover it after a connectivity broadcast. It checks the single list row, taps it into pairing,
 * then checks that losing Wi-Fi empties the list and regaining it finds the TV again. The second
 * test drives ManualIPActivity through an empty, a malformed and a valid address. Discovery
 * results arrive off the main thread, so the test polls against a deadline and idles the main
 * looper to deliver them to the UI.
 */
package com.bradaria.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.firetv.AppState;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryTest {
    @After
    public void stopTv() {
        // Runs after each test so a TV started by one test does not outlive it.
        StandInTv.stop();
    }

    @Test
    public void theStandInTvIsListedOnceWithItsNameAndIpAndATapOpensPairingForIt() throws Exception {
        StandInTv.start();
        MainViewActivity list = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // What the system broadcasts when the phone is on a network.
        list.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls for up to 20 seconds, idling the main looper every 50 ms. The loop waits for the
        // first item to have a non-empty value, not just for an item to exist.
        long end = System.currentTimeMillis() + 20_000;
        while ((list.items.isEmpty() || list.items.get(0).value.isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further half second lets any late replies land, so a duplicate row would show up in
        // the count of 1.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView_searchDevice);
        // Robolectric does not lay out views by itself. Measuring and laying out in a 1000 by 1000
        // box creates the row views that getChildAt reads.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getChildCount());
        assertEquals("Fire TV Stand-in", ((TextView) rows.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) rows.getChildAt(0).findViewById(R.id.device_IP)).getText().toString());

        // Tapping the row stores the device's IP and name in AppState and starts pairing, as the
        // next three checks confirm.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PairedWithFireActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("127.0.0.1", AppState.ipAddress);
        assertEquals("Fire TV Stand-in", AppState.deviceName);

        // Wi-Fi drops, which empties the list, and comes back: the TV is found again
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        // Replaces the active network with a disconnected Wi-Fi one. After the broadcast, a single
        // idle is enough for the list to be empty.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        list.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.items.size());
        // Restoring the saved network and broadcasting again restarts discovery; this time the
        // loop waits on foundDevices.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        list.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        end = System.currentTimeMillis() + 20_000;
        while (list.foundDevices.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("127.0.0.1", list.foundDevices.get(0).address);
        // The TV shows up both as a found device and as a player entry with the same address.
        assertEquals("127.0.0.1", list.foundPlayers.get(0).value);
    }

    @Test
    public void manualIpRefusesABadAddressAndGoesOnToPairingWithAGoodOne() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected, so the manual screen sees a network before any address is
        // tried.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ManualIPActivity manual = Robolectric.buildActivity(ManualIPActivity.class).setup().get();
        EditText ip = manual.findViewById(R.id.manual_IP_ET);

        manual.findViewById(R.id.manual_connect_button).performClick();
        // An empty field sets an error and starts nothing. Three octets then fail the format check
        // the same way.
        assertEquals("Fields can't be empty", ip.getError().toString());
        ip.setText("127.0.0");
        manual.findViewById(R.id.manual_connect_button).performClick();
        assertEquals("Wrong IP format", ip.getError().toString());
        assertNull(shadowOf(manual).getNextStartedActivity());

        ip.setText("127.0.0.1");
        manual.findViewById(R.id.manual_connect_button).performClick();
        // Idling lets work posted by the click run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PairedWithFireActivity.class.getName(), shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
        assertEquals("127.0.0.1", AppState.ipAddress);
    }
}
