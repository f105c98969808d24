package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bradaria.Ads.AdsOther.AdsConstantClass;

/**
 * The rate dialog's rate button: closes the dialog, remembers that the user rated (so the dialog
 * is not offered again) and opens the store page.
 */
public class RateClickListener implements View.OnClickListener {
    public final AdsPreferences prefs;
    public final Activity activity;
    public final Dialog dialog;

    public RateClickListener(AdsPreferences prefs, Activity activity, Dialog dialog) {
        this.prefs = prefs;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog is gone when the user returns from the store.
        dialog.dismiss();
        // Saved before rateApp runs, so the flag is kept even if opening the store fails.
        AdsPreferences.putBoolean(activity, "isRated", true);
        AdsConstantClass.rateApp(activity);
    }
}
