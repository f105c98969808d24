/*
 * Ad callback that continues navigation however the ad ends. On close, failure or unavailability
 * it starts the stored intent if one is set, finishes the activity when finishActivity is true,
 * and closes the shared loading dialog. Only onAdUnavailable first calls
 * AdsConstantClass.cancelTimer.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.bradaria.Ads.AdsOther.AdsConstantClass;

import app.callbacks.AdCloseCallback;

public class StartIntentAndFinishCallback implements AdCloseCallback {

    public final Activity activity;

    public final Intent intent;

    public final boolean finishActivity;

    public StartIntentAndFinishCallback(Activity activity, Intent intent, boolean finishActivity) {

        this.activity = activity;

        this.intent = intent;

        this.finishActivity = finishActivity;
    }

    @Override

    public void onAdClosed() {

        Activity activity = this.activity;

        // A null activity skips both steps; the intent is started before the activity finishes, so
        // the new screen is launched from a live activity.
        if (activity != null && this.intent != null) {

            activity.startActivity(this.intent);
        }

        Activity activity2 = this.activity;

        if (activity2 != null && this.finishActivity) {

            activity2.finish();
        }

        AdsConstantClass.dismissLoadingDialog();
    }

    @Override

    public void onAdFailed() {

        Activity activity = this.activity;

        if (activity != null && this.intent != null) {

            activity.startActivity(this.intent);
        }

        Activity activity2 = this.activity;

        if (activity2 != null && this.finishActivity) {

            activity2.finish();
        }

        AdsConstantClass.dismissLoadingDialog();
    }

    @Override
    public void onAdUnavailable() {

        AdsConstantClass.cancelTimer();

        Activity activity = this.activity;

        if (activity != null && this.intent != null) {

            activity.startActivity(this.intent);
        }

        Activity activity2 = this.activity;

        if (activity2 != null && this.finishActivity) {

            activity2.finish();
        }

        AdsConstantClass.dismissLoadingDialog();
    }
}
