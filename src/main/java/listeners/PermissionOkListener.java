/*
 * OK handler for the ADB permission dialog: it closes the dialog, marks the USB debugging prompt
 * as pending through AppState, and then asks the activity to connect to its saved device, in that
 * order.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import app.firetv.AppState;

import com.bradaria.Activity.RemoteMainActivity;

/** OK of the ADB permission dialog: connects to the TV over ADB. */
public class PermissionOkListener implements View.OnClickListener {
    public final RemoteMainActivity activity;
    public final Dialog dialog;

    public PermissionOkListener(RemoteMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppState.markUsbPending(activity);
        activity.connectSavedDevice();
    }
}
