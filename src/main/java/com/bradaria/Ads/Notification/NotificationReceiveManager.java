package com.bradaria.Ads.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

/**
 * Receives the daily alarm that the splash sets when the config turns notifications on, and shows
 * the config's notification text (saved as "noti_text"); a tap opens the app.
 */
public class NotificationReceiveManager extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String text = context.getSharedPreferences("AdsData", Context.MODE_PRIVATE).getString("noti_text", "");
        if (text == null || text.isEmpty() || text.equals("0")) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("app", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "app");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(1, builder.build());
    }
}
