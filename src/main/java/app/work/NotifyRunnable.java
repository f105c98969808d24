/*
 * Shows or updates one notification through the service's notification manager when run, so the
 * call can be queued on a handler. Posting again under the same id replaces the notification
 * already shown with that id.
 */
package app.work;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public class NotifyRunnable implements Runnable {

    public final SystemForegroundService service;

    public final int notificationId;

    public final Notification notification;

    public NotifyRunnable(SystemForegroundService systemForegroundService, int notificationId, Notification notification) {
        this.service = systemForegroundService;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void run() {
        this.service.mNotificationManager.notify(this.notificationId, this.notification);
    }
}
