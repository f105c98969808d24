/*
 * Lists TV players found on the local network and starts a connection to the one the user taps.
 * Two discovery sources feed it: the Connect SDK DiscoveryManager, started by wifiReceiver once a
 * network is connected, reports devices with IP addresses into foundDevices and devicesByIp, while
 * PlayerDiscovery reports players by name into foundPlayers, which are mirrored into items, the
 * list the RecyclerView adapter draws. syncDeviceAddresses joins the two sources by matching a
 * device's friendly name to a player's name and copying the IP into that player's row. onResume
 * starts player discovery and registers the receiver; onPause and onStop stop both sources and
 * empty the lists, so each visible period starts from fresh events. Tapping a row reaches
 * connectToDevice, which stores the target in AppState and opens either the remote screen or the
 * pairing screen. onCreate also builds the shared HTTP client and creates an RSA key pair when
 * none is stored.
 */
package com.bradaria.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdDisplayHelper;
import app.ads.AdsPreferences;
import app.ads.DismissDialogListener;
import app.ads.RateClickListener;
import app.ads.AdConfig;
import app.ads.ShowDialogRunnable;

import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.command.ServiceCommandError;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

import lifecycle.AdsLifecycle;

import app.model.FoundDevice;
import app.model.FoundPlayer;
import app.model.KeyValue;

import discovery.DiscoveredPlayer;
import discovery.PlayerDiscovery;

import ui.ConnectDialog;

import pairing.AllowAllHostnameVerifier;
import pairing.DialogHolder;
import pairing.RsaKeyHelper;
import pairing.TrustAllManager;

import crypto.AdbKeyPair;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.adapters.ConnectedDeviceAdapter;

import base.BaseActivity;

import okhttp3.OkHttpClient;

import keys.AdbKeys;

import app.connection.ConnectionListener;

public class MainViewActivity extends BaseActivity implements ConnectionListener {


    public ConnectedDeviceAdapter adapter;
    /**
     * Static handle to the most recently created instance, set in onCreate and finished in
     * onDestroy.
     */
    public static MainViewActivity current;
    /**
     * Reset to false on every resume; not read in this class.
     */
    public static boolean wifiScanActive = false;
    /**
     * This activity, used by the anonymous listeners for Toasts and runOnUiThread.
     */
    public Activity host = this;
    public DiscoveryManagerListener discoveryListener;
    public ArrayList<FoundDevice> foundDevices;
    public KeyValue currentItem;
    /**
     * Overwritten by every onDeviceAdded call, so it holds the last device reported, not
     * necessarily the one the user picks.
     */
    public ConnectableDevice connectedDevice;
    /**
     * Keyed by IP, so a later report for the same address replaces the earlier device; entries are
     * added in onDeviceAdded and not removed by onDeviceRemoved or resetDiscovery.
     */
    public HashMap<String, ConnectableDevice> devicesByIp = new HashMap<>();
    public PlayerDiscovery.PlayerDiscoveryListener playerListener;
    public PlayerDiscovery playerDiscovery;
    public ArrayList<String> deviceNames;
    public RecyclerView deviceRecycler;

    public ArrayList<FoundPlayer> foundPlayers;
    /**
     * Rows drawn by the adapter: key is the player name, value its IP, or empty until
     * syncDeviceAddresses fills it. Lookups build a new KeyValue and rely on equals, so they find
     * a row only if KeyValue compares by content.
     */
    public ArrayList<KeyValue> items;
    /**
     * Scratch flag shared by updateDevice and updatePlayer; whichever sets it also resets it to
     * false before returning, so each call starts with false.
     */
    public boolean duplicateFound = false;
    /**
     * Set by either update method, but cleared only after updatePlayer's rebuild, so a device
     * change makes the next player update rebuild items too.
     */
    public boolean listChanged = false;
    /**
     * Starts true and only the connected branch of wifiReceiver changes it; it decides between the
     * "Disconnected" and "Connect Wifi" messages.
     */
    public boolean wifiOff = true;

