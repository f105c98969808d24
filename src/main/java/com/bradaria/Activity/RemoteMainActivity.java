/*
 * Runs the main remote screen: a bottom bar with four tabs swaps fragments into flMain, and the
 * same screen opens and tracks an ADB connection to the saved TV. onCreate starts ShellService,
 * and when ConnectToTV was saved it calls connectSavedDevice. That call binds the service first if
 * needed and leaves the rest to onServiceConnected, because connectToDevice needs shellBinder. The
 * connection that comes back is stored in the shared FireTvRemote.shell with this activity
 * registered as a listener. onConnected and onFailed then clear the progress dialog, and
 * onConnected saves ConnectToTV and closes UsbDebuggingActivity.
 */
package com.bradaria.Activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdConfig;
import app.ads.AdDisplayHelper;
import app.ads.DismissDialogListener;
import app.firetv.AppState;
import app.firetv.FireTvRemote;
import app.touchpad.HomeFragment;
import app.touchpad.RemoteFragment;
import app.touchpad.SettingsFragment;
import app.touchpad.TouchpadFragment;

import adb.AdbConnection;
import adb.ConnectTask;
import adb.ConnectionListener;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.bradaria.Service.ShellCallbacks;
import com.bradaria.Service.ShellService;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import keys.AdbKeys;

import lifecycle.AdsLifecycle;

import progress.ConnectProgressDialog;

import crypto.AdbKeyPair;

import listeners.Device;
import listeners.DeviceAdapter;
import listeners.HelpListener;
import listeners.PermissionOkListener;
import listeners.RewardOkListener;

import base.BaseActivity;

import ui.ConnectDialog;

public class RemoteMainActivity extends BaseActivity implements ConnectionListener, ShellCallbacks.Listener {
    /**
     * Assigned in onCreate to the newest instance; onDestroy calls finish on whatever instance it
     * holds at that time.
     */
    public static RemoteMainActivity activeInstance;
    /**
     * True while the settings, channel or touchpad tab is showing; onBackPressed uses it to return
     * to the remote tab instead of opening the disconnect sheet.
     */
    public static boolean inSubScreen = false;
    /**
     * Static handle to the reward icon, shown only when the reward config checked in onCreate is
     * active.
     */
    public static ImageView rewardImage;
    /** Set when a rewarded ad has opened the touchpad. */
    public static boolean touchpadUnlocked = false;

    /**
     * Copied from AppState in connectSavedDevice; -1 there means no port was saved, and the
     * connection is abandoned.
     */
    public int port;
    public TextView touchpadLabel, remoteLabel, channelLabel, settingLabel;
    public ImageView touchpadIcon, remoteIcon, channelIcon, settingIcon;

    /**
     * Non-null only from the moment connectToDevice creates a new connection until onConnected or
     * onFailed runs it and sets it to null; while it is set, back presses and onDestroy treat a
     * connection as still pending.
     */
    public ConnectProgressDialog connectDialog;
    public String host;

    public Intent serviceIntent;
    /**
     * Null until the service binds and again after it disconnects; connectToDevice dereferences
     * it, so that method must only be reached once binding has finished.
     */
    public ShellService.ShellBinder shellBinder;

