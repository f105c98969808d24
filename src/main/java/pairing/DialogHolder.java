package pairing;

import android.app.Dialog;

import java.util.ArrayList;

/**
 * A dialog still open, dismissed with the others when the device list closes.
 */
public class DialogHolder {
    public static ArrayList<DialogHolder> openDialogs = new ArrayList<>();
    public Dialog dialog;
}
