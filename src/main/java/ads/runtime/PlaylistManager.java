/*
 * Keeps an ordered playlist of MediaSourceHolders. Each holder's firstWindowIndex equals the total
 * window count of the holders before it. Add, remove and set calls update the list, the uid map
 * and those indices, then build a ConcatenatedTimeline with the current shuffleOrder. After
 * prepareSource, each added source is enabled, which registers listeners and prepares it. A
 * removed source is released only once its last active media period is released through
 * removeMediaPeriod.
 */
package ads.runtime;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

public final class PlaylistManager {
  public final List mediaSourceHolders;
  /**
   * Maps each media period to its holder by identity. While this map is empty, newly added holders
   * stay enabled.
   */
  public final IdentityHashMap holdersByMediaPeriod;
  public final Map holdersByUid;
  /**
   * maybeReleaseChildren disables holders with no active periods and drops them from this set.
   */
  public final Set enabledHolders;
  /**
   * Holds each enabled holder's callbacks until maybeReleaseMediaSource removes them. Disabling a
   * holder leaves its entry here.
   */
  public final HashMap holderCallbacks;
  public final AnalyticsCollector analyticsCollector;

  public final EventDispatcher drmEventListeners;
  public final DrmDispatcher mediaSourceEventListeners;
  /**
   * Set by prepareSource. Until then, added sources are only listed, not enabled.
   */
  public boolean prepared;
  public TransferListener listener;
  public ShuffleOrder shuffleOrder;
  public final PlayerHost playerHost;

  public final boolean isPrepared() {
    return this.prepared;
  }

  public final Timeline addMediaSources(int index,
      List holders, ShuffleOrder shuffleOrder) {
    if (!holders.isEmpty()) {
      this.shuffleOrder = shuffleOrder;
      // i is the target list position. Holders are inserted one at a time, so the predecessor at i
      // - 1 may be one added earlier in this same loop.
      for (int i = index; i < (holders.size() + index); ++i) {
        MediaSourceHolder mediaSourceHolder =
            (MediaSourceHolder) holders.get(i - index);
        if (i > 0) {
          MediaSourceHolder previousHolder =
              (MediaSourceHolder) this.mediaSourceHolders.get(i - 1);
          // Example: A sits at index 0 with 3 windows. Adding B, with 2 windows, at index 1 gives
          // B a firstWindowIndex of 0 + 3 = 3. shiftHolderIndices(1, 2) then adds 2 to the holders
          // already at index 1 and beyond, before B is inserted ahead of them.
          mediaSourceHolder.firstWindowIndex =
              ((previousHolder.firstWindowIndex + previousHolder.mediaSource.timeline.getWindowCount()));
          mediaSourceHolder.isRemoved = false;
          mediaSourceHolder.activeMediaPeriodIds.clear();
        } else {
          mediaSourceHolder.firstWindowIndex = (0);
          mediaSourceHolder.isRemoved = false;
          mediaSourceHolder.activeMediaPeriodIds.clear();
        }
        this.shiftHolderIndices(i, (mediaSourceHolder.mediaSource.timeline.getWindowCount()));
        this.mediaSourceHolders.add(i, mediaSourceHolder);
        this.holdersByUid.put(mediaSourceHolder.uid, mediaSourceHolder);
        if (prepared) {
          enableMediaSource(mediaSourceHolder);
          // With no media periods in use, the new source stays enabled. Otherwise it is prepared
          // and then disabled at once through its stored callbacks.
          if (this.holdersByMediaPeriod.isEmpty()) {
            this.enabledHolders.add(mediaSourceHolder);
          } else {
            HolderCallbacks holderCallbacks =
                (HolderCallbacks) this.holderCallbacks.get(
                    mediaSourceHolder);
            if (holderCallbacks != null) {
              holderCallbacks.mediaSource.disable(
                  holderCallbacks.caller);
            }
          }
        }
      }
    }
    return createTimeline();
  }

  public final void prepareSource(TransferListener transferListener) {
    com.google.android.gms.internal.ads.ch.m(!this.prepared);
    // The listener is stored before the loop because enableMediaSource passes this.listener to
    // each source's prepareSource.
    this.listener = transferListener;
    for (int i = 0; i < (this.mediaSourceHolders.size()); ++i) {
      MediaSourceHolder mediaSourceHolder =
          (MediaSourceHolder) this.mediaSourceHolders.get(i);
      this.enableMediaSource(mediaSourceHolder);
      this.enabledHolders.add(mediaSourceHolder);
    }
    this.prepared = true;
  }

