/*
 * Mutable holder for one fetch's status: in-flight and contexted flags, context time, requester
 * and error.
 */
package ads.runtime;

public final class CachedState {

    public boolean fetchInFlight  , contexted ;


    public CachedState() {
        this.fetchInFlight = false;
        this.contexted = false;
        this.contextTime = 0;
    }
    public FetchError errorCode = null;
    public long contextTime;
    public String fetchRequester;
}
