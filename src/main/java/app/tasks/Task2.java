/*
 * Holds the one-time outcome of an asynchronous operation: a result or an exception, plus a
 * completed flag, all guarded by lock. Listeners are wrapped in CompletionDispatcher and queued.
 * Completing the task, or adding a listener to an already completed task, hands the task to the
 * queue's flush. Completion happens at most once; state changes occur under lock, while the flush
 * runs after the lock is released.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class Task2<ResultT> {
    public Object result;
    public Exception exception;
    public boolean completed;

    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();

    public final Task2 addOnFailureListener(Executor executor, FailureListener failureListener) {
        this.listenerQueue.add(new CompletionDispatcher(executor, failureListener));
        // Re-checks completion so that a listener added after the task finished still triggers a
        // flush.
        notifyIfComplete();
        return this;
    }

    public final Task2 addOnSuccessListener(Executor executor, SuccessListener<? super ResultT> successListener) {
        this.listenerQueue.add(new CompletionDispatcher(executor, successListener));
        notifyIfComplete();
        return this;
    }

    /**
     * Throws IllegalStateException before completion and WrappedTaskException around a stored
     * failure, so callers should check isSuccessful first.
     */
    public final ResultT getResult() {
        ResultT result;
        synchronized (this.lock) {
            if (!this.completed) {
                throw new IllegalStateException("Task is not yet complete");
            }
            Exception exc = this.exception;
            if (exc != null) {
                throw new WrappedTaskException(exc);
            }
            result = (ResultT) this.result;
        }
        return result;
    }

    public final boolean isSuccessful() {
        boolean successful;
        synchronized (this.lock) {
            successful = this.completed && this.exception == null;
        }
        return successful;
    }

    public final void notifyIfComplete() {
        synchronized (this.lock) {
            if (!this.completed) {
                return;
            }
        }
        this.listenerQueue.flush(this);
    }

    public final void setException(Exception exception) {
        boolean alreadyComplete;
        synchronized (this.lock) {
            alreadyComplete = this.completed;
            if (!alreadyComplete) {
                this.completed = true;
                this.exception = exception;
            }
        }
        // The throw happens outside the lock; the first outcome is kept, and no flush runs for the
        // rejected call.
        if (alreadyComplete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.listenerQueue.flush(this);
    }

    public final void setResult(Object obj) {
        boolean alreadyComplete;
        synchronized (this.lock) {
            alreadyComplete = this.completed;
            if (!alreadyComplete) {
                this.completed = true;
                this.result = obj;
            }
        }
        if (alreadyComplete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.listenerQueue.flush(this);
    }
}
