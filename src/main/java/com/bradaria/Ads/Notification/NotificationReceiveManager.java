/*
 * Runs each time the scheduled broadcast arrives. It reads the saved text and, when there is some,
 * posts it as a notification whose tap starts SplashActivity.
 */
package com.bradaria.Ads.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ads.AdsPreferences;

import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

/**
 * The daily alarm that SplashActivity schedules when the config turns notifications on: shows the
 * config's notification text (saved as "noti_text"); a tap opens the app.
 */
public class NotificationReceiveManager extends BroadcastReceiver {
    /**
     * Changing this id makes a new channel, and the user's settings stay with the old one.
     */
    static final String CHANNEL_ID = "daily";

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = AdsPreferences.getString(context, "noti_text", "0");
        // "0" is the default read here, so a stored "0" means no text and nothing is posted.
        if (text == null || text.isEmpty() || text.equals("0")) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26). Creating one that already exists changes
        // nothing, so this can run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A fixed id, so each new notification replaces the previous one instead of stacking.
        manager.notify(7001, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
