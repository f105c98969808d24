package app.tasks;

import java.util.concurrent.Executor;

import app.ads.task.HandlerExecutor;

public final class DefaultExecutors {

    /**
     * Shared pool executor configured with a value of 4.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new HandlerExecutor(4);

    /**
     * Runs callbacks right away on the thread that completes the task.
     */
    public static final Executor DIRECT_EXECUTOR = new DirectExecutor();
}
