/*
 * Runs the Play in-app update step for the splash screen and hands control back to
 * SplashActivity.initAdsAndServices when it is over. activity must hold the SplashActivity before
 * either method is called, because every path casts it. requestInAppUpdate registers the shared
 * install-state listener, then either launches the immediate update flow or continues startup.
 * showUpdateDialog shows a dialog that back and outside touches can't close, and its cancel button
 * also continues startup.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentSender;
import android.view.View;
import android.widget.TextView;

import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateHelper {

    public static InstallStateUpdatedListener installStateListener;

    public static Activity activity;
    public static AppUpdateManager updateManager;

    static {
        // Built once when the class loads and registered by requestInAppUpdate. When the reported
        // install status equals 11, it continues startup.
        installStateListener = state -> {
            if (((InstallState) state).installStatus() == 11) {
                ((SplashActivity) activity).initAdsAndServices();
            }
        };
    }

    public static void showUpdateDialog() {
        final Dialog dialog = new Dialog(activity);

        // The transparent window background leaves only the layout's own background drawn.
        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.app_update_dialog);

        // Neither back nor an outside touch closes the dialog, so the user leaves only through its
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView update = dialog.findViewById(R.id.TV_Update);
        TextView cancel = dialog.findViewById(R.id.TV_Cancel);

        cancel.setVisibility(View.VISIBLE);

        // The update button calls rateApp and leaves the dialog open; only cancel dismisses it.
        update.setOnClickListener(view -> AdsConstantClass.rateApp(activity));

        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            ((SplashActivity) activity).initAdsAndServices();
        });

        dialog.show();
    }

    /**
     * Asks Play for update info. With an update available the immediate update flow starts with
     * request code 7001 (SplashActivity.onActivityResult handles its result); otherwise, and when
     * the check fails, startup goes on.
     */
    public static void requestInAppUpdate() {
        updateManager = AppUpdateManagerFactory.create(activity);

        // Registered before info is requested, so install status changes during the update reach
        // the listener. Each call creates a new manager and registers the listener on it.
        updateManager.registerListener(installStateListener);

        Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 7001);
                    // Returning keeps startup from continuing while the update flow runs. If
                    // launching throws, the catch falls through to initAdsAndServices.
                    return;
                } catch (IntentSender.SendIntentException ignored) {
                }
            }
            ((SplashActivity) activity).initAdsAndServices();
        });
        appUpdateInfoTask.addOnFailureListener(e -> ((SplashActivity) activity).initAdsAndServices());
    }
}
