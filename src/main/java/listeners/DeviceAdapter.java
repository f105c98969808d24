package listeners;

import android.app.Activity;

import app.firetv.AppState;
import app.firetv.FireTvRemote;

/**
 * Runs after the remote opened with a saved token: a paired GET of /v1/FireTV checks the token
 * (a 403 sends the user back to pairing) and, when it holds, loads the TV's apps.
 */
public class DeviceAdapter implements Runnable {
    public final Activity activity;

    public DeviceAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // RequestTask reads these statics, so all of them must be set before the thread starts.
        AppState.screenState = "Remote";
        FireTvRemote.path = "/v1/FireTV";
        FireTvRemote.body = null;
        FireTvRemote.hasBody = false;
        FireTvRemote.paired = true;
        FireTvRemote.useSecure = true;
        FireTvRemote.worker = new Thread(new FireTvRemote.RequestTask(activity));
        FireTvRemote.worker.start();
    }
}
