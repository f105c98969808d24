/*
 * Passes a failed task's exception to the dispatcher's failure listener. With no listener set,
 * nothing happens.
 */
package app.tasks;

/**
 * Hands a failed task's exception to a dispatcher's failure listener on the dispatcher's executor.
 */
public final class FailureDispatchRunnable implements Runnable {
    public final CompletionDispatcher dispatcher;
    public final Task2 task;

    public FailureDispatchRunnable(CompletionDispatcher dispatcher, Task2 task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // Held across the call, so any listener change made under this lock waits until onFailure
        // returns.
        synchronized (this.dispatcher.lock) {
            FailureListener listener = (FailureListener) this.dispatcher.listener;
            if (listener != null) {
                Exception exception;
                // Taken inside the dispatcher's lock; keep this nesting order.
                synchronized (this.task.lock) {
                    exception = this.task.exception;
                }
                listener.onFailure(exception);
            }
        }
    }
}
