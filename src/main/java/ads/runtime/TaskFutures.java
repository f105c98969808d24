/*
 * Wraps a Task in a TaskFuture, registers a completion listener holding that future on the task,
 * and returns the future.
 */
package ads.runtime;

import com.google.android.gms.tasks.Task;

public final class TaskFutures {
    public static FutureResult fromTask(Task task) {
        TaskFuture future = new TaskFuture(task);
        task.addOnCompleteListener(com.google.android.gms.internal.ads.pq.INSTANCE, new com.google.android.gms.internal.ads.fk(future));
        return future;
    }
}
