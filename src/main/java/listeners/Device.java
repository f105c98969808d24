/*
 * Click handler for the disconnect sheet's OK button. It closes the sheet, leaves the ADB shell if
 * one is open, clears the "connect to TV" choice in AppState and in the saved preferences, and
 * then opens the pairing screen.
 */
package listeners;

import android.view.View;

import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.bradaria.Activity.PairedWithFireActivity;
import com.bradaria.Activity.RemoteMainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * OK of the disconnect sheet: leaves the TV's shell and returns to pairing.
 */
public class Device implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final RemoteMainActivity activity;

    public Device(BottomSheetDialog sheet, RemoteMainActivity activity) {
        this.sheet = sheet;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        // exitShell is skipped when no shell was ever opened.
        if (FireTvRemote.shell != null) {
            FireTvRemote.exitShell();
        }
        AppState.connectToTv = false;
        // Stores a new editor on the activity and writes ConnectToTV as false, so the preference
        // matches AppState.connectToTv.
        activity.editor = activity.prefs.edit();
        activity.editor.putBoolean("ConnectToTV", false);
        activity.editor.apply();
        FireTvRemote.openScreen(activity, PairedWithFireActivity.class, false);
    }
}
