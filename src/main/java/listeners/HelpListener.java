package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bradaria.Activity.UsbDebuggingActivity;

/** Help of the ADB permission dialog: how to turn on debugging on the TV. */
public class HelpListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public HelpListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so it is not left showing behind the help screen.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, UsbDebuggingActivity.class));
    }
}
