/*
 * Shared thread pools plus helpers that name threads and time how long work waits before it runs.
 * Every thread comes from a NamedThreadFactory in one thread group. runOnMainThread and runOnPool
 * wrap a Runnable with timedRunnable, and submitCallable wraps a Callable in TimedCallable. Each
 * wrapper records its queueing delay as a stat and renames the worker thread for the task's
 * duration through the enterThread/restoreThread pair.
 */
package app.cymeren;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
  public static final ThreadGroup threadGroup = new ThreadGroup("WPThreadGroup");
  public static final ExecutorService cachedPool =
      Executors.newCachedThreadPool(new NamedThreadFactory("WPWorker"));
  /**
   * A single scheduled thread, so tasks given to runOnMainThread run one at a time.
   */
  public static final ScheduledExecutorService mainThreadPool =
      Executors.newScheduledThreadPool(1, new NamedThreadFactory("WhisperPlayMainThread"));

  public static class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolCount = new AtomicInteger(0);
    public final String namePrefix;
    public final AtomicInteger threadCount = new AtomicInteger(0);

    public NamedThreadFactory(String threadName) {
      StringBuilder nameBuilder = new StringBuilder().append("WP").append("_");
      // poolCount is shared by every factory, so each factory gets its own number. For example,
      // the second factory created with "Foo" names threads "WP_2_Foo_0", "WP_2_Foo_1" and so on.
      nameBuilder.append(poolCount.incrementAndGet());
      nameBuilder.append("_");
      nameBuilder.append(threadName);
      nameBuilder.append("_");
      this.namePrefix = nameBuilder.toString();
    }

    @Override
    public Thread newThread(Runnable runnable) {
      return new Thread(
          threadGroup, runnable, this.namePrefix + this.threadCount.getAndIncrement());
    }
  }

  public static String enterThread(String suffix) {
    // Returns the unchanged name for restoreThread; a null suffix leaves the name as it is.
    String original = Thread.currentThread().getName();
    if (suffix != null) {
      Thread currentThread = Thread.currentThread();
      currentThread.setName(original + "(" + suffix + ")");
      WhisperLog.logFine("ThreadUtils", "Start " + Thread.currentThread().getName(), null);
    }
    return original;
  }

  public static void restoreThread(String suffix, String original) {
    Thread currentThread = Thread.currentThread();
    if (suffix != null) {
      WhisperLog.logFine(
          "ThreadUtils",
          "End " + currentThread.getName() + " isInterrupted=" + currentThread.isInterrupted(),
          null);
    }
    // The name is restored even with a null suffix; only the logging depends on it.
    Thread.currentThread().setName(original);
  }

  public static Runnable timedRunnable(
      final String threadNameSuffix,
      final Runnable runnable,
      final String timerStatName,
      final long initialDelayMicros,
      final long repeatDelayMicros) {
    return new Runnable() {
      // These fields live in the Runnable so that a repeated run measures its wait from the end of
      // the previous run.
      long queuedAt = System.nanoTime() / 1000;
      long delayMicros = initialDelayMicros;

      @Override
      public void run() {
        // For example, queued at 1,000 µs with a 500 µs delay and started at 1,800 µs records 300
        // µs.
        long startTime = System.nanoTime() / 1000;
        // time spent waiting beyond the expected delay
        WhisperLog.recordStat(
            null,
            timerStatName,
            WhisperLog.LogSink.StatOperation.ADD_TIMER,
            startTime - this.queuedAt - this.delayMicros);
        String originalName = ThreadUtils.enterThread(threadNameSuffix);
        try {
          runnable.run();
        } finally {
          restoreThread(threadNameSuffix, originalName);
          // After each run the baseline moves to the finish time and the delay becomes
          // repeatDelayMicros, so a rescheduled run is timed from here.
          this.queuedAt = System.nanoTime() / 1000;
          this.delayMicros = repeatDelayMicros;
        }
      }
    };
  }

  public static void runOnMainThread(String threadNameSuffix, Runnable runnable) {
    mainThreadPool.execute(
        timedRunnable(
            threadNameSuffix, runnable, "CYMEREN_MAIN_THREAD_TASK_TIME_TO_RUN_", 0, 0));
  }

  public static void runOnPool(String threadNameSuffix, Runnable runnable) {
    cachedPool.execute(
        timedRunnable(threadNameSuffix, runnable, "CYMEREN_THREADPOOL_TASK_TIME_TO_RUN_", 0, 0));
  }

  public static <T> Future<T> submitCallable(
      final String threadNameSuffix, final Callable<T> callable) {
    // Because it is submitted as a Callable, the delegate's result or exception reaches the
    // returned Future.
    return cachedPool.submit(
        new TimedCallable<>(
            "CYMEREN_THREADPOOL_TASK_TIME_TO_RUN_", 0, threadNameSuffix, callable));
  }
}
