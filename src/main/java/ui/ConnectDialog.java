/*
 * A Runnable that, when run on the UI thread, shows an alert with only an OK button and the given
 * title and message. It records each shown alert in DialogHolder.openDialogs, and dismissAll
 * closes every recorded one and empties the list.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;

import pairing.DialogHolder;

/**
 * A message dialog with OK, shown when run on the UI thread; dismissAll closes every one still open.
 */
public class ConnectDialog implements Runnable {
    public final Activity activity;
    public final String title, message;
    public final boolean cancelable;

    public ConnectDialog(Activity activity, String title, String message, boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // A finishing activity cannot host a new window, so nothing is shown or recorded.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show();
        // Recording the dialog lets dismissAll close it later. A dialog the user closes with OK
        // stays in the list until dismissAll runs.
        DialogHolder.openDialogs.add(new DialogHolder(dialog));
    }

    public static void dismissAll() {
        for (DialogHolder holder : DialogHolder.openDialogs) {
            holder.dialog.dismiss();
        }
        // The list is cleared after the loop rather than during it, so the iteration is not
        // disturbed.
        DialogHolder.openDialogs.clear();
    }
}
