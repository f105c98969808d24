/*
 * Touch listener that detects touches outside a dialog's content area and forwards a copy of them
 * to the dialog's onTouchEvent. The content bounds are the content view's frame shifted by the
 * rectangle's left and top, which are captured at construction together with the window touch
 * slop.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ((ViewConfiguration.get(dialog.getContext())).getScaledWindowTouchSlop());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View decorView = v.findViewById(android.R.id.content);
        int x = this.left + decorView.getLeft();
        int y = this.top + decorView.getTop();
        // For example rect.left 16 and a content view at left 0 with width 300 give an x range of
        // 16 to 316.
        RectF decorViewRect = new RectF(x, y, x + decorView.getWidth(), y + decorView.getHeight());
        // Touches inside the content return false so the views handle them normally.
        if (!decorViewRect.contains(event.getX(), event.getY())) {
            // The copy is modified, leaving the incoming event as the views received it.
            MotionEvent eventTemp = MotionEvent.obtain(event);
            // A lift outside becomes ACTION_OUTSIDE; below SDK 28 the following step replaces this
            // with ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                eventTemp.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < 28) {
                // Older platforms: send a down event placed beyond the touch slop so the dialog sees it as outside.
                eventTemp.setAction(MotionEvent.ACTION_DOWN);
                eventTemp.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            return dialog.onTouchEvent(eventTemp);
        }
        return false;
    }
}