    @Override
    public void onBackPressed() {
        // Each mode is null-checked before being compared with 0, because unboxing a null value
        // would throw. An interstitial runs when backAdMode is 0 or exitAdMode is nonzero;
        // otherwise, and also when there is no config, the exit dialog shows. Example: backAdMode
        // 1, exitAdMode 0 gives the exit dialog.
        if (AdConfig.getConfig() != null && ((AdConfig.getConfig().backAdMode != null && AdConfig.getConfig().backAdMode == 0) || (AdConfig.getConfig().exitAdMode != null && AdConfig.getConfig().exitAdMode != 0))) {
            AdDisplayHelper.showInterstitialAd(this);
        } else {
            AdsConstantClass.showExitDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, findViewById(R.id.bannerLayout));

        AdsPreferences prefs = new AdsPreferences();
        // The stored isRated flag suppresses the rate prompt entirely once set; prefs is handed to
        // RateClickListener below.
        Boolean isRated = AdsPreferences.getBoolean(this, "isRated", false);
        if (AdConfig.getConfig() != null && AdConfig.getConfig().rateInterval != null && AdConfig.getConfig().rateInterval > 0) {
            if (!isRated) {
                // The static counter grows on every creation and wraps to 0 at rateInterval, and
                // the prompt appears only at 0. Example: with rateInterval 3 and a counter
                // starting at 0, creations give 1, 2, 0, so the third one shows the dialog.
                if (++AdsConstantClass.adCounter >= AdConfig.getConfig().rateInterval) {
                    AdsConstantClass.adCounter = 0;
                }
                if (AdsConstantClass.adCounter == 0) {
                    Dialog rateDialog = new Dialog(MainViewActivity.this);
                    rateDialog.setContentView(R.layout.rate_dialog);
                    rateDialog.setCancelable(false);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // A freshly built dialog is not showing yet, so the show is posted 800 ms
                    // ahead on the main looper; the click listeners below are attached before that
                    // post runs.
                    if (!rateDialog.isShowing()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ShowDialogRunnable(rateDialog),800);
                    }
                    LinearLayout rate_ll_main = rateDialog.findViewById(R.id.LL_Main);
                    TextView rate_tv_no = rateDialog.findViewById(R.id.TV_no);
                    rate_tv_no.setOnClickListener(new DismissDialogListener(rateDialog));
                    rate_ll_main.setOnClickListener(new RateClickListener(prefs, MainViewActivity.this, rateDialog));
                }
            }
        }

        // Must run before wifiReceiver or resetDiscovery call DiscoveryManager.getInstance.
        DiscoveryManager.init(MainViewActivity.this);

        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        // HTTP client that accepts any certificate and any host name
        try {
            TrustManager[] trustManagers = {new TrustAllManager()};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp's sslSocketFactory overload takes the same trust manager as an
            // X509TrustManager, so the array element is cast; a failing cast lands in the catch
            // below.
            trustManager = (X509TrustManager) trustManagers[0];
            OkHttpClient.Builder client = new OkHttpClient.Builder();

            Objects.requireNonNull(sslSocketFactory, "sslSocketFactory == null");
            Objects.requireNonNull(trustManager, "trustManager == null");
            client.sslSocketFactory(sslSocketFactory, trustManager);
            client.hostnameVerifier(new AllowAllHostnameVerifier());

            // One 20-second limit covers connect, write and read; the client is kept in a static
            // field on FireTvRemote so other classes can reach it.
            long timeout = 20;
            client.connectTimeout(timeout, TimeUnit.SECONDS);
            client.writeTimeout(timeout, TimeUnit.SECONDS);
            client.readTimeout(timeout, TimeUnit.SECONDS);
            FireTvRemote.httpClient = client.build();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so onCreate fails instead of continuing
            // without a client.
            throw new RuntimeException(e);
        }
        deviceRecycler = findViewById(R.id.recyclerView_searchDevice);
        foundDevices = new ArrayList<>();
        foundPlayers = new ArrayList<>();
        items = new ArrayList<>();
        deviceNames = new ArrayList<>();
        TextView enterIpManually = findViewById(R.id.enterIpManually);
        current = this;
        enterIpManually.setOnClickListener(v -> {
            Intent i = new Intent(MainViewActivity.this, ManualIPActivity.class);
            AdDisplayHelper.showSecondInterstitialThenOpen(this, i, false);
        });


