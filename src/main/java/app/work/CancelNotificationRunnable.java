/*
 * Cancels one notification through the service's notification manager when run, so the cancel can
 * be queued on a handler; notificationId must match the id the notification was shown with.
 */
package app.work;

import androidx.work.impl.foreground.SystemForegroundService;

public class CancelNotificationRunnable implements Runnable {

    public final SystemForegroundService service;

    public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService systemForegroundService, int notificationId) {
        this.service = systemForegroundService;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        this.service.mNotificationManager.cancel(this.notificationId);
    }
}
