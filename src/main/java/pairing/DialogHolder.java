package pairing;

import android.app.Dialog;

import java.util.ArrayList;

/** A dialog still open, to be closed when its screen goes. */
public class DialogHolder {
    /**
     * ConnectDialog fills this list and dismissAll empties it.
     */
    public static final ArrayList<DialogHolder> openDialogs = new ArrayList<>();
    public final Dialog dialog;

    public DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
