/*
 * Schedules and cancels exact wall-clock alarms for work specs, and each alarm is identified by
 * the spec's system id used as the PendingIntent request code. setAlarm reuses a stored id or
 * allocates the next one from the next_alarm_manager_id preference, records it, and then sets the
 * alarm.
 */
package app.work.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import workdb.Preference;
import workdb.PreferenceDao;
import workdb.WorkSpec;
import workdb.WorkSpecDao;

import worksync.AlarmLock;

import worklog.Logger;

import workmanager.WorkManagerImpl;

public class AlarmScheduler {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    public static void cancelAlarm(Context context, String str, int i) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // 603979776 is FLAG_NO_CREATE | FLAG_IMMUTABLE, so getService returns null when no
        // matching alarm intent exists, and then nothing is cancelled.
        PendingIntent service = PendingIntent.getService(context, i, CommandHandler.b(context, str), 603979776);
        if (service != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", new Object[]{str, Integer.valueOf(i)}));
            alarmManager.cancel(service);
        }
    }

    public static void setAlarm(Context context, WorkManagerImpl workManagerImpl, String str, long j) {
        int i;
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        WorkSpecDao dao = (WorkSpecDao) workDatabase.n();
        WorkSpec workSpec = dao.getWorkSpec(str);
        if (workSpec != null) {
            // An existing spec keeps its id; its old alarm is cancelled before the new trigger
            // time is set.
            cancelAlarm(context, str, workSpec.systemId);
            setExactAlarm(context, str, workSpec.systemId, j);
            return;
        }
        // Holding the AlarmLock class monitor keeps concurrent callers in this process from
        // reading the same stored id.
        synchronized (AlarmLock.class) {
            workDatabase.c();
            try {
                Long lastId = ((PreferenceDao) workDatabase.m()).getLong("next_alarm_manager_id");
                // For example, a stored 5 gives this alarm id 5 and stores 6, and no stored value
                // gives id 0 and stores 1.
                i = lastId != null ? lastId.intValue() : 0;
                // The stored id wraps around to 0 after Integer.MAX_VALUE
                int i2 = 0;
                if (i != Integer.MAX_VALUE) {
                    i2 = i + 1;
                }
                ((PreferenceDao) workDatabase.m()).insertPreference(new Preference("next_alarm_manager_id", i2));
                workDatabase.k();
            } finally {
                workDatabase.g();
            }
        }
        dao.insertWorkSpec(new WorkSpec(str, i));
        setExactAlarm(context, str, i, j);
    }

    public static void setExactAlarm(Context context, String str, int i, long j) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. Type 0 is RTC_WAKEUP, so j is a
        // wall-clock time in milliseconds.
        PendingIntent service = PendingIntent.getService(context, i, CommandHandler.b(context, str), 201326592);
        if (alarmManager != null) {
            alarmManager.setExact(0, j, service);
        }
    }
}
