package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.applovin.exoplayer2.k0_2;
import com.applovin.exoplayer2.l0_2;
import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.play.core.install.InstallState;

import java.util.concurrent.Executor;

import app.appupdate.UpdateManager;
import app.appupdate.UpdateManagerFactory;
import app.appupdate.UpdateModule;
import app.builders.ComponentBuilder;
import app.checks.Checks;
import app.components.UpdateComponent;
import app.listeners.StateUpdateListener;
import app.providers.InstanceProvider;
import app.tasks.Task2;
import app.tasks.Tasks;

/**
 * Runs the in-app update check and the update prompt for the splash screen. activity must be set
 * to a SplashActivity before any method here runs.
 */
public class AppUpdateHelper {

    public static StateUpdateListener installStateListener;

    public static Activity activity;
    public static UpdateManager updateManager;

    static {
        // State 11 is taken as the signal to continue startup; on any other state the listener
        // does nothing.
        installStateListener = state -> {
            if (((InstallState) state).c() == 11) {
                ((SplashActivity) activity).initAdsAndServices();
            }
        };
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the only ways out are its
     * two buttons.
     */
    public static void showUpdateDialog() {
        final Dialog dialog = new Dialog(activity);

        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.app_update_dialog);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView update = dialog.findViewById(R.id.TV_Update);
        TextView cancel = dialog.findViewById(R.id.TV_Cancel);

        cancel.setVisibility(View.VISIBLE);

        // Update opens the rating flow without dismissing the dialog, and startup does not
        // continue from this button.
        update.setOnClickListener(view -> AdsConstantClass.rateApp(activity));

        // Cancel is the path that continues into ads and services.
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
            ((SplashActivity) activity).initAdsAndServices();
        });

        dialog.show();
    }

    public static void requestInAppUpdate() {
        Context context = activity;
        UpdateComponent component;
        // the update component is created once and shared
        synchronized (UpdateManagerFactory.class) {
            // Lazy creation under the class lock means concurrent callers share one component.
            if (UpdateManagerFactory.component == null) {
                ComponentBuilder builder = new ComponentBuilder(7);
                Context applicationContext = context.getApplicationContext();
                // The application context is preferred so the module does not hold the activity;
                // the activity is used only when no application context is available.
                builder.module = new UpdateModule(applicationContext != null ? applicationContext : context);
                Checks.requireSet(builder.module, UpdateModule.class);
                UpdateManagerFactory.component = new UpdateComponent((UpdateModule) builder.module);
            }
            component = UpdateManagerFactory.component;
        }

        updateManager = (UpdateManager) ((InstanceProvider) component.managerProvider).get();

        // Registered before the info request so that state changes are not missed.
        updateManager.registerListener(installStateListener);

        Task2 appUpdateInfoTask = updateManager.getUpdateInfo();

        Executor executor = Tasks.executor;
        appUpdateInfoTask.addOnSuccessListener(executor, k0_2.e);
        appUpdateInfoTask.addOnFailureListener(executor, l0_2.g);
    }
}
