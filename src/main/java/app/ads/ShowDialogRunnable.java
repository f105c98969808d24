/*
 * Wraps a dialog's show() call in a Runnable so it can be posted to a Handler and run later.
 */
package app.ads;

import android.app.Dialog;

public class ShowDialogRunnable implements Runnable {
    public final Dialog dialog;

    public ShowDialogRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