  public final int getSize() {
    return (this.mediaSourceHolders.size());
  }

  public final Timeline
  setMediaSources(List holders,
      ShuffleOrder shuffleOrder) {
    // After clearing, the list is empty, so the add starts at index 0.
    this.removeRange((0), (this.mediaSourceHolders.size()));
    return this.addMediaSources((this.mediaSourceHolders.size()), holders,
        shuffleOrder);
  }

  public final void removeRange(int fromIndex, int toIndex) {
    int i = toIndex;
    // toIndex is exclusive. Removing from the end toward fromIndex keeps the indices still to be
    // removed stable. Each removal lowers the later holders' firstWindowIndex by the removed
    // holder's window count.
    while ((--i) >= fromIndex) {
      MediaSourceHolder mediaSourceHolder =
          (MediaSourceHolder) this.mediaSourceHolders.remove(i);
      this.holdersByUid.remove(mediaSourceHolder.uid);
      this.shiftHolderIndices(i,
          -(mediaSourceHolder.mediaSource.timeline.getWindowCount()));
      mediaSourceHolder.isRemoved = true;
      // A removed holder with active periods is only marked here. removeMediaPeriod releases it
      // after its last period goes.
      if (this.prepared) {
        this.maybeReleaseMediaSource(
            mediaSourceHolder);
      }
    }
  }

  public final Timeline removeMediaSource(
      int index) {
    com.google.android.gms.internal.ads.ch.j((0) <= getSize());
    removeRange(index, index + 1);
    // Reapplies the current order. setShuffleOrder rebuilds that order if its length doesn't match
    // getSize().
    return setShuffleOrder(this.shuffleOrder);
  }

  public final Timeline
  setShuffleOrder(ShuffleOrder shuffleOrder) {
    int size = this.getSize();
    // When the length doesn't match, the order is replaced: insert(0, size) is called on an empty
    // order whose Random is seeded from the old order's random. For example, 3 holders with a
    // 4-entry order trigger insert(0, 3).
    if (shuffleOrder.shuffled.length != size) {
      long seed = shuffleOrder.random.nextLong();
      Random random = new Random(seed);
      shuffleOrder = new ShuffleOrder(new int[0], random).insert((0),
          (size));
    }
    this.shuffleOrder = shuffleOrder;
    return this.createTimeline();
  }

  public final void shiftHolderIndices(int startIndex, int offset) {
    // Adds offset to the firstWindowIndex of the holder at startIndex and of every holder after
    // it. A negative offset shifts them down.
    while (startIndex < this.mediaSourceHolders.size()) {
      ((MediaSourceHolder) this.mediaSourceHolders.get(startIndex)).firstWindowIndex += offset;
      startIndex++;
    }
  }

  public final Timeline createTimeline() {
    if (!this.mediaSourceHolders.isEmpty()) {
      // Recompute each holder's first window index from the holders before it.
      int windowOffset = 0;
      for (int i = 0; i < this.mediaSourceHolders.size(); ++i) {
        MediaSourceHolder mediaSourceHolder =
            (MediaSourceHolder) this.mediaSourceHolders.get(i);
        mediaSourceHolder.firstWindowIndex = (windowOffset);
        windowOffset = (windowOffset +
            (mediaSourceHolder.mediaSource.timeline.getWindowCount()));
      }
      return new ConcatenatedTimeline(this.mediaSourceHolders,
          this.shuffleOrder, null);
    } else {
      return Timeline.EMPTY;
    }
  }

  public final void maybeReleaseChildren() {
    Iterator mediaSourceHolderIterator = this.enabledHolders.iterator();

    while (mediaSourceHolderIterator.hasNext()) {
      MediaSourceHolder mediaSourceHolderToUnregister =
          (MediaSourceHolder) mediaSourceHolderIterator.next();
      // Only holders with no active periods are disabled. They leave enabledHolders but keep their
      // callbacks, so maybeReleaseMediaSource can still release them.
      if (mediaSourceHolderToUnregister.activeMediaPeriodIds.isEmpty()) {
        HolderCallbacks holderCallbacks =
            (HolderCallbacks) this.holderCallbacks.get(mediaSourceHolderToUnregister);
        if (holderCallbacks != null) {
          holderCallbacks.mediaSource.disable(holderCallbacks.caller);
        }
        mediaSourceHolderIterator.remove();
      }
    }
  }

