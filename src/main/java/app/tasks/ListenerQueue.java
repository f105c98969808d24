package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Listeners waiting for a Task2 to complete. Each one is handed the task once, by the first flush
 * after it was added; a flush already running on another thread takes over listeners added
 * meanwhile.
 */
public final class ListenerQueue {
    public final Object lock = new Object();
    public Queue<CompletionListener> queue;
    public boolean flushing;

    public final void add(CompletionListener listener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque<>();
            }
            this.queue.add(listener);
        }
    }

    public final void flush(Task2 task) {
        synchronized (this.lock) {
            // Returns if nothing has ever been added, or if another thread is already flushing:
            // that loop also delivers what is queued now.
            if (this.queue == null || this.flushing) {
                return;
            }
            this.flushing = true;
        }
        while (true) {
            CompletionListener listener;
            synchronized (this.lock) {
                listener = this.queue.poll();
                if (listener == null) {
                    // Cleared under the same lock as the empty check, so a listener added after
                    // this is left for the next flush.
                    this.flushing = false;
                    return;
                }
            }
            // Runs outside the lock, so a listener can add further listeners without deadlock, and
            // this loop picks them up.
            listener.onComplete(task);
        }
    }
}
