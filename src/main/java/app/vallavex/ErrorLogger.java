/*
 * Logs prefix followed directly by value as one severe message under tag.
 */
package app.vallavex;

import app.cymeren.WhisperLog;

public final class ErrorLogger {
    public static void logError(String prefix, String value, String tag, Throwable th) {
        WhisperLog.logSevere(tag, prefix + value, th);
    }
}
