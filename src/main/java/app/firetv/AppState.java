package app.firetv;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import app.model.Profile;

import java.util.ArrayList;

/**
 * State shared by the screens, FireTvRemote and the ADB side. One field per value.
 */
public class AppState {
    /** Which request the HTTP replies belong to: "Connection", "ShowPin", "EnterPin" or "Remote". */
    public static String screenState = "";
    /** "Keyboard" or "Search": how KeyboardActivity opens. */
    public static String keyboardMode = "Keyboard";
    /** Name and icon of the app last launched, shown by LaunchAppActivity. */
    public static String appName = "";
    public static String appIconUrl = "";
    /** The chosen TV: its address (also the key of its saved token), name and ADB port. */
    public static String ipAddress = "";
    public static String deviceName = "";
    /**
     * -1 until a port is chosen. markUsbPending sets 5555.
     */
    public static int port = -1;
    public static boolean manual = false;
    /** True once the ADB shell to the TV is up. */
    public static boolean connectToTv = false;
    /** Set when the user leaves the remote to pair again, so the old remote is finished after pairing. */
    public static boolean returnToRemote = false;
    /** A saved token exists for this TV: the remote opens without a PIN and re-checks the token. */
    public static boolean remoteReady = false;
    public static boolean pinRequested = false;
    public static boolean legacyScan = false;
    /** "MyApps" or "AppStore": the channel list shown last. */
    public static String currentCategory = "";
    public static Dialog searchingDialog;
    /** The TV's own app list, twice, so that one copy can be changed apart from the other. */
    public static ArrayList<Profile> apps = new ArrayList<>();
    public static ArrayList<Profile> appsCopy = new ArrayList<>();
    public static ArrayList<Profile> recentApps = new ArrayList<>();
    public static ArrayList<Profile> launchedApps = new ArrayList<>();

    /**
     * Every recent profile needs a non-null label. A null argument never matches, and the first
     * match returns.
     */
    public static boolean containsRecent(String label) {
        for (Profile profile : recentApps) {
            if (profile.label.equals(label)) {
                return true;
            }
        }
        return false;
    }

    /** The ADB side connects to the chosen TV on port 5555. */
    public static void markUsbPending(Activity activity) {
        port = 5555;
    }

    /**
     * Any dialog already showing is closed first, so at most one loading dialog exists and none is
     * lost from the field.
     */
    public static void showLoading(Activity activity) {
        hideLoading();
        searchingDialog = new Dialog(activity);
        searchingDialog.setContentView(new ProgressBar(activity));
        // A transparent window, so only the spinner shows.
        searchingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable by the user. Only hideLoading closes it.
        searchingDialog.setCancelable(false);
        searchingDialog.show();
    }

    /**
     * Does nothing when no dialog is showing. Clearing the field lets showLoading start fresh.
     */
    public static void hideLoading() {
        if (searchingDialog != null) {
            searchingDialog.dismiss();
            searchingDialog = null;
        }
    }
}
