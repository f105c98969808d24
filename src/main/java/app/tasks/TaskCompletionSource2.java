/*
 * Owns a task and completes it at most once. Unlike Task2's setters, a second completion attempt
 * returns false instead of throwing. Only the winning call flushes the listener queue, and it does
 * so outside the lock.
 */
package app.tasks;

public final class TaskCompletionSource2 {
    public final Task2 task = new Task2<>();

    public final boolean setException(Exception exc) {
        Task2 task2 = this.task;
        synchronized (task2.lock) {
            if (task2.completed) {
                return false;
            }
            task2.completed = true;
            task2.exception = exc;
        }
        task2.listenerQueue.flush(task2);
        return true;
    }

    public final boolean setResult(Object obj) {
        Task2 task2 = this.task;
        synchronized (task2.lock) {
            if (task2.completed) {
                return false;
            }
            task2.completed = true;
            task2.result = obj;
        }
        task2.listenerQueue.flush(task2);
        return true;
    }
}
