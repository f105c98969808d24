/*
 * Click handler that only dismisses the dialog it was built with; it serves as the reward dialog's
 * Cancel button.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

public class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissListener(ChannelAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
