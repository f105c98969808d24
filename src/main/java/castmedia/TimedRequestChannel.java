/*
 * Base channel that polls pending requests on the main thread. setScheduled(true) posts
 * TimeoutTask after delayMillis, and each run clears slots that have been pending for at least
 * their timeout. The task then posts itself again only while some slot is still pending. It casts
 * the outer instance to MediaControlChannel to reach the slots.
 */
package castmedia;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import channels.BaseChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class TimedRequestChannel extends BaseChannel {

  public class TimeoutTask implements Runnable {
    /**
     * Maps a request id to the elapsedRealtime at which a run first saw it pending; keyed by id,
     * not by slot.
     */
    private final Map<Long, Long> pendingSince = new HashMap<>();

    public TimeoutTask() {
    }

    @Override
    public void run() {
      // Reset first because this run used up the posted callback; setScheduled at the end then
      // posts again only if hasPending is true.
      TimedRequestChannel.this.scheduled = false;
      long elapsedRealtime = SystemClock.elapsedRealtime();
      MediaControlChannel channel = (MediaControlChannel) TimedRequestChannel.this;
      for (RequestEntry requestEntry : channel.requestEntries) {
        Objects.requireNonNull(requestEntry);
        synchronized (RequestEntry.LOCK) {
          long requestId = requestEntry.pendingRequestId;
          if (requestId != -1) {
            // Entries carry no start time, so the time each request is first seen pending is used.
            Long startedAt = pendingSince.get(requestId);
            if (startedAt == null) {
              startedAt = elapsedRealtime;
              pendingSince.put(requestId, startedAt);
            }
            // Example: with a 1000 ms delay and an 86400000 ms timeout, an id first seen at 5000
            // is cleared on the first run at or after 86405000, so a timeout can land up to about
            // two delays late.
            if (elapsedRealtime - startedAt >= requestEntry.timeoutMillis) {
              RequestEntry.LOG.b("request %d timed out", Long.valueOf(requestId));
              requestEntry.pendingRequestId = -1;
              pendingSince.remove(requestId);
            }
          }
        }
      }
      boolean hasPending;
      synchronized (RequestEntry.LOCK) {
        hasPending = checkForPendingRequests(channel);
      }
      // Once nothing is pending, the map is emptied so an old start time cannot carry over to a
      // later request that reuses the same id.
      if (!hasPending) {
        pendingSince.clear();
      }
      TimedRequestChannel.this.setScheduled(hasPending);
    }

    /**
     * Returns on the first pending slot, and false for an empty list.
     */
    private boolean checkForPendingRequests(MediaControlChannel channel) {
      for (RequestEntry requestEntry : channel.requestEntries) {
        Objects.requireNonNull(requestEntry);
        synchronized (RequestEntry.LOCK) {
          if (requestEntry.pendingRequestId != -1) {
            return true;
          }
        }
      }
      return false;
    }
  }

  public final long delayMillis;
  /**
   * Bound to the main looper, so the task always runs on the main thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public boolean scheduled;
  public final Runnable timeoutTask = new TimeoutTask();

  public TimedRequestChannel(String namespace, String tag, String extra, long delayMillis) {
    super(namespace, tag, extra);
    this.delayMillis = delayMillis;
    setScheduled(false);
  }

  /**
   * Posts or removes the task only when the value changes, so repeated true calls never queue a
   * second copy.
   */
  public final void setScheduled(boolean scheduled) {
    if (this.scheduled != scheduled) {
      this.scheduled = scheduled;
      if (scheduled) {
        this.handler.postDelayed(this.timeoutTask, this.delayMillis);
      } else {
        this.handler.removeCallbacks(this.timeoutTask);
      }
    }
  }
}
