package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Cancel: closes the dialog. */
public class PermissionCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public PermissionCancelListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
