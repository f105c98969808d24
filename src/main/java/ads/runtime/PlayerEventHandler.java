/*
 * One Handler type serves three roles, picked by the constructor and stored in kind. Kind 0
 * applies player messages to a PlaybackState and notifies its listeners. Kind 1 queues input
 * buffers into a CodecWrapper's MediaCodec. Kind 2 routes cache results to a PreCacheListener.
 * Messages run on the given looper, or for kind 2 on the creating thread's looper. For kind 2,
 * target starts null and must be assigned before messages arrive; until then, messages are logged
 * and dropped.
 */
package ads.runtime;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import download.CachedFile;
import logging.Logger;
import precache.PreCacheListener;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerEventHandler extends Handler {
  public final int kind;
  public Object target;

  /**
   * The no-argument Handler constructor binds to the current thread's looper and throws if that
   * thread has none.
   */
  public PlayerEventHandler() {
    super();
    kind = 2;
  }

  public PlayerEventHandler(PlaybackState target, Looper looper) {
    super(looper);
    kind = 0;
    this.target = target;
  }

  public PlayerEventHandler(CodecWrapper target, Looper looper) {
    super(looper);
    kind = 1;
    this.target = target;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (kind) {
      case (0):
        PlaybackState state = (PlaybackState) target;
        Objects.requireNonNull(state);
        switch (msg.what) {
          case 0:
            // Counts down outstanding seeks. While pendingSeeks is above zero, cases 3 and 6 drop
            // their updates.
            state.pendingSeeks = state.pendingSeeks - 1;
            break;
          case 1:
            state.playbackState = msg.arg1;
            // CopyOnWriteArraySet iterates over a snapshot, so a listener added or removed inside
            // a callback doesn't disturb this loop.
            for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
              listener.onStateChanged(state.playWhenReady, state.playbackState);
            }
            break;
          case 2:
            // Any nonzero arg1 means loading.
            state.loading = msg.arg1 == 0 ? false : true;
            for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
              listener.onLoadingChanged(state.loading);
            }
            break;
          case 3:
            // The update is dropped, not queued, while a seek is outstanding, and it sets
            // tracksSelected when applied.
            if (state.pendingSeeks == 0) {
              PositionUpdate positionUpdate = (PositionUpdate) msg.obj;
              state.tracksSelected = true;
              state.trackGroups = positionUpdate.trackGroups;
              state.trackSelections = positionUpdate.trackSelections;
              Clock clock = state.clock;
              Metadata last = (Metadata) positionUpdate.selectionInfo;
              Objects.requireNonNull(clock);
              for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
                listener.onTracksChanged(state.trackGroups, state.trackSelections);
              }
            }
            break;
          case 4:
            // Only the message that brings the count to zero applies its timeline. Example: with 2
            // pending, the first message leaves 1 and is dropped; the second reaches 0 and stores
            // its timeline.
            state.pendingOperations = state.pendingOperations - 1;
            if (state.pendingOperations == 0) {
              state.timeline = (PlaybackTimeline) msg.obj;
              // With arg1 equal to 0, the timeline is stored but no listener is notified.
              if (msg.arg1 != 0) {
                for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
                  listener.onTimelineChanged();
                }
              }
            }
            break;
          case 5:
            // Unlike case 4, this case doesn't decrement the count, and it is dropped while any
            // operation is pending.
            if (state.pendingOperations == 0) {
              state.timeline = (PlaybackTimeline) msg.obj;
              for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
                listener.onTimelineChanged();
              }
            }
            break;
          case 6:
            PendingUpdate update = (PendingUpdate) msg.obj;
            // Subtracts a whole batch at once: 3 pending minus an operationCount of 2 leaves 1.
            // Whether the info is applied depends on pendingSeeks, not on this count.
            state.pendingOperations = state.pendingOperations - update.operationCount;
            if (state.pendingSeeks == 0) {
              state.playbackInfo = update.playbackInfo;
              state.positionInfo = update.positionInfo;
              state.timeline = update.timeline;
              for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
                listener.onPlaybackInfoChanged(state.playbackInfo, state.positionInfo);
              }
            }
            break;
          case 7:
            PlaybackParams params = (PlaybackParams) msg.obj;
            // Because params are compared with equals, sending the same parameters again notifies
            // nobody.
            if (!state.playbackParams.equals(params)) {
              state.playbackParams = params;
              for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
                listener.onPlaybackParamsChanged(params);
              }
            }
            break;
          case 8:
            ErrorInfo error = (ErrorInfo) msg.obj;
            for (StateListener listener : (CopyOnWriteArraySet<StateListener>) state.listeners) {
              listener.onError(error);
            }
            break;
          default:
            // Kind 0 accepts only what values 0 to 8.
            throw new IllegalStateException();
        }
        return;
      case (1):
        PendingInput pendingInput = null;
        CodecWrapper codecWrapper = (CodecWrapper) target;
        ArrayDeque pendingInputBuffers = CodecWrapper.bufferPool;
        int i = msg.what;
        // what 0 queues a plain buffer and 1 queues a secure buffer with its CryptoInfo. what 2
        // opens conditionVariable. Any other value is passed to tr.e as an IllegalStateException
        // that carries the number.
        if (i == 0) {
          pendingInput = (PendingInput) msg.obj;
          int bufferIndex = pendingInput.index;
          int bufferSize = pendingInput.size;
          long presentationTimeUs = pendingInput.presentationTimeUs;
          int flags = pendingInput.flags;
          try {
            // The offset is fixed at 0. A RuntimeException from the codec is passed to tr.e with
            // errorHandler, so it doesn't propagate out of handleMessage.
            codecWrapper.codec.queueInputBuffer(bufferIndex, 0, bufferSize, presentationTimeUs, flags);
          } catch (RuntimeException exception) {
            com.google.android.gms.internal.ads.tr.e(codecWrapper.errorHandler, exception);
          }
        } else if (i != 1) {
          if (i != 2) {
            com.google.android.gms.internal.ads.tr.e(
                codecWrapper.errorHandler, new IllegalStateException(String.valueOf(msg.what)));
          } else {
            codecWrapper.conditionVariable.open();
          }
        } else {
          pendingInput = (PendingInput) msg.obj;
          int bufferIndex2 = pendingInput.index;
          MediaCodec.CryptoInfo cryptoInfo = pendingInput.cryptoInfo;
          long presentationTimeUs2 = pendingInput.presentationTimeUs;
          int flags2 = pendingInput.flags;
          try {
            // Secure queueing is serialized across all CodecWrapper instances through the static
            // cryptoLock.
            synchronized (CodecWrapper.cryptoLock) {
              codecWrapper.codec.queueSecureInputBuffer(
                  bufferIndex2, 0, cryptoInfo, presentationTimeUs2, flags2);
            }
          } catch (RuntimeException exception2) {
            com.google.android.gms.internal.ads.tr.e(codecWrapper.errorHandler, exception2);
          }
        }
        // The PendingInput is added to the static bufferPool whether queueing succeeded or threw,
        // and the add holds the pool's monitor. Message 2 carries no PendingInput and adds
        // nothing.
        if (pendingInput != null) {
          ArrayDeque pendingInputBuffers2 = CodecWrapper.bufferPool;
          synchronized (pendingInputBuffers2) {
            pendingInputBuffers2.add(pendingInput);
          }
        }
        return;
      default:
        PreCacheListener onPreCacheCompletion = (PreCacheListener) target;
        if (onPreCacheCompletion == null) {
          Logger.e(
              "DownloadHandler",
              "OnPreCacheCompletion listener is null, msg: " + msg.toString());
          return;
        }
        try {
          // Both branches read msg.obj as a CachedFile. For 1016, a name containing
          // mobileController.html calls L(1); any other file is reported as an assetCached event
          // with its file name and path. Any other what passes the file to M.
          if (msg.what == 1016) {
            PreCacheListener completionListener = (PreCacheListener) target;
            CachedFile cachedFile = (CachedFile) msg.obj;
            com.ironsource.sdk.controller.j_2 controller = (com.ironsource.sdk.controller.j_2) completionListener;
            Objects.requireNonNull(controller);

            if (cachedFile.fileName.contains("mobileController.html")) {
              controller.L(1);
            } else {
              controller.K(controller.F("assetCached",
                  controller.N("file", cachedFile.fileName, "path", cachedFile.path, null, null, null, null, null, false)));
            }
          } else {
            PreCacheListener completionListener2 = (PreCacheListener) target;
            CachedFile cachedFile2 = (CachedFile) msg.obj;
            ((com.ironsource.sdk.controller.j_2) completionListener2).M(cachedFile2);
            return;
          }
        } catch (Throwable exception3) {
          // Catching Throwable keeps a failing controller call from escaping handleMessage on the
          // looper thread.
          Logger.e(
              "DownloadHandler",
              "handleMessage | Got exception: " + exception3.getMessage());
          exception3.printStackTrace();
        }
        return;
    }
  }
}
