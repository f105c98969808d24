/*
 * Holds two shared executors; DIRECT_EXECUTOR runs work on the calling thread, and TaskUtils.await
 * relies on that to release its latch.
 */
package app.tasks;

import java.util.concurrent.Executor;

import android.os.Looper;

import com.google.android.gms.common.util.concurrent.HandlerExecutor;

public final class DefaultExecutors {

    /**
     * Posts callbacks to the main thread's looper.
     */
    public static final Executor MAIN_THREAD = new HandlerExecutor(Looper.getMainLooper());

    public static final Executor DIRECT_EXECUTOR = new DirectExecutor();
}
