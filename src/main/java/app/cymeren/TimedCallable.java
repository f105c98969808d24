/*
 * Wraps a Callable so that, when it runs, the time it waited beyond delayMicros since construction
 * is recorded under tag. While delegate runs, the thread name carries threadName as a suffix.
 */
package app.cymeren;

import java.util.concurrent.Callable;

public final class TimedCallable<V> implements Callable<V> {
    public final Callable<V> delegate;
    public final long delayMicros;
    public long queuedAt;
    public final String tag;
    public final String threadName;

    public TimedCallable(String tag, long delayMicros, String threadName, Callable<V> delegate) {
        this.tag = tag;
        this.delayMicros = delayMicros;
        this.threadName = threadName;
        this.delegate = delegate;
        this.queuedAt = System.nanoTime() / 1000;
    }

    @Override // java.util.concurrent.Callable
    public V call() throws Exception {
        long startTime = System.nanoTime() / 1000;
        WhisperLog.recordStat(null, this.tag, WhisperLog.LogSink.StatOperation.ADD_TIMER, (startTime - this.queuedAt) - this.delayMicros);
        String originalName = ThreadUtils.enterThread(this.threadName);
        try {
            // Exceptions from delegate reach the caller, but only after the finally block has
            // restored the thread name.
            V result = this.delegate.call();
            return result;
        } finally {
            ThreadUtils.restoreThread(this.threadName, originalName);
        }
    }
}
