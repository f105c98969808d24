/*
 * A fixed-size thread pool wrapper that numbers tasks and tracks the ones that are running.
 * initialize or initializeWith must come before enqueue, execute or executeNamed, which otherwise
 * throw IllegalStateException. Each submitted Runnable is wrapped in a Task that carries an id, a
 * log tag and the executor's TaskTracker. On a pool thread the Task registers with the tracker,
 * runs and deregisters, which updates the shared tasks list and threadsInUse under lock. shutdown
 * stops the pool, waits within its timeouts, cancels tracked tasks and clears state so the
 * executor can be initialized again.
 */
package app.cymeren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor implements Executor {
  /**
   * When true, enqueue rejects work once threadsInUse reaches totalThreads.
   */
  public boolean bounded;
  /**
   * Tasks currently running. It is null before initialization and after shutdown cancels, and the
   * tracker treats null as shut down.
   */
  public List<Task> tasks;
  public TaskHook hook;
  public String tag = "TaskExecutor.";
  /**
   * Ids start at 1 and are assigned under the executor's monitor in enqueue.
   */
  public int nextTaskId = 1;
  public int totalThreads;
  /**
   * Counts tasks between addTask and removeTask, that is, running ones, not queued ones.
   */
  public AtomicInteger threadsInUse;
  /**
   * Guards tasks and threadsInUse. It is separate from the executor's monitor, so pool threads
   * update them without taking that monitor.
   */
  public final Object lock = new Object();
  public boolean initialized;
  public ThreadPoolExecutor pool = null;

  public interface TaskHook {}

  public static class Task implements Runnable {
    public int id;
    public String logTag;
    public TaskHook hook;
    public Runnable runnable;
    public String name;

    public Task() {}

    public Task(String name) {
      this.name = name;
    }

    public Task(Runnable runnable) {
      this.runnable = runnable;
    }

    public Task(String name, Runnable runnable) {
      this.runnable = runnable;
      this.name = name;
    }

    public void onCancel() {}

    public void invokeRunnable() {
      if (runnable != null) runnable.run();
    }

    public String threadNameSuffix() {
      return name == null ? "" : "_" + name;
    }

    @Override
    public void run() {
      // Renames the thread while the task runs; for id 7 named "upload" the name becomes
      // "<old>(#7_upload)". The old name is restored in finally.
      String previousName = ThreadUtils.enterThread("#" + id + threadNameSuffix());
      try {
        // enqueue sets hook, so a Task run directly without enqueue has a null hook and is not
        // tracked.
        if (hook != null) ((TaskTracker) hook).addTask(this);
        invokeRunnable();
      } catch (Exception e) {
        // Exceptions from the runnable are logged and reported here, not rethrown; Errors are not
        // caught.
        WhisperLog.logSevere(logTag, "Exception when executing task with ID :" + id, e);
        if (hook != null) ((TaskTracker) hook).onTaskError(this, 0);
      } finally {
        try {
          // removeTask runs even after a failure so threadsInUse drops back. Its own exceptions
          // are logged so that the thread name is still restored.
          if (hook != null) ((TaskTracker) hook).removeTask(this);
        } catch (Exception e) {
          WhisperLog.logSevere(logTag, "Exception when completing task with ID :" + id, e);
        }
        ThreadUtils.restoreThread(threadNameSuffix(), previousName);
      }
    }
  }

  public class TaskTracker implements TaskHook {
    public void removeTask(Task task) {
      synchronized (lock) {
        // Once shutdown has set tasks to null, a finishing task only logs and leaves the counter
        // alone.
        if (tasks == null) {
          WhisperLog.logFine(
              tag,
              "Executor shutdown already. Not removing task : "
                  + task.id
                  + ". #Threads in use :"
                  + threadsInUse
                  + ". #Total threads :"
                  + totalThreads,
              null);
          return;
        }
        threadsInUse.decrementAndGet();
        tasks.remove(task);
      }
    }

    public void addTask(Task task) {
      synchronized (lock) {
        // A task that starts after shutdown cleared the list still runs, but untracked.
        if (tasks == null) {
          WhisperLog.logFine(
              tag,
              "Executor shutdown already. Could not execute task: "
                  + task.id
                  + ". #Threads in use :"
                  + threadsInUse
                  + ". #Total threads :"
                  + totalThreads,
              null);
          return;
        }
        threadsInUse.incrementAndGet();
        tasks.add(task);
      }
    }

    private void onTaskError(Task task, int errorCode) {
      WhisperLog.logSevere(
          tag, "Error executing task :" + task.id + ". Error Code :" + errorCode, null);
    }

    /**
     * The private constructor means only the enclosing executor creates a tracker, in
     * initializeWith.
     */
    private TaskTracker() {}
  }

  public TaskExecutor(String extraTag) {
    tag += extraTag;
  }

  public synchronized void enqueue(Task task) {
    if (!initialized) throw new IllegalStateException("Task Executor not initialized");
    synchronized (lock) {
      // The bound counts only tasks already running; tasks accepted but still queued are not
      // counted.
      if (bounded && threadsInUse.get() >= totalThreads) {
        throw new RejectedExecutionException(
            "No free threads for execution. #Threads in use :"
                + threadsInUse.get()
                + ". #Total threads :"
                + totalThreads);
      }
    }
    // Id assignment and submission happen under the executor's monitor, so ids are unique and rise
    // in submission order.
    task.id = nextTaskId++;
    task.hook = hook;
    // task.logTag is assigned inside the log call's first argument, so every enqueued task logs
    // under the executor's tag.
    WhisperLog.logFine(
        task.logTag = tag,
        "Setting up task# "
            + task.id
            + " to execute. #Threads in use :"
            + threadsInUse.get()
            + ". #Total threads :"
            + totalThreads,
        null);
    pool.execute(task);
  }

  public synchronized void executeNamed(String name, Runnable runnable) {
    enqueue(new Task(name, runnable));
  }

  public synchronized void initialize(int threadCount) {
    initializeWith(threadCount, null, false);
  }

  @Deprecated
  public synchronized void initializeWith(
      int threadCount, ThreadPoolExecutor customExecutorService, boolean boundedUsagePolicy) {
    // Later calls are ignored, even with a different thread count, until shutdown clears
    // initialized.
    if (initialized) {
      WhisperLog.logFine(tag, "Task Executor already initialized. Skipping initialization", null);
      return;
    }
    // Core and maximum size are equal and the queue is unbounded, so at most threadCount tasks run
    // at once and the rest wait. allowCoreThreadTimeOut lets idle threads exit after 60 seconds.
    ThreadPoolExecutor threadPool =
        new ThreadPoolExecutor(
            threadCount,
            threadCount,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue(),
            new ThreadUtils.NamedThreadFactory(tag));
    threadPool.allowCoreThreadTimeOut(true);
    pool = threadPool;
    totalThreads = threadCount;
    synchronized (lock) {
      tasks = new ArrayList();
      threadsInUse = new AtomicInteger(0);
    }
    hook = new TaskTracker();
    initialized = true;
    bounded = boundedUsagePolicy;
  }

  public synchronized void shutdown(long timeoutMs, long totalTimeoutMs) {
    if (pool == null || pool.isShutdown()) {
      WhisperLog.logInfo(tag, "Executor Service was already shutdown", null);
      return;
    }
    // The pool stops accepting work; tasks already queued still run unless the waits below end
    // first.
    pool.shutdown();
    if (timeoutMs > 0) {
      try {
        pool.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        WhisperLog.logWarning(tag, "Interrupted waiting for Server termination", e);
        Thread.currentThread().interrupt();
      }
    }
    // If the first wait did not finish, tracked tasks get onCancel, the list is dropped and the
    // rest of totalTimeoutMs is waited. For example, timeoutMs 2000 and totalTimeoutMs 5000 wait
    // 2000 ms, cancel, then wait up to 3000 ms more.
    if (!pool.isTerminated()) {
      synchronized (lock) {
        if (tasks != null && !tasks.isEmpty()) {
          for (Task t : tasks) {
            t.onCancel();
          }
        }
        tasks = null;
      }
      long remainingTime = totalTimeoutMs - timeoutMs;
      // There is no second wait if the thread was interrupted during the first.
      if (remainingTime > 0 && !Thread.currentThread().isInterrupted()) {
        try {
          pool.awaitTermination(remainingTime, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e2) {
          WhisperLog.logWarning(tag, "Interrupted waiting for Server termination", e2);
          Thread.currentThread().interrupt();
        }
      }
    }
    // Clearing pool and initialized lets initialize build a new pool, even while old threads may
    // still be finishing.
    pool = null;
    initialized = false;
  }

  @Override
  public synchronized void execute(Runnable task) {
    enqueue(new Task(task));
  }
}
