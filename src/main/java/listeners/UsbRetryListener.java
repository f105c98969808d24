package listeners;

import android.app.Activity;

import com.bradaria.Activity.RemoteMainActivity;

/** Back from the debugging help: tries the ADB connection again. */
public class UsbRetryListener implements Runnable {
    public final Activity activity;

    public UsbRetryListener(Activity activity, Activity owner) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while no remote screen is set as active.
        if (RemoteMainActivity.activeInstance != null) {
            RemoteMainActivity.activeInstance.connectSavedDevice();
        }
    }
}
