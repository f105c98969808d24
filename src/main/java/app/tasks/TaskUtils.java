/*
 * Blocking helpers that wait for a task and turn its outcome into a value or an
 * ExecutionException.
 */
package app.tasks;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class TaskUtils {

    public static <ResultT> ResultT await(Task2 task) throws ExecutionException, InterruptedException {
        Objects.requireNonNull(task, "Task must not be null");
        boolean isComplete;
        synchronized (task.lock) {
            isComplete = task.completed;
        }
        if (isComplete) {
            return (ResultT) getResult(task);
        }
        // One listener is registered for both outcomes with the direct executor, which runs the
        // dispatch runnable on whichever thread calls onComplete. Adding each listener re-checks
        // completion, so a task that finishes after the check above still flushes.
        AwaitListener awaitListener = new AwaitListener();
        Executor executor = DefaultExecutors.DIRECT_EXECUTOR;
        task.addOnSuccessListener(executor, awaitListener);
        task.addOnFailureListener(executor, awaitListener);
        awaitListener.latch.await();
        return (ResultT) getResult(task);
    }

    public static Object getResult(Task2 task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        Exception exception = null;
        synchronized (task.lock) {
            exception = task.exception;
        }
        throw new ExecutionException(exception);
    }
}
