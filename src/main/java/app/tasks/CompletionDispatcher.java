/*
 * Adapts one of three listener types to the CompletionListener callback. The constructor overload
 * that is chosen fixes the kind, and onComplete filters by task outcome before posting a runnable
 * to the given executor. Completion listeners are dispatched for every outcome, failure listeners
 * only when the task is not successful, and success listeners only when it is. The listener
 * reference is read under a per-instance lock, and nothing is posted when it is null.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CompletionDispatcher implements CompletionListener {
    // 0 = completion callback, 1 = failure listener, 2 = success listener
    public final int kind;
    public final Object lock;
    public final Executor executor;
    public final Object listener;

    public CompletionDispatcher(Executor executor, CompletionListener completeCallback) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = completeCallback;
    }

    @Override
    public final void onComplete(Task2 task) {
        // Each case returns early, so at most one runnable is posted per call.
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                    if (((CompletionListener) this.listener) == null) {
                        return;
                    }
                }
                // The listener itself runs later on the executor, not on the thread calling
                // onComplete.
                this.executor.execute(new CompleteRunnable(this, task));
                return;
            case 1:
                if (task.isSuccessful()) {
                    return;
                }
                synchronized (this.lock) {
                    if (((FailureListener) this.listener) == null) {
                        return;
                    }
                }
                this.executor.execute(new FailureDispatchRunnable(this, task));
                return;
            default:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                        if (((SuccessListener) this.listener) == null) {
                            return;
                        }
                    }
                    this.executor.execute(new SuccessDispatchRunnable(this, task));
                }
                return;
        }
    }

    public CompletionDispatcher(Executor executor, FailureListener failureListener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = failureListener;
    }

    public CompletionDispatcher(Executor executor, SuccessListener successListener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = successListener;
    }
}
