package progress;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinner shown while connecting: the first run on the UI thread shows it, the next one
 * dismisses it.
 */
public class ConnectProgressDialog implements Runnable {
    public final Activity activity;
    public final String title, message;
    public final boolean cancelable;
    public ProgressDialog dialog;

    public ConnectProgressDialog(Activity activity, String title, String message, boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // The field is never cleared, so every run after the first dismisses and none shows a new
        // dialog.
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        // On a finishing activity nothing is shown and dialog stays null. The next run then tries
        // to show rather than dismiss.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
