/*
 * Click listener for a dialog button that both closes the dialog and leaves the screen: it
 * dismisses the dialog first, then finishes the given activity.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DismissAndFinishListener implements View.OnClickListener {

    public final Dialog dialog;

    public final Activity activity;

    public DismissAndFinishListener(Dialog dialog, Activity activity) {

        this.dialog = dialog;

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        this.dialog.dismiss();

        this.activity.finish();
    }
}
