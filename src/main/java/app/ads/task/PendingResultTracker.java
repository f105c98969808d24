/*
 * Tracks pending results in a synchronized set backed by a WeakHashMap, so a result drops out once
 * nothing else references it. cancelPending works on a snapshot of the set. For each result it
 * clears g and calls b under the result's lock a when c is empty or m is false. It then removes
 * the result only if k reads true.
 */
package app.ads.task;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps weak track of pending results so they can be released when the connection goes away.
 */
public final class PendingResultTracker {
    public static final Status connectionLostStatus =
            new Status(8, "The connection to Google Play services was lost");
    public final Set<BasePendingResult<?>> pendingResults;
    public final ClientHolder holder;

    public PendingResultTracker() {
        pendingResults = Collections
                .synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BasePendingResult<?>, Boolean>()));
        holder = new ClientHolder(this);
    }

    public void cancelPending() {
        BasePendingResult<?>[] pending = pendingResults.toArray(new BasePendingResult[0]);
        for (BasePendingResult<?> basePendingResult : pending) {
            basePendingResult.g.set(null);
            boolean finished;
            synchronized (basePendingResult.a) {
                if (basePendingResult.c.get() == null || !basePendingResult.m) {
                    basePendingResult.b();
                }
                synchronized (basePendingResult.a) {
                    finished = basePendingResult.k;
                }
            }
            // Results whose k is still false stay tracked for a later pass.
            if (finished) pendingResults.remove(basePendingResult);
        }
    }
}
