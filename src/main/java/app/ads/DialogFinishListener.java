/*
 * Click listener that closes the given dialog and then finishes the given activity, so the dialog
 * is dismissed while its activity is still alive.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DialogFinishListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public DialogFinishListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