  public final void maybeReleaseMediaSource(MediaSourceHolder holder) {
    // The holder must be both removed and idle. Its callbacks must exist, which is the case for
    // any holder enabled after prepareSource; otherwise requireNonNull throws.
    if (holder.isRemoved && holder.activeMediaPeriodIds.isEmpty()) {
      HolderCallbacks callbacks = (HolderCallbacks) this.holderCallbacks.remove(holder);
      Objects.requireNonNull(callbacks);
      callbacks.mediaSource.releaseSource(callbacks.caller);
      callbacks.mediaSource.removeEventListener(callbacks.eventListener);
      callbacks.mediaSource.removeDrmEventListener(callbacks.eventListener);
      enabledHolders.remove(holder);
    }
  }

  public final void enableMediaSource(MediaSourceHolder holder) {
    MediaSource mediaSource = holder.mediaSource;
    MediaSourceCaller caller = new MediaSourceCaller(this);
    com.google.android.gms.internal.ads.wj eventListener =
        new com.google.android.gms.internal.ads.wj(this, holder);
    // The callbacks are stored before preparing so that disable and release calls can find them by
    // holder.
    this.holderCallbacks.put(holder, new HolderCallbacks(mediaSource, caller, eventListener));

    Looper looper = Equality.looper();
    Handler handler = new Handler(looper, null);
    Objects.requireNonNull(mediaSource);
    EventDispatcher eventDispatcher = mediaSource.eventDispatcher;
    Objects.requireNonNull(eventDispatcher);
    // Both registrations happen before prepareSource, so the listener is in place for anything the
    // source dispatches during preparation.
    eventDispatcher.registrations.add(new EventListenerRegistration(handler, eventListener));
    Looper drmLooper = Equality.looper();
    Handler drmHandler = new Handler(drmLooper, null);
    DrmDispatcher drmDispatcher = mediaSource.drmDispatcher;
    Objects.requireNonNull(drmDispatcher);
    drmDispatcher.registrations.add(new DrmEventListenerRegistration(drmHandler, eventListener));
    mediaSource.prepareSource(caller, this.listener, this.analyticsCollector);
  }

  public PlaylistManager(PlayerHost playerHost, PlaybackListener listener, Handler handler, AnalyticsCollector analyticsCollector) {
    this.analyticsCollector = analyticsCollector;
    this.playerHost = playerHost;

    shuffleOrder = new ShuffleOrder(new int[0], new Random());
    holdersByMediaPeriod = new IdentityHashMap();
    holdersByUid = new HashMap();
    mediaSourceHolders = new ArrayList();

    drmEventListeners = new EventDispatcher();
    mediaSourceEventListeners = new DrmDispatcher();
    holderCallbacks = new HashMap();
    enabledHolders = new HashSet();
    // listener must be non-null. It is registered on both dispatchers with the given handler.
    Objects.requireNonNull(listener);
    drmEventListeners.registrations.add(new EventListenerRegistration(handler, listener));
    mediaSourceEventListeners.registrations.add(new DrmEventListenerRegistration(handler, listener));
  }

  public final void removeMediaPeriod(com.google.android.gms.internal.ads.e00 mediaPeriod) {
    MediaSourceHolder holder = (MediaSourceHolder) holdersByMediaPeriod.remove(mediaPeriod);
    // Throws if the period is not in holdersByMediaPeriod.
    Objects.requireNonNull(holder);
    holder.mediaSource.releasePeriod(mediaPeriod);
    holder.activeMediaPeriodIds.remove(((com.google.android.gms.internal.ads.c00) mediaPeriod).c);
    // If other periods remain, idle enabled holders are disabled. Then this holder is released if
    // it was removed and now has no active periods.
    if (!holdersByMediaPeriod.isEmpty()) {
      maybeReleaseChildren();
    }
    maybeReleaseMediaSource(holder);
  }

  public final Timeline
  removeMediaSourceRange(int fromIndex, int toIndex,
      ShuffleOrder shuffleOrder) {
    // The condition passed to ch.j is 0 <= fromIndex <= toIndex <= size, with toIndex exclusive.
    com.google.android.gms.internal.ads.ch.j(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= getSize());
    this.shuffleOrder = shuffleOrder;
    removeRange(fromIndex, toIndex);
    return createTimeline();
  }
}