    /**
     * Passed to bindService by connectSavedDevice; on binding it finishes the connection that
     * method deferred, detaching any existing shared shell from this activity before replacing it.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            shellBinder = (ShellService.ShellBinder) iBinder;
            if (FireTvRemote.shell != null) {
                shellBinder.detach(FireTvRemote.shell, RemoteMainActivity.this);
            }
            FireTvRemote.shell = connectToDevice(host, port);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            shellBinder = null;
        }
    };

    /**
     * Replaces the content of flMain and pushes the change onto the back stack; when show is true
     * an interstitial is requested with a null intent, so no new screen is opened after it.
     */
    public void showFragment(Fragment fragment, boolean show) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flMain, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        if (show) {
            AdDisplayHelper.showInterstitialThenOpen(this, null, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_main);


        AdDisplayHelper.showBannerAd(this, findViewById(R.id.bannerLayout));
        activeInstance = this;

        touchpadIcon = findViewById(R.id.ivTouchpade);
        remoteIcon = findViewById(R.id.ivRemote);
        settingIcon = findViewById(R.id.ivSetting);
        channelIcon = findViewById(R.id.ivChannel);

        touchpadLabel = findViewById(R.id.tvTouchpade);
        remoteLabel = findViewById(R.id.tvRemote);
        settingLabel = findViewById(R.id.tvSetting);
        channelLabel = findViewById(R.id.tvChannel);

        rewardImage = findViewById(R.id.ivReward);


        // The reward feature counts as active only when rewardMode is non-null and not "0" and
        // rewardMinutes is non-null and non-zero; for example, mode "1" with 0 minutes hides the
        // icon. The touchpad tab repeats the same test.
        if (AdConfig.getConfig() != null && AdConfig.getConfig().rewardMode != null && !AdConfig.getConfig().rewardMode.equals("0")
                && AdConfig.getConfig().rewardMinutes != null && AdConfig.getConfig().rewardMinutes != 0) {
            rewardImage.setVisibility(View.VISIBLE);
        } else {
            rewardImage.setVisibility(View.GONE);
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Started before any binding so the service keeps running on its own; onDestroy stops it
        // only once its connection map is empty.
        serviceIntent = new Intent(this, ShellService.class);
        startService(serviceIntent);

        // The flag is written true by onConnected, so after one successful connection every later
        // launch reconnects automatically.
        if (prefs.getBoolean("ConnectToTV", false)) {
            connectSavedDevice();
        }


        // The first fragment is shown with show false, so opening the screen does not trigger an
        // interstitial.
        inSubScreen = false;
        updateTabSelection(remoteIcon, remoteLabel, R.drawable.ic_remote_select);
        showFragment(new RemoteFragment(), false);


        findViewById(R.id.llRemote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inSubScreen = false;
                updateTabSelection(remoteIcon, remoteLabel, R.drawable.ic_remote_select);
                showFragment(new RemoteFragment(), true);
            }
        });
        findViewById(R.id.llSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                inSubScreen = true;
                updateTabSelection(settingIcon, settingLabel, R.drawable.ic_setting_select);
                showFragment(new SettingsFragment(), true);
            }
        });


        findViewById(R.id.llChannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel tab needs a live TV connection; without one, a non-cancellable
                // dialog offers help, OK (the permission flow) or Cancel, and the tab does not
                // change.
                if (!AppState.connectToTv) {
                    Dialog dialog = new Dialog(RemoteMainActivity.this);
                    dialog.setContentView(R.layout.adb_permission_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                    AdDisplayHelper.showBannerAd(RemoteMainActivity.this, dialog.findViewById(R.id.bannerLayout));

                    dialog.findViewById(R.id.ivHelp).setOnClickListener(new HelpListener(RemoteMainActivity.this, dialog));

                    TextView tvOk = dialog.findViewById(R.id.tvOk);
                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                    tvOk.setOnClickListener(new PermissionOkListener(RemoteMainActivity.this, dialog));

                    tvCancel.setOnClickListener(new DismissDialogListener(dialog));

                } else {
                    inSubScreen = true;
                    updateTabSelection(channelIcon, channelLabel, R.drawable.ic_channela_select);
                    showFragment(new HomeFragment(), true);
                }
            }
        });

        findViewById(R.id.llTouchpade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the reward config active and adsEnabledFlag false, the touchpad is held
                // behind a reward-ad dialog; in every other case it opens directly.
                if (AdConfig.getConfig() != null && AdConfig.getConfig().rewardMode != null && !AdConfig.getConfig().rewardMode.equals("0")
                        && AdConfig.getConfig().rewardMinutes != null && AdConfig.getConfig().rewardMinutes != 0) {

                    if (!AdsConstantClass.adsEnabledFlag) {

                        Dialog dialog = new Dialog(RemoteMainActivity.this);
                        dialog.setContentView(R.layout.reward_ad_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();

                        AdDisplayHelper.showBannerAd(RemoteMainActivity.this, dialog.findViewById(R.id.bannerLayout));

                        TextView tvText = dialog.findViewById(R.id.tvText);
                        TextView tvOk = dialog.findViewById(R.id.tvOk);
                        TextView tvCancel = dialog.findViewById(R.id.tvCancel);


                        if (AdConfig.getConfig().rewardMinutes != null && AdConfig.getConfig().rewardMinutes != 0) {
                            // With rewardMinutes of 5, for example, the text reads "To activate
                            // these features for 5 minutes, you need to see this ads."
                            tvText.setText("To activate these features for " + AdConfig.getConfig().rewardMinutes + " minutes, you need to see this ads.");
                        } else {
                            tvText.setText("To access these features, you need to see ads.");
                        }
                        AdsConstantClass.adsLoadedFlag = true;


                        tvOk.setOnClickListener(new RewardOkListener(RemoteMainActivity.this, RemoteMainActivity.this, dialog));
                        tvCancel.setOnClickListener(new DismissDialogListener(dialog));
                    } else {

                        inSubScreen = true;
                        updateTabSelection(touchpadIcon, touchpadLabel, R.drawable.ic_touchpad_select);
                        showFragment(new TouchpadFragment(), true);
                    }
                } else {


                    inSubScreen = true;
                    updateTabSelection(touchpadIcon, touchpadLabel, R.drawable.ic_touchpad_select);
                    showFragment(new TouchpadFragment(), true);
                }
            }
        });


        // When AppState.remoteReady is set, a USB check is marked pending, the remote connects,
        // and DeviceAdapter runs on this thread's looper 1000 ms later.
        if (AppState.remoteReady) {
            AppState.markUsbPending(this);
            FireTvRemote.connect(RemoteMainActivity.this);
            new Handler().postDelayed(new DeviceAdapter(this), 1000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cleanup runs only when the service is bound and a shared shell exists, since both
        // the notification id and the connection map come from the bound service.
        if (shellBinder != null && FireTvRemote.shell != null) {
            AdbConnection connection = FireTvRemote.shell;
            // Clear this connection's notification and stop the service once no connections remain
            if (connection.notificationShown) {
                ((NotificationManager) shellBinder.service.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(shellBinder.service.getNotificationKey(connection).hashCode() + 12111);
            }
            if (shellBinder.service.connections.isEmpty()) {
                shellBinder.service.stopSelf();
            }
            // Detaching happens after the emptiness check above, so that check sees the service's
            // map as it stood before this activity let go of the shell.
            shellBinder.detach(FireTvRemote.shell, this);
        }
        // A set connectDialog means the attempt never reported back, so the pending connect on the
        // shared shell is cancelled.
        if (connectDialog != null) AdbKeys.cancelConnect(FireTvRemote.shell);
        // Unbinding happens only when binding had completed; it uses the application context
        // because binding was done through it.
        if (shellBinder != null) getApplicationContext().unbindService(serviceConnection);
        ConnectDialog.dismissAll();
        activeInstance.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsLifecycle.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsLifecycle.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // While a connection attempt is pending, back only runs the progress dialog on its
        // activity's UI thread and goes no further.
        if (connectDialog != null) {
            connectDialog.activity.runOnUiThread(connectDialog);
            return;
        }

        // From any other tab, back returns to the remote tab with an interstitial rather than
        // leaving the screen.
        if (inSubScreen) {
            inSubScreen = false;
            updateTabSelection(remoteIcon, remoteLabel, R.drawable.ic_remote_select);
            showFragment(new RemoteFragment(), true);
            return;
        }

        // On the remote tab, back opens a disconnect bottom sheet: Cancel dismisses it, and OK is
        // handled by Device with this activity.
        BottomSheetDialog bottomSheet = new BottomSheetDialog(RemoteMainActivity.this, R.style.BottomSheetTheme);

        View bottomSheetDialog = LayoutInflater.from(RemoteMainActivity.this).inflate(R.layout.disconnect_dialog, (ViewGroup) findViewById(R.id.bottom_sheet));

        bottomSheet.setContentView(bottomSheetDialog);
        bottomSheet.show();

        LinearLayout linearLayout = bottomSheetDialog.findViewById(R.id.bannerLayout);

        AdDisplayHelper.showBannerAd(this, linearLayout);


        bottomSheetDialog.findViewById(R.id.button_cancel_alertdialog).setOnClickListener(new DismissDialogListener(bottomSheet));
        bottomSheetDialog.findViewById(R.id.button_ok_alertdialog).setOnClickListener(new Device(bottomSheet, this));

    }


    /**
     * Connections are keyed by "host:port"; host "tv" with port 5555, for example, looks up
     * "tv:5555". An existing entry is reused with only this activity registered on it. A new one
     * gets a progress dialog and both the service and this activity as listeners, and it connects
     * on its own thread. The connection is returned at once, before the attempt finishes, and its
     * outcome arrives through onConnected or onFailed.
     */
    public AdbConnection connectToDevice(String host, int port) {
        AdbConnection connection = shellBinder.service.connections.get(host + ":" + port);
        if (connection == null) {
            String title = "Connecting to " + this.host + ":" + port;
            String message = "Please make sure the target device has network ADB enabled.\n\n"
                    + "You may need to accept a prompt on the target device if you are connecting to it for the first time from this device.";
            ConnectProgressDialog connectDialog = new ConnectProgressDialog(this, title, message, true);
            runOnUiThread(connectDialog);

            this.connectDialog = connectDialog;
            connection = new AdbConnection(shellBinder.service.listeners, host, port);

            shellBinder.service.listeners.register(connection, shellBinder.service);
            shellBinder.service.listeners.register(connection, RemoteMainActivity.this);

            (new Thread(new ConnectTask(connection))).start();
        } else {
            shellBinder.service.listeners.register(connection, RemoteMainActivity.this);
        }


        return connection;
    }

    /**
     * The literal flag 1 passed to bindService is Context.BIND_AUTO_CREATE, which is why the lint
     * check is suppressed.
     */
    @SuppressLint("WrongConstant")
    public void connectSavedDevice() {

        host = AppState.ipAddress;
        port = AppState.port;

        // With no saved address or port, the method falls back to onBackPressed.
        if (host == null || port == -1) {
            onBackPressed();
            return;
        }

        setTitle("ADB Shell - " + host + ":" + port);

        // Binding is asynchronous, so the method returns here and onServiceConnected repeats the
        // detach-and-connect steps below once the binder exists.
        if (shellBinder == null) {
            getApplicationContext().bindService(serviceIntent, serviceConnection, 1);
            return;
        }

        if (FireTvRemote.shell != null) {
            shellBinder.detach(FireTvRemote.shell, RemoteMainActivity.this);
        }
        FireTvRemote.shell = connectToDevice(host, port);


    }


    /**
     * Resets all four tabs to their normal icon and grey text, then highlights the given pair; if
     * either argument is null, every tab stays unselected.
     */
    public void updateTabSelection(ImageView imageView, TextView textView, int selectedIcon) {
        remoteIcon.setImageResource(R.drawable.ic_remote_normal);
        touchpadIcon.setImageResource(R.drawable.ic_touchpad_normal);
        channelIcon.setImageResource(R.drawable.ic_channels_normal);
        settingIcon.setImageResource(R.drawable.ic_setting_normal);

        remoteLabel.setTextColor(getResources().getColor(R.color.grey));
        touchpadLabel.setTextColor(getResources().getColor(R.color.grey));
        channelLabel.setTextColor(getResources().getColor(R.color.grey));
        settingLabel.setTextColor(getResources().getColor(R.color.grey));

        if (imageView != null && textView != null) {
            imageView.setImageResource(selectedIcon);
            textView.setTextColor(getResources().getColor(R.color.buttonColor));
        }
    }


    /**
     * Assumes connectDialog was set by connectToDevice's new-connection branch. The saved
     * ConnectToTV flag lets the next onCreate reconnect, and an open USB debugging screen is
     * closed because it is no longer needed.
     */
    @Override
    public void onConnected(AdbConnection connection) {
        connectDialog.activity.runOnUiThread(connectDialog);
        connectDialog = null;
        AppState.connectToTv = true;
        editor = prefs.edit();
        editor.putBoolean("ConnectToTV", AppState.connectToTv);
        editor.apply();

        Activity activeActivity = UsbDebuggingActivity.activeInstance;
        if (activeActivity != null && !activeActivity.isFinishing()) {
            UsbDebuggingActivity.activeInstance.finish();
        }
    }

    /**
     * Clears the pending-connection dialog the same way as onConnected, then shows a "Connection
     * Failed" dialog with the exception's message, which may be null.
     */
    @Override
    public void onFailed(AdbConnection connection, Exception e) {
        connectDialog.activity.runOnUiThread(connectDialog);
        connectDialog = null;
        String msg = e.getMessage();
        runOnUiThread(new ConnectDialog(RemoteMainActivity.this, "Connection Failed", msg, true));
    }

    /**
     * Shell output is ignored on this screen.
     */
    @Override
    public void onData(AdbConnection connection, byte[] data, int offset, int length) {
    }

    /**
     * Errors after connecting are ignored here; only the result of the connect attempt is handled.
     */
    @Override
    public void onError(AdbConnection connection, Exception e) {
    }

    @Override
    public void onAuthRequired(AdbConnection connection) {
        // Raised on the connect thread while the TV asks its user to allow this device; the remote
        // stays open for the connection that follows.
        runOnUiThread(() -> AdDisplayHelper.showSecondInterstitialThenOpen(this, null, false));
    }

    /**
     * Reads the key pair from the app's private files directory each time a connection asks for
     * keys.
     */
    @Override
    public AdbKeyPair getKeys(AdbConnection connection) {
        return AdbKeys.loadKeys(RemoteMainActivity.this.getFilesDir());
    }
}
