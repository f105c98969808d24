package app.tasks;

/**
 * Hands the finished task to a dispatcher's completion listener on the dispatcher's executor.
 */
public final class CompleteRunnable implements Runnable {
    public final CompletionDispatcher dispatcher;
    public final Task2 task;

    public CompleteRunnable(CompletionDispatcher dispatcher, Task2 task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // The listener is read and called under the dispatcher's lock, so clearing it under the
        // same lock stops later calls.
        synchronized (this.dispatcher.lock) {
            // The dispatcher's listener must be a CompletionListener when this runnable is used.
            CompletionListener listener = (CompletionListener) this.dispatcher.listener;
            if (listener != null) {
                listener.onComplete(this.task);
            }
        }
    }
}
