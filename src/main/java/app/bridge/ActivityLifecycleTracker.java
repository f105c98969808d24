/*
 * Passes the host app's activity resume and pause events on to a BridgeSession, except for the
 * ControllerActivity and OpenUrlActivity screens. The other lifecycle callbacks do nothing. The
 * listener is cast to BridgeSession whenever another activity resumes or pauses, so it must be a
 * BridgeSession.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.sdk.controller.ControllerActivity;
import com.ironsource.sdk.controller.OpenUrlActivity;

import app.util.SdkUtils;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public LifecycleListener listener;

    public ActivityLifecycleTracker(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {
        String tag = SdkUtils.tag;
        // True for the two excluded activity types, so they never resume the session.
        boolean e = activity instanceof ControllerActivity || activity instanceof OpenUrlActivity;
        if (!e) {
            ((BridgeSession) listener).resume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String tag = SdkUtils.tag;
        // Same exclusion as on resume, so the session's pause and resume calls stay paired for the
        // same activities.
        boolean e = activity instanceof ControllerActivity || activity instanceof OpenUrlActivity;
        if (!e) {
            ((BridgeSession) listener).pause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
