package app.ads.task;

/**
 * Holds a reference to the pending result tracker that created it.
 */
public final class ClientHolder {

    /**
     * Back reference to the tracker that owns this holder.
     */
    public final PendingResultTracker owner;

    public ClientHolder(PendingResultTracker o) {
        owner = o;
    }
}
