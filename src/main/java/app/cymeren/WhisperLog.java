/*
 * Routes log messages and statistics through one replaceable static sink. Each static helper
 * checks the sink for null, so setting logger to null silences logging without errors. The
 * volatile field makes a replacement visible to other threads. The default sink sends each level
 * to the java.util.logging logger named CymeRen, reports no stat type, and drops statistics.
 */
package app.cymeren;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

public class WhisperLog {
    /**
     * Public and volatile, so any code can install another LogSink and other threads will see it.
     */
    public static volatile LogSink logger;
    

    
    static {
        WhisperLog.logger = new LogSink() {
            // Produces "caller - message", for example "EncryptionUtil - x"; when a throwable is
            // given, its stack trace follows on the next line.
            private String formatLogEntry(final String str, final String str2, final Throwable t) {
                if (t != null) {
                    final StringWriter out = new StringWriter();
                    // s wraps the same StringWriter, so the trace printed through it lands after
                    // the header written to out.
                    final PrintWriter s = new PrintWriter(out);
                    out.write(str);
                    out.write(" - ");
                    out.write(str2);
                    out.write("\n");
                    t.printStackTrace(s);
                    // Flushed before toString so that everything written through s appears in the
                    // result.
                    s.flush();
                    return out.toString();
                }
                return str + " - " + str2;
            }
            
            @Override
            public LogSink.StatType getStatType() {
                // No stat type, so WhisperLog.getStatType also yields null while this sink is
                // installed.
                return null;
            }
            
            @Override
            public void severe2(final String loggerName, final String msg, final Throwable thrown) {
                Logger.getLogger("CymeRen").severe(this.formatLogEntry(loggerName, msg, thrown));
            }
            
            @Override
            public void record(final LogSink.StatType statType, final String s, final LogSink.StatOperation statOperation, final double n) {
            }
            
            @Override
            public void warning2(final String loggerName, final String msg, final Throwable thrown) {
                Logger.getLogger("CymeRen").warning(this.formatLogEntry(loggerName, msg, thrown));
            }
            
            @Override
            public void info2(final String loggerName, final String msg, final Throwable thrown) {
                Logger.getLogger("CymeRen").info(this.formatLogEntry(loggerName, msg, thrown));
            }
            
            @Override
            public void fine2(final String loggerName, final String msg, final Throwable thrown) {
                Logger.getLogger("CymeRen").fine(this.formatLogEntry(loggerName, msg, thrown));
            }
        };
    }
    
    public static LogSink.StatType getStatType() {
        if (WhisperLog.logger != null) {
            return WhisperLog.logger.getStatType();
        }
        return null;
    }
    
    public static void logFine(final String callerClass, final String msg, final Throwable thrown) {
        if (WhisperLog.logger != null) {
            WhisperLog.logger.fine2(callerClass, msg, thrown);
        }
    }
    
    public static void logSevere(final String callerClass, final String msg, final Throwable thrown) {
        if (WhisperLog.logger != null) {
            WhisperLog.logger.severe2(callerClass, msg, thrown);
        }
    }
    
    public static void logInfo(final String callerClass, final String msg, final Throwable thrown) {
        if (WhisperLog.logger != null) {
            WhisperLog.logger.info2(callerClass, msg, thrown);
        }
    }
    
    public static void recordStat(final LogSink.StatType statType, final String s, final LogSink.StatOperation statOperation, final double n) {
        // Drops a stat whose name is null, empty, or contains the excluded substring before it
        // reaches the sink.
        if (s != null && s.length() != 0 && !s.contains("amzn.reg") && WhisperLog.logger != null) {
            WhisperLog.logger.record(statType, s, statOperation, n);
        }
    }
    
    public static void logWarning(final String callerClass, final String msg, final Throwable thrown) {
        if (WhisperLog.logger != null) {
            WhisperLog.logger.warning2(callerClass, msg, thrown);
        }
    }
    
    public interface LogSink
    {
        /**
         * The parameters follow the static helpers: the caller name, the message, and a throwable
         * that may be null.
         */
        void info2(final String p0, final String p1, final Throwable p2);
        
        void fine2(final String p0, final String p1, final Throwable p2);
        
        void severe2(final String p0, final String p1, final Throwable p2);
        
        void warning2(final String p0, final String p1, final Throwable p2);
        
        StatType getStatType();
        
        void record(final StatType p0, final String p1, final StatOperation p2, final double p3);
        
        /**
         * The operation passed to record along with the stat name and value.
         */
        public enum StatOperation
        {
            COUNTER, START_TIMER, STOP_TIMER, REMOVE_TIMER, ADD_TIMER, RECORD;
        }
        
        /**
         * Marker type with no methods; the default sink never produces one.
         */
        public interface StatType
        {
        }
    }
}
