/*
 * Ad callback that takes the same step for all three outcomes: it starts the stored intent and
 * then, if finishActivity is set, finishes the activity. Unlike StartIntentAndFinishCallback it
 * neither closes the loading dialog nor cancels a timer.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import app.callbacks.AdCloseCallback;

public class StartIntentCallback implements AdCloseCallback {
    public final Activity activity;
    public final Intent intent;
    public final boolean finishActivity;

    public StartIntentCallback(Activity activity, Intent intent, boolean finishActivity) {
        this.activity = activity;
        this.intent = intent;
        this.finishActivity = finishActivity;
    }

    private void startAndFinish() {
        Activity activity = this.activity;
        if (activity != null && intent != null) {
            activity.startActivity(intent);
        }
        if (activity != null && finishActivity) {
            activity.finish();
        }
    }

    @Override public void onAdClosed() { startAndFinish(); }
    @Override public void onAdFailed() { startAndFinish(); }
    @Override public void onAdUnavailable() { startAndFinish(); }
}