        findViewById(R.id.ivHelp).setOnClickListener(v -> {
            Intent i = new Intent(MainViewActivity.this, Guide1Activity.class);
            AdDisplayHelper.showSecondInterstitialThenOpen(this, i, false);
        });

        try {
            // Built here but only registered with DiscoveryManager by wifiReceiver once a
            // connected network is seen.
            discoveryListener = new DiscoveryManagerListener() {


                @Override
                public void onDeviceAdded(DiscoveryManager manager, final ConnectableDevice device) {
                    // The device goes into foundDevices, deduplicated by IP, and into devicesByIp,
                    // which connectToDevice later reads by the row's IP.
                    updateDevice(device, "add");
                    connectedDevice = device;
                    devicesByIp.put(device.getIpAddress(), device);
                }

                @Override
                public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {

                }

                @Override
                public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
                    Toast.makeText(host, "Device Removed", Toast.LENGTH_SHORT).show();
                    // Drops the device from foundDevices only; its devicesByIp entry remains.
                    updateDevice(device, "remove");
                }

                @Override
                public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
                    Toast.makeText(host, "Searching Failed. Kindly retry", Toast.LENGTH_SHORT).show();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        playerDiscovery = new PlayerDiscovery(getApplicationContext());

        playerListener = new PlayerDiscovery.PlayerDiscoveryListener() {

            @Override
            public void playerDiscovered(final DiscoveredPlayer player) {
                // Each callback hops to the UI thread because updatePlayer changes items and
                // notifies the adapter, which must happen on the main thread.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayer(player, "add");
                    }
                });
            }

            @Override
            public void playerLost(final DiscoveredPlayer player) {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayer(player, "remove");
                    }
                });
            }

            @Override
            public void discoveryFailure() {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(host, "FireStick Discovery Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };


        // The adapter shares the items list itself and receives this activity as its
        // ConnectionListener, whose connectToDevice is implemented below.
        adapter = new ConnectedDeviceAdapter(this, items, this);
        deviceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceRecycler.setAdapter(adapter);

        // Generate and store an RSA key pair when none is found in the files directory
        if (AdbKeys.loadKeys(getFilesDir()) == null) {
            // Runs on a separate thread so 2048-bit RSA generation does not block onCreate.
            Thread keyGen = new Thread(new Runnable() {
                public void run() {
                    AdbKeyPair bundle = null;
                    File rootDir = getFilesDir();
                    File publicKeyFile = new File(rootDir, "public.key");
                    File privateKeyFile = new File(rootDir, "private.key");
                    try {
                        RsaKeyHelper helper = new RsaKeyHelper(0);
                        KeyPair pair;
                        bundle = new AdbKeyPair();
                        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
                        keyGen.initialize(2048);
                        pair = keyGen.genKeyPair();
                        bundle.keyPair = pair;
                        bundle.helper = helper;

                        // Standard Java encodings are written: PKCS#8 for the private key and
                        // X.509 for the public key, each to its own file in the files directory.
                        FileOutputStream fileOS_private = new FileOutputStream(privateKeyFile);
                        FileOutputStream fileOS_public = new FileOutputStream(publicKeyFile);

                        fileOS_private.write(pair.getPrivate().getEncoded());
                        fileOS_public.write(pair.getPublic().getEncoded());

                        fileOS_private.close();
                        fileOS_public.close();

                    } catch (Exception e) {
                        // bundle is local and never stored, so it only serves as the success flag
                        // checked below.
                        bundle = null;
                    }
                    if (bundle == null) {
                        Toast.makeText(MainViewActivity.this, "Key Generation Failed. Try Again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            keyGen.start();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Any earlier searching dialog is dismissed first, so repeated resumes leave only the new
        // one on screen.
        if (AppState.searchingDialog != null) {
            AppState.searchingDialog.dismiss();
        }
        AppState.searchingDialog = new Dialog(MainViewActivity.this);
        AppState.searchingDialog.setContentView(R.layout.wifi_seraching_dialog);
        AppState.searchingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppState.searchingDialog.setCanceledOnTouchOutside(false);
        AppState.searchingDialog.show();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with unregisterReceiver in onStop; DiscoveryManager discovery starts only once
        // this receiver sees a connected network.
        registerReceiver(wifiReceiver, intentFilter);

        playerDiscovery.startDiscovery(playerListener);

        // Clears FireTvRemote's pending names each time the screen returns.
        FireTvRemote.pendingNames.clear();
        wifiScanActive = false;

        AdsLifecycle.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsLifecycle.onPause(this);
        if (playerDiscovery != null)
            playerDiscovery.stopDiscovery();
        // Player-side lists are emptied so the next resume rebuilds them from new discovery
        // events.
        items.clear();
        foundDevices.clear();
        foundPlayers.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(wifiReceiver);
        // Stops SDK discovery and clears device rows; called here and when wifiReceiver sees a
        // disconnect.
        resetDiscovery();
    }

    /**
     * Clears the device-side lists and the shown rows, then redraws; foundPlayers is left for
     * onPause to clear.
     */
    public void resetDiscovery() {
        DiscoveryManager.getInstance().stop();
        deviceNames.clear();
        foundDevices.clear();
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

        ConnectDialog.dismissAll();
        // Dismisses every tracked dialog, then empties the shared list so it holds no dialogs of
        // this finished screen.
        for (DialogHolder holder : DialogHolder.openDialogs) {
            holder.dialog.dismiss();
        }
        DialogHolder.openDialogs.clear();

        DiscoveryManager.destroy();
        current.finish();
        super.onDestroy();

    }

    @Override
    public void connectToDevice(String ipAddress, int port, final String deviceName) {
        AppState.port = port;
        // The tapped row's device, found by the IP the adapter hands in.
        FoundDevice.device = devicesByIp.get(ipAddress);
        AppState.ipAddress = FoundDevice.device.getIpAddress();
        AppState.deviceName = FoundDevice.device.getFriendlyName();
        FoundDevice.device.connect();
        // Loads stored tokens before clientToken is read below.
        FireTvRemote.loadTokens();
        AppState.manual = false;

        String savedIp = prefs.getString("ipAddress", "");

        Intent intent;
        if (!FireTvRemote.clientToken.equals("") && savedIp.equals(AppState.ipAddress)) {
            intent = new Intent(MainViewActivity.this, RemoteMainActivity.class);
            AppState.remoteReady = true;
        } else {
            intent = new Intent(MainViewActivity.this, PairedWithFireActivity.class);
            AppState.remoteReady = false;
        }
        AdDisplayHelper.showSecondInterstitialThenOpen(MainViewActivity.this, intent, false);


    }


    public void updateDevice(final ConnectableDevice device, String type) {
        // Devices are matched by IP; the loop checks every entry, and a match only flips
        // duplicateFound, which the else branch resets.
        if (type.equals("add")) {
            if (foundDevices.size() > 0) {
                for (int i = 0; i < foundDevices.size(); i++) {
                    if (foundDevices.get(i).address.equals(device.getIpAddress())) {
                        duplicateFound = true;
                    }
                }
            }
            if (!duplicateFound) {
                FoundDevice foundDevice = new FoundDevice(device.getFriendlyName(), device.getIpAddress());
                foundDevices.add(foundDevice);
                listChanged = true;
            } else {
                duplicateFound = false;
            }
        } else if (type.equals("remove")) {
            for (int i = 0; i < foundDevices.size(); i++) {
                if (foundDevices.get(i).address.equals(device.getIpAddress())) {
                    foundDevices.remove(foundDevices.get(i));
                    listChanged = true;
                }
            }
        }
        // Runs after every add or remove, so a new device's IP reaches any player of the same
        // name; this method itself never touches items or the adapter.
        syncDeviceAddresses();
    }

    public void updatePlayer(final DiscoveredPlayer player, String type) {
        if (type.equals("add")) {
            if (foundPlayers.size() > 0) {
                for (int i = 0; i < foundPlayers.size(); i++) {
                    // Players are matched by name, since discovery gives them no address; new ones
                    // start with an empty value until syncDeviceAddresses fills it.
                    if (foundPlayers.get(i).key.equals(player.getName())) {
                        duplicateFound = true;
                    }
                }
            }
            if (!duplicateFound) {
                FoundPlayer foundPlayer = new FoundPlayer(player.getName(), "");
                foundPlayers.add(foundPlayer);
                listChanged = true;
            } else {
                duplicateFound = false;
            }
        } else if (type.equals("remove")) {
            for (int i = 0; i < foundPlayers.size(); i++) {
                if (foundPlayers.get(i).key.equals(player.getName())) {
                    // The row is removed using the player's current name and value, so it must
                    // happen before the player itself is dropped.
                    items.remove(new KeyValue(foundPlayers.get(i).key, foundPlayers.get(i).value));
                    foundPlayers.remove(foundPlayers.get(i));
                    listChanged = true;
                }
            }
        }
        if (listChanged) {
            for (int i = 0; i < foundPlayers.size(); i++) {
                currentItem = new KeyValue(foundPlayers.get(i).key, foundPlayers.get(i).value);
                if (!items.contains(currentItem)) {
                    items.add(currentItem);
                }
            }
            listChanged = false;
        }
        // Redraws on every call, even when nothing changed.
        adapter.notifyDataSetChanged();

        syncDeviceAddresses();

    }

    // Copies the IP address of each discovered device to the player with the same name
    public final void syncDeviceAddresses() {
        // Both lists must be non-empty to pair anything; with duplicate names every matching
        // device writes in turn and the last one's address stays.
        if (foundDevices != null && foundPlayers != null && foundDevices.size() > 0 && foundPlayers.size() > 0) {
            for (int a = 0; a < foundDevices.size(); a++) {
                for (int b = 0; b < foundPlayers.size(); b++) {
                    if (foundDevices.get(a).name.equals(foundPlayers.get(b).key)) {
                        int row = items.indexOf(new KeyValue(foundPlayers.get(b).key, foundPlayers.get(b).value));
                        foundPlayers.get(b).value = foundDevices.get(a).address;
                        if (row >= 0) {
                            items.get(row).value = foundDevices.get(a).address;
                            adapter.notifyItemChanged(row);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts to connectivity changes; a null active network does nothing. Each connected broadcast
     * registers the DIAL service with SSDP discovery, adds discoveryListener and starts discovery
     * again.
     */
    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Uses the activity's system service rather than the context passed in.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (info != null) {
                    if (info.isConnected()) {
                        Toast.makeText(context, "Wifi Connected", Toast.LENGTH_SHORT).show();

                        DiscoveryManager.getInstance().registerDeviceService(DIALService.class, SSDPDiscoveryProvider.class);
                        DiscoveryManager.getInstance().addListener(discoveryListener);
                        DiscoveryManager.getInstance().start();
                        wifiOff = false;

                    } else if (!wifiOff) {
                        Toast.makeText(context, "Wifi Disconnected", Toast.LENGTH_SHORT).show();
                        resetDiscovery();
                    } else {
                        Toast.makeText(context, "Connect Wifi", Toast.LENGTH_SHORT).show();
                    }


                }
            }

        }
    };


}
