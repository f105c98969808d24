// Stand-in for an ad SDK's activity-lifecycle hooks (no registry here serves that SDK): the
// screens tell it when they pause and resume; with no SDK behind it there is nothing to do.
package lifecycle;

import android.app.Activity;

public final class AdsLifecycle {
    private AdsLifecycle() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void resume(Activity activity) {
    }

    public static void pause(Activity activity) {
    }
}
