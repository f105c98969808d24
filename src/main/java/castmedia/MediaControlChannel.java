/*
 * Cast media control channel that owns fourteen request slots, each a RequestEntry with a one-day
 * timeout. TimedRequestChannel's timeout task casts the channel to this class and scans
 * requestEntries. The namespace, a tag and a one-second check delay go to the superclass
 * constructor. clearAllRequests resets every slot to the idle value -1 under the shared
 * RequestEntry lock.
 */
package castmedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class MediaControlChannel extends TimedRequestChannel {

  public static final String NAMESPACE;

  public final List<RequestEntry> requestEntries;

  static {
    Pattern pattern = com.google.android.gms.cast.internal.c_2.a;
    // The literal is non-empty, so NAMESPACE is always "urn:x-cast:com.google.cast.media".
    NAMESPACE = "com.google.cast.media".length() != 0 ? "urn:x-cast:".concat("com.google.cast.media")
        : new String("urn:x-cast:");
  }

  /**
   * Holds the class-wide lock shared with the timeout task, so a reset cannot interleave with that
   * task's read, check and clear of the same slot. It leaves any scheduled task in place; that
   * task stops itself on its next run once it finds no slot pending.
   */
  public final void clearAllRequests() {
    for (RequestEntry requestEntry : this.requestEntries) {
      Objects.requireNonNull(requestEntry);
      synchronized (RequestEntry.LOCK) {
        if (requestEntry.pendingRequestId != -1) {
          requestEntry.pendingRequestId = -1;
        }
      }
    }
  }

  public MediaControlChannel(String str) {
    // 1000 is the delay in milliseconds between runs of the timeout task.
    super(NAMESPACE, "MediaControlChannel", (String) null, 1000);
    // 86400000 ms is 24 hours, the timeout for each slot.
    RequestEntry requestEntry = new RequestEntry(86400000);
    RequestEntry requestEntry2 = new RequestEntry(86400000);
    RequestEntry requestEntry3 = new RequestEntry(86400000);
    RequestEntry requestEntry4 = new RequestEntry(86400000);
    RequestEntry requestEntry5 = new RequestEntry(86400000);
    RequestEntry requestEntry6 = new RequestEntry(86400000);
    RequestEntry requestEntry7 = new RequestEntry(86400000);
    RequestEntry requestEntry8 = new RequestEntry(86400000);
    RequestEntry requestEntry9 = new RequestEntry(86400000);
    RequestEntry requestEntry10 = new RequestEntry(86400000);
    RequestEntry requestEntry11 = new RequestEntry(86400000);
    RequestEntry requestEntry12 = new RequestEntry(86400000);
    RequestEntry requestEntry13 = new RequestEntry(86400000);
    RequestEntry requestEntry14 = new RequestEntry(86400000);
    this.requestEntries = new ArrayList<>();
    this.requestEntries.add(requestEntry);
    this.requestEntries.add(requestEntry2);
    this.requestEntries.add(requestEntry3);
    this.requestEntries.add(requestEntry4);
    this.requestEntries.add(requestEntry5);
    this.requestEntries.add(requestEntry6);
    this.requestEntries.add(requestEntry7);
    this.requestEntries.add(requestEntry8);
    this.requestEntries.add(requestEntry9);
    this.requestEntries.add(requestEntry10);
    this.requestEntries.add(requestEntry11);
    this.requestEntries.add(requestEntry12);
    this.requestEntries.add(requestEntry13);
    this.requestEntries.add(requestEntry14);
    clearAllRequests();
  }
}
