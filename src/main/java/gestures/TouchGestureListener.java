/*
 * Turns touchpad gestures into remote keys sent through FireTvRemote.handleKey: a tap sends "OK",
 * and a fling sends the d-pad key for its main direction.
 */
package gestures;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.firetv.FireTvRemote;

/** Touchpad gestures: a swipe is a d-pad key in its direction, a tap is OK. */
public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Activity activity;

    public TouchGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is what lets GestureDetector go on to report taps and flings for
        // this touch.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        FireTvRemote.handleKey(activity, "OK");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        float dx = end.getX() - start.getX(), dy = end.getY() - start.getY();
        // The larger movement decides the axis, and a tie such as dx = dy = 30 goes vertical.
        // Screen y grows downward, so a positive dy means "Down".
        if (Math.abs(dx) > Math.abs(dy)) {
            FireTvRemote.handleKey(activity, dx > 0 ? "Right" : "Left");
        } else {
            FireTvRemote.handleKey(activity, dy > 0 ? "Down" : "Up");
        }
        return true;
    }
}
