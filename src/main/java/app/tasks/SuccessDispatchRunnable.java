package app.tasks;

/**
 * Hands a successful task's result to a dispatcher's success listener on the dispatcher's
 * executor.
 */
public final class SuccessDispatchRunnable implements Runnable {
    public final CompletionDispatcher dispatcher;
    public final Task2 task;

    public SuccessDispatchRunnable(CompletionDispatcher dispatcher, Task2 task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.dispatcher.lock) {
            SuccessListener listener = (SuccessListener) this.dispatcher.listener;
            if (listener != null) {
                // getResult is read at run time, under the dispatcher's lock, and only if a
                // listener is still set.
                listener.onSuccess(this.task.getResult());
            }
        }
    }
}
