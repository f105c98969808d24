package app.ads.task;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registry for a set of pending calls to be completed with a given status.
 */
public final class PendingCallRegistry {

    /**
     * Weak keys let a collected call drop out without explicit removal; values say whether it
     * fails on a partial failAll.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults =
            Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());
    public final Map<TaskCompletionSource<?>, Boolean> pendingTasks =
            Collections.synchronizedMap(new WeakHashMap<TaskCompletionSource<?>, Boolean>());

    /**
     * Fails pending calls with the given status.
     * @param checkClientConnected If true, every pending call is failed; if false, only the pending
     *     calls registered with {@code true} are failed.
     * @param status The status with which to fail the pending calls.
     */
    public final void failAll(boolean checkClientConnected, Status status) {
        // Snapshots are taken under each map's lock, then callbacks run unlocked, so a callback
        // that registers or removes entries cannot deadlock or hit a concurrent modification.
        Map<BasePendingResult<?>, Boolean> pendingResultsCopy;
        synchronized (pendingResults) {
            pendingResultsCopy = new HashMap<>(pendingResults);
        }
        Map<TaskCompletionSource<?>, Boolean> pendingTasksCopy;
        synchronized (pendingTasks) {
            pendingTasksCopy = new HashMap<>(pendingTasks);
        }
        // Pending results are failed before tasks; an entry collected after the snapshot is still
        // held by the copy and gets failed.
        for (Map.Entry<BasePendingResult<?>, Boolean> entry : pendingResultsCopy.entrySet()) {
            if (checkClientConnected || entry.getValue()) {
                entry.getKey().d(status);
            }
        }
        for (Map.Entry<TaskCompletionSource<?>, Boolean> entry : pendingTasksCopy.entrySet()) {
            if (checkClientConnected || entry.getValue()) {
                // trySetException leaves a task already completed elsewhere untouched instead of
                // throwing.
                entry.getKey().trySetException(new v6.a_2(status));
            }
        }
    }
}
