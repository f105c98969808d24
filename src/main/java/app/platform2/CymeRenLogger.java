/*
 * Each level formats tag and message as "tag - message" and passes the throwable on to the
 * matching logcat level.
 */
package app.platform2;

import android.content.Context;
import android.util.Log;

import app.cymeren.WhisperLog;

/**
 * Sends CymeRen log lines to logcat under one tag. Metrics are not recorded: getStatType
 * returns null and recordMetric does nothing.
 */
public class CymeRenLogger implements WhisperLog.LogSink {
    private static final String TAG = "CymeRen";
    public final boolean debuggable;

    public CymeRenLogger(Context context) {
        // Reads the bit with value 2 of the application flags once, at construction; only fine
        // consults the result.
        this.debuggable = (context.getApplicationInfo().flags & 2) != 0;
    }

    @Override
    public void severe(String str, String str2, Throwable th) {
        // Example: severe("Net", "down", e) logs "Net - down" at error level with the stack trace
        // of e.
        Log.e(TAG, String.format("%s - %s", str, str2), th);
    }

    @Override
    public void warning(String str, String str2, Throwable th) {
        Log.w(TAG, String.format("%s - %s", str, str2), th);
    }

    @Override
    public void info(String str, String str2, Throwable th) {
        Log.i(TAG, String.format("%s - %s", str, str2), th);
    }

    @Override
    public void fine(String str, String str2, Throwable th) {
        // Fine messages are dropped entirely unless debuggable was set at construction.
        if (this.debuggable) {
            Log.d(TAG, String.format("%s - %s", str, str2), th);
        }
    }

    @Override
    public StatType getStatType() {
        return null;
    }

    @Override
    public void recordMetric(StatType statType, String str, StatOperation statOperation, double d) {
    }
}
