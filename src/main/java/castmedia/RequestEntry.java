/*
 * A request slot holding a timeout in milliseconds and a pending request id, where -1 means idle;
 * one LOCK is shared by all slots.
 */
package castmedia;

import com.google.android.gms.cast.internal.f_2;

public final class RequestEntry {

  public static final f_2 LOG = new f_2("RequestTracker", false);

  public static final Object LOCK = new Object();

  public long timeoutMillis;

  public long pendingRequestId;

  public RequestEntry(long timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
    this.pendingRequestId = -1;
  }
}
