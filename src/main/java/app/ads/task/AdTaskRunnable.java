/*
 * Runs one of 28 kinds of deferred work from a single Runnable, picked by the taskType that each
 * constructor fixes, with target and payload holding the two operands that constructor received.
 * run() switches on taskType and casts both fields back to the types that constructor took. Type
 * 23 runs through refreshAdState, and type 27 (and any other unmatched value) runs through
 * notifySuccess. The work includes finishing a sign-in result, binding native ad media views,
 * reporting video track metadata, dispatching analytics events, creating or reusing a stored app
 * set ID, draining an asset pack extraction loop, and delivering a future's outcome to a callback.
 * toString adds detail only for type 19.
 */
package app.ads.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.zza;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.c8_2;
import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.e5_2;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.f5_2;
import com.google.android.gms.internal.ads.fz;
import com.google.android.gms.internal.ads.gg;
import com.google.android.gms.internal.ads.i5_2;
import com.google.android.gms.internal.ads.io;
import com.google.android.gms.internal.ads.j8_2;
import com.google.android.gms.internal.ads.kg;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.nd_2;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.pf;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.r4_2;
import com.google.android.gms.internal.ads.ra_2;
import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.s4_2;
import com.google.android.gms.internal.ads.uh;
import com.google.android.gms.internal.ads.vf;
import com.google.android.gms.internal.ads.y4_2;
import com.google.android.gms.internal.ads.zg;
import com.google.android.gms.internal.ads.zzbls;
import com.google.android.gms.internal.ads.zzbxu;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.h_2;

import ads.runtime.AdErrorForwarder;
import ads.runtime.AdExecutors;
import ads.runtime.AdFlag;
import ads.runtime.AdFlags;
import ads.runtime.AdLog;
import ads.runtime.CompositeTimeline;
import ads.runtime.ContextInitializer;
import ads.runtime.DecoderStats;
import ads.runtime.Equality;
import ads.runtime.EventInvocation;
import ads.runtime.EventReceiver;
import ads.runtime.EventStamp;
import ads.runtime.EventWebView;
import ads.runtime.FailureAwareFuture;
import ads.runtime.FixedList;
import ads.runtime.ListenerQueue;
import ads.runtime.ListeningExecutor;
import ads.runtime.MediaContent;
import ads.runtime.MediaPeriodKey;
import ads.runtime.MediaTimeline;
import ads.runtime.MediaViewBinder;
import ads.runtime.NativeAdController;
import ads.runtime.NativeAdViewHolder;
import ads.runtime.NativeAssets;
import ads.runtime.NativeVideoPlayer;
import ads.runtime.PlaybackEventListener;
import ads.runtime.PlaybackEventRelay;
import ads.runtime.PlaybackInfoUpdate;
import ads.runtime.PlaybackObserver;
import ads.runtime.PlaybackState;
import ads.runtime.PlayerCallback;
import ads.runtime.PlayerComponentListener;
import ads.runtime.RendererEventListener;
import ads.runtime.RendererEventRelay;
import ads.runtime.ResponseSupplier;
import ads.runtime.ResultCallback;
import ads.runtime.StringEventInvocation;
import ads.runtime.TaskExecutor;
import ads.runtime.TimelineHolder;
import ads.runtime.ToStringBuilder;
import ads.runtime.VideoOptionsBinder;
import ads.runtime.VideoOutput;

import app.tasks.CompletionDispatcher;
import app.tasks.SuccessListener;
import app.tasks.Task2;

import appset.AppSetIdStore;
import appset.AppSetStorageException;

import assetdelivery.CompletePackTask;
import assetdelivery.ExtractChunkTask;
import assetdelivery.ExtractionException;
import assetdelivery.ExtractionLoop;
import assetdelivery.ExtractionRequestHandler;
import assetdelivery.ExtractionTask;
import assetdelivery.MergeSlicesTask;
import assetdelivery.PackStateStore;
import assetdelivery.PatchSliceTask;
import assetdelivery.SessionTracker;
import assetdelivery.VerifyPackTask;
import assetdelivery.VerifySliceTask;

import content.ContentCounts;

import dynamic.WrappedObject;
import dynamic.WrappedObjects;

import logging.PackLogger;

import sync.BundleUpdateCall;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class AdTaskRunnable implements Runnable {

    /**
     * Chooses the branch in run(); it is final and set only by the constructors, so each instance
     * always runs the same branch.
     */
    public final int taskType;
    /**
     * Which operand lands here differs by constructor; for example type 0 stores the response here
     * while type 5 stores the initializer here. The casts in run() must match the constructor that
     * matched the taskType.
     */
    public final Object target;
    /**
     * Second operand; for types 0 through 4, 6, 8 and 27 it holds the object doing the work, while
     * for the other types it holds the data handed to target.
     */
    public final Object payload;

    /**
     * Work for type 23: stamps an analytics event with id 1020 from the player's analytics object
     * and delivers the decoder stats to listeners through its listener queue.
     */
    private void refreshAdState() {
        PlaybackEventRelay relay = (PlaybackEventRelay) target;

        DecoderStats stats = (DecoderStats) payload;

        // Throws NullPointerException before any event state is touched if the relay is missing.
        Objects.requireNonNull(relay);

        // Acquires the stats lock once before the event is dispatched.
        synchronized (stats) {
        }

        PlaybackEventListener listener = relay.listener;

        int level = Equality.value;

        // Assumes the relay's listener is a PlayerComponentListener; any other listener type
        // throws ClassCastException here.
        PlayerComponentListener component = (PlayerComponentListener) listener;

        fz analytics = (fz) component.player.analytics;
        EventStamp stamp = analytics.F();

        // The invocation captures both the stamp and the stats, so listeners receive the same
        // stamp that is recorded in g below.
        EventInvocation invocation = new EventInvocation(stamp, stats, 2);
        // The stamp is stored under the event id before the invocation is queued, so g already
        // holds it when the event is delivered.
        analytics.g.put(1020, stamp);
        ListenerQueue queue = analytics.h;
        // The event is first enqueued under id 1020 and then flushed in the next step. This
        // queue-then-flush order is what hands the invocation to listeners.
        queue.queueEvent(1020, invocation);
        queue.flushEvents();

        Objects.requireNonNull(component.player);
        Objects.requireNonNull(component.player);
    }

    /**
     * Work for type 27, which is also the default branch. It delivers the task's result to the
     * dispatcher's listener, if one is set, while holding the dispatcher's lock.
     */
    private void notifySuccess() {
        CompletionDispatcher f = (CompletionDispatcher) payload;

        // Holding the lock across both the null check and the callback keeps the listener from
        // being replaced between reading it and calling it.
        synchronized (f.lock) {
            Object obj;
            Object f1 = obj = f.listener;

            if (f1 != null) {
                SuccessListener k = (SuccessListener) obj;
                Task2 e = (Task2) target;
                // getResult is called only when a listener exists, so with no listener the task's
                // result is never read.
                k.onSuccess(e.getResult());
            }
        }

    }

    /**
     * Type 0: the coordinator goes into payload and the sign-in response into target; run()
     * handles the response and then disconnects the coordinator's sign-in client.
     */
    public AdTaskRunnable(SignInCoordinator coordinator, zak response) {
        this.taskType = 0;
        this.payload = coordinator;
        this.target = response;
    }

    public AdTaskRunnable(s4_2 manager, r4_2 view) {
        this.taskType = 1;
        this.payload = manager;
        this.target = view;
    }

    public AdTaskRunnable(ph player, VideoOutput output) {
        this.taskType = 2;
        this.payload = player;
        this.target = output;
    }

    public AdTaskRunnable(ph player, Surface surface) {
        this.taskType = 3;
        this.payload = player;
        this.target = surface;
    }

    public AdTaskRunnable(i5_2 fetcher, View view) {
        this.taskType = 4;
        this.payload = fetcher;
        this.target = view;
    }

    /**
     * Type 5 reverses the usual layout: the initializer is in target and the context is in
     * payload.
     */
    public AdTaskRunnable(ContextInitializer initializer, Context context) {
        this.taskType = 5;
        this.target = initializer;
        this.payload = context;
    }

    public AdTaskRunnable(zzbxu overlay, AdOverlayInfoParcel parcel) {
        this.taskType = 6;
        this.payload = overlay;
        this.target = parcel;
    }

    /**
     * Type 7 writes data to output with a length prefix, then closes the stream.
     */
    public AdTaskRunnable(OutputStream output, byte[] data) {
        this.taskType = 7;
        this.target = output;
        this.payload = data;
    }

    public AdTaskRunnable(NativeVideoPlayer player, MediaPlayer mediaPlayer) {
        this.taskType = 8;
        this.payload = player;
        this.target = mediaPlayer;
    }

    public AdTaskRunnable(EventWebView webView, Map events) {
        this.taskType = 9;
        this.target = webView;
        this.payload = events;
    }

    public AdTaskRunnable(kg controller, Map command) {
        this.taskType = 10;
        this.target = controller;
        this.payload = command;
    }

    public AdTaskRunnable(rg view, Runnable task) {
        this.taskType = 11;
        this.target = view;
        this.payload = task;
    }

    public AdTaskRunnable(gg webView, JSONObject update) {
        this.taskType = 12;
        this.target = webView;
        this.payload = update;
    }

    public AdTaskRunnable(NativeAdController controller, NativeAdViewHolder holder) {
        this.taskType = 13;
        this.target = controller;
        this.payload = holder;
    }

    public AdTaskRunnable(MediaViewBinder binder, NativeAdViewHolder holder) {
        this.taskType = 14;
        this.target = binder;
        this.payload = holder;
    }

    public AdTaskRunnable(ResponseSupplier supplier, ra_2 callback) {
        this.taskType = 15;
        this.target = supplier;
        this.payload = callback;
    }

    public AdTaskRunnable(VideoOptionsBinder binder, gg webView) {
        this.taskType = 16;
        this.target = binder;
        this.payload = webView;
    }

    public AdTaskRunnable(AdErrorForwarder forwarder, zze error) {
        this.taskType = 17;
        this.target = forwarder;
        this.payload = error;
    }

    public AdTaskRunnable(WebView webView, String url) {
        this.taskType = 18;
        this.target = webView;
        this.payload = url;
    }

    /**
     * Type 19 delivers the future's outcome to the callback; toString describes this type in more
     * detail.
     */
    public AdTaskRunnable(Future future, ResultCallback callback) {
        this.taskType = 19;
        this.target = future;
        this.payload = callback;
    }

    public AdTaskRunnable(az player, PlaybackInfoUpdate update) {
        this.taskType = 20;
        this.target = player;
        this.payload = update;
    }

    public AdTaskRunnable(RendererEventRelay relay, DecoderStats stats) {
        this.taskType = 21;
        this.target = relay;
        this.payload = stats;
    }

    public AdTaskRunnable(RendererEventRelay relay, String value) {
        this.taskType = 22;
        this.target = relay;
        this.payload = value;
    }

    public AdTaskRunnable(PlaybackEventRelay relay, DecoderStats stats) {
        this.taskType = 23;
        this.target = relay;
        this.payload = stats;
    }

    public AdTaskRunnable(AppSetIdStore store, TaskCompletionSource source) {
        this.taskType = 24;
        this.target = store;
        this.payload = source;
    }

    public AdTaskRunnable(ExtractionRequestHandler handler, Bundle bundle) {
        this.taskType = 25;
        this.target = handler;
        this.payload = bundle;
    }

    public AdTaskRunnable(h_2 receiver, Intent intent) {
        this.taskType = 26;
        this.target = receiver;
        this.payload = intent;
    }

    /**
     * Type 27 has no case of its own in run() and is handled by the default branch.
     */
    public AdTaskRunnable(CompletionDispatcher dispatcher, Task2 task) {
        this.taskType = 27;
        this.payload = dispatcher;
        this.target = task;
    }

    @Override
    public void run() {

        // Each case casts target and payload to the types its constructor stored; a mismatch would
        // throw ClassCastException.
        switch (taskType) {

            case 0: {
                SignInCoordinator coordinator = (SignInCoordinator) payload;
                zak response = (zak) target;
                // The outer result decides between the failure path in the else branch and
                // checking the account resolution inside.
                ConnectionResult result = response.d;
                if (result.s()) {
                    zav resolution = response.e;
                    // A missing resolution throws NullPointerException here, which skips the
                    // client disconnect further down.
                    Objects.requireNonNull(resolution, "null reference");
                    ConnectionResult accountResult = resolution.e;
                    // The outer result passed s() but the resolved account result did not. That
                    // account result is sent to the handler as the failure, and the client is
                    // disconnected before the early return, since the shared disconnect below is
                    // skipped on this path.
                    if (!accountResult.s()) {
                        String s = String.valueOf(accountResult);
                        Exception failure = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(s), failure);
                        ConnectionHandler handler = (ConnectionHandler) coordinator.callback;
                        handler.handleFailure(accountResult);
                        coordinator.signInClient.disconnect();
                        return;
                    }

                    SignInCallback callback = coordinator.callback;
                    e_2 accessor = resolution.q();
                    Set<Scope> scopes = coordinator.scopes;
                    ConnectionHandler handler = (ConnectionHandler) callback;
                    Objects.requireNonNull(handler);
                    // If either the account accessor or the scope set is missing, the handler gets
                    // a failure built as new ConnectionResult(4) and stores nothing.
                    if (accessor == null || scopes == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        handler.handleFailure(new ConnectionResult(4));
                    } else {
                        // Both values are saved on the handler even when the service is not ready
                        // yet; the remote service is requested right away only when serviceReady
                        // is already set.
                        handler.accountAccessor = accessor;
                        handler.requiredScopes = scopes;
                        if (handler.serviceReady) {
                            handler.client.getRemoteService(accessor, scopes);
                        }
                    }
                } else {
                    ((ConnectionHandler) coordinator.callback).handleFailure(result);
                }
                // Every path that finishes without an exception disconnects the sign-in client
                // exactly once: here, or just before the early return above.
                coordinator.signInClient.disconnect();
                break;
            }

            case 1: {
                r4_2 view = (r4_2) target;

                // Clears the view's c reference before walking the manager's entries.
                if (view.c != null) {
                    view.c = null;
                }

                s4_2 manager = (s4_2) payload;

                // The size is read once, so the loop visits indexes 0 to count-1 as they stood at
                // that moment, calling g() on each value.
                int count = manager.p.size();

                for (int index = 0; index < count; index++) {
                    y4_2 nativeAd = (y4_2) manager.p.valueAt(index);

                    nativeAd.g();
                }
                break;
            }

            case 2: {
                break;
            }

            case 3: {
                PlayerCallback callback = (PlayerCallback) ((ph) payload).e;

                Surface surface = (Surface) target;

                // The surface-ready notice reaches the callback's observer only when one is set;
                // with no observer nothing happens.
                PlaybackObserver observer = ((vf) callback).o;

                if (observer != null) {
                    observer.onSurfaceReady();
                }

                break;
            }

            case 4: {
                i5_2 fetcher = (i5_2) payload;

                View view = (View) this.target;

                Objects.requireNonNull(fetcher);

                try {
                    // Builds the content object from eight of the fetcher's fields before deciding
                    // whether to fetch at all.
                    e5_2 content = new e5_2(fetcher.h, fetcher.i, fetcher.j, fetcher.k, fetcher.l, fetcher.m, fetcher.n, fetcher.q);

                    Context context = zzt.zzb().b();

                    // The tag check runs only when an application context is available and the
                    // fetcher has a non-empty tag value o; otherwise the fetch goes ahead without
                    // it.
                    if (context != null && !TextUtils.isEmpty(fetcher.o)) {
                        Resources resources = context.getResources();

                        AdFlag tagKeyFlag = AdFlags.contentTagKey;
                        // The name of the view-id resource used as the tag key comes from a flag
                        // value and is resolved at run time against this package.
                        String tagKeyName = (String) zzay.zzc().a(tagKeyFlag);
                        int tagKeyId = resources.getIdentifier(tagKeyName, "id", context.getPackageName());

                        String tag = (String) view.getTag(tagKeyId);

                        // The view was already fetched for this tag.
                        if (tag != null && tag.equals(fetcher.o)) {
                            // This break leaves the whole switch case, so the view is neither
                            // fetched again nor added to the queue.
                            break;
                        }
                    }

                    // Fetches the view's content into the content object and returns its two
                    // counts.
                    ContentCounts counts = fetcher.a(view, content);

                    content.b();

                    // If neither count is set, nothing is queued. For example, primary 0 and
                    // secondary 0 stops here, while primary 0 and secondary 2 skips the checks
                    // below and is queued.
                    if (counts.primaryCount == 0 && counts.secondaryCount == 0) {
                        break;
                    }

                    // With no secondary count, the content is queued only if its k value is
                    // non-zero and the queue does not already contain it. For example, primary 3,
                    // secondary 0, k 5 and not yet queued leads to it being added.
                    if (counts.secondaryCount == 0) {
                        if (content.k == 0) {
                            break;
                        }

                        f5_2 queue = fetcher.f;
                        boolean known;
                        // The membership test on the queue's list is done under the queue's lock
                        // object a.
                        synchronized (queue.a) {
                            known = queue.c.contains(content);
                        }
                        if (known) {
                            break;
                        }
                    }

                    fetcher.f.a(content);
                } catch (Exception e) {
                    AdLog.error("Exception in fetchContentOnUIThread", e);
                    ef reporter = zzt.zzo();
                    nd_2 errorReporter = nd_2.c(reporter.e, reporter.f);
                    errorReporter.d(e, "ContentFetchTask.fetchContent");
                }

                break;
            }

            case 5: {
                ContextInitializer initializer = (ContextInitializer) target;
                Context context = (Context) payload;

                initializer.initialize(context);

                break;
            }

            case 6: {
                // zzt.zzi() is called before the overlay's a value and the parcel are passed to
                // zzm.zza with true.
                zzt.zzi();

                zzm.zza(((zzbxu) payload).a, (AdOverlayInfoParcel) target, true);

                break;
            }

            case 7: {
                OutputStream output = (OutputStream) target;
                byte[] data = (byte[]) payload;

                DataOutputStream stream = null;
                try {
                    // DataOutputStream.writeInt writes four big-endian bytes. For a 10-byte array
                    // the stream receives 0,0,0,10 followed by the 10 bytes, 14 bytes in all, so a
                    // reader must read the int length first.
                    stream = new DataOutputStream(output);
                    stream.writeInt(data.length);
                    stream.write(data);
                } catch (IOException e) {

                    AdLog.error("Error transporting the ad response", e);

                    ef reporter = zzt.zzo();

                    nd_2 errorReporter = nd_2.c(reporter.e, reporter.f);

                    errorReporter.d(e, "LargeParcelTeleporter.pipeData.1");
                } finally {
                    // Closes the wrapper if it was created, otherwise the raw stream; close errors are ignored.
                    try {
                        if (stream == null) {
                            if (output != null) {
                                output.close();
                            }
                        } else {
                            stream.close();
                        }
                    } catch (IOException ignored) {
                    }
                }

                break;
            }

            case 8: {

                NativeVideoPlayer player = (NativeVideoPlayer) payload;

                MediaPlayer mediaPlayer = (MediaPlayer) target;

                Map states = NativeVideoPlayer.stateMap;
                AdFlag metadataFlag = AdFlags.metadataEventsEnabled;

                // Track metadata is gathered only when the metadata flag is on, an event sink
                // exists and the MediaPlayer is non-null; otherwise the branch goes straight to
                // the player listener below.
                if ((Boolean) zzay.zzc().a(metadataFlag) && player.eventSink != null && mediaPlayer != null) {

                    MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();

                    if (trackInfo != null) {

                        Map metadata = new HashMap();

                        int trackInfoLength = trackInfo.length;

                        // Each track adds keys to one shared map, so with several video or audio
                        // tracks the values from later tracks overwrite those from earlier ones.
                        for (int i = 0; i < trackInfoLength; i++) {

                            MediaPlayer.TrackInfo track = trackInfo[i];

                            if (track != null) {

                                int trackType = track.getTrackType();

                                // Android's MediaPlayer.TrackInfo uses type 1 for video and type 2
                                // for audio; other track types add nothing.
                                if (trackType == 1) {

                                    MediaFormat mediaFormat = track.getFormat();

                                    if (mediaFormat != null) {
                                        if (mediaFormat.containsKey("frame-rate")) {
                                            // MediaFormat may store the frame rate as a float or
                                            // as an integer, so the float read falls back to an
                                            // integer read on ClassCastException.
                                            try {
                                                metadata.put("frameRate", String.valueOf(mediaFormat.getFloat("frame-rate")));
                                            } catch (ClassCastException classCastException) {
                                                metadata.put("frameRate", String.valueOf(mediaFormat.getInteger("frame-rate")));
                                            }
                                        }
                                        if (mediaFormat.containsKey("bitrate")) {
                                            // The bitrate is also kept on the player, and the map
                                            // receives that stored value as a string.
                                            player.bitRate = Integer.valueOf(mediaFormat.getInteger("bitrate"));
                                            metadata.put("bitRate", String.valueOf(player.bitRate));
                                        }
                                        if (mediaFormat.containsKey("width") && mediaFormat.containsKey("height")) {
                                            // The resolution is written as width x height, for
                                            // example 1280x720.
                                            metadata.put("resolution", mediaFormat.getInteger("width") + "x" + mediaFormat.getInteger("height"));
                                        }
                                        if (mediaFormat.containsKey("mime")) {
                                            metadata.put("videoMime", mediaFormat.getString("mime"));
                                        }
                                        // The codecs-string key is read only on API level 30 or
                                        // higher.
                                        if (Build.VERSION.SDK_INT >= 30 && mediaFormat.containsKey("codecs-string")) {
                                            metadata.put("videoCodec", mediaFormat.getString("codecs-string"));
                                        }
                                    }

                                } else if (trackType == 2) {

                                    MediaFormat audioFormat = track.getFormat();

                                    if (audioFormat != null) {
                                        if (audioFormat.containsKey("mime")) {
                                            metadata.put("audioMime", audioFormat.getString("mime"));
                                        }
                                        if (Build.VERSION.SDK_INT >= 30 && audioFormat.containsKey("codecs-string")) {
                                            metadata.put("audioCodec", audioFormat.getString("codecs-string"));
                                        }
                                    }
                                }

                            }

                        }

                        // The event is dispatched only when at least one key was found, so tracks
                        // with no readable format send nothing.
                        if (!metadata.isEmpty()) {
                            player.eventSink.dispatchEvent("onMetadataEvent", metadata);
                        }

                    }

                }

                // The player listener's h() runs whether or not metadata was gathered, as long as
                // a listener is set.
                of listener = ((NativeVideoPlayer) payload).playerListener;

                if (listener != null) {
                    ((pf) listener).h();
                }

                break;
            }

            case 9: {

                EventReceiver receiver = (EventWebView) target;
                Map events = (Map) payload;

                int y = vf.y;
                // Sends the events map to the web view under the event name onGcacheInfoEvent.
                receiver.dispatchEvent("onGcacheInfoEvent", events);

                break;
            }

            case 10: {
                kg controller = (kg) target;
                Map command = (Map) payload;

                // Sends the command map to the controller's c receiver under the event name
                // pubVideoCmd.
                controller.c.dispatchEvent("pubVideoCmd", command);

                break;
            }

            case 11: {
                rg view = (rg) target;
                Runnable task = (Runnable) payload;

                TaskExecutor executor = AdExecutors.background;
                ((ListeningExecutor) executor).execute(new DeferredRunnable(view, task));

                break;
            }

            case 12: {
                gg webView = (gg) target;

                // Passes the JSON update to the web view's r0 under the name
                // AFMA_updateActiveView.
                webView.r0("AFMA_updateActiveView", (JSONObject) payload);

                break;
            }

            case 13: {
                ((NativeAdController) target).attach((NativeAdViewHolder) payload);

                break;
            }

            case 14: {
                MediaViewBinder binder = (MediaViewBinder) target;
                NativeAdViewHolder holder = (NativeAdViewHolder) payload;

                ViewGroup container = null;

                // A dedicated container is looked for only when the config is in primary or
                // secondary mode. The two asset ids are tried in order, and the first one whose
                // view is a ViewGroup wins.
                if (binder.config.isPrimaryMode() || binder.config.isSecondaryMode()) {
                    String[] ids = {"1098", "3011"};
                    for (int index = 0; index < 2; index++) {
                        View candidate = holder.findAssetView(ids[index]);
                        if (candidate != null && candidate instanceof ViewGroup) {
                            container = (ViewGroup) candidate;
                            break;
                        }
                    }
                }

                Context context = holder.getAdView().getContext();

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                NativeAssets assets = binder.assets;
                View currentView;
                // The media view is read under the assets' lock; the assets object is also the
                // lock for the fallback web view below.
                synchronized (assets) {
                    currentView = assets.mediaView;
                }

                View mainView;
                if (currentView != null) {
                    synchronized (assets) {
                        mainView = assets.mediaView;
                    }
                    zzbls adOptions = binder.adOptions;
                    // Placement from the ad options is applied only when no container was found,
                    // because a found container decides the layout itself.
                    if (adOptions != null && container == null) {
                        MediaViewBinder.applyPlacement(layoutParams, adOptions.g);
                        mainView.setLayoutParams(layoutParams);
                    }
                } else if (!(assets.getMediaContent() instanceof MediaContent)) {
                    mainView = null;
                } else {
                    MediaContent mediaContent = (MediaContent) assets.getMediaContent();
                    if (container == null) {
                        MediaViewBinder.applyPlacement(layoutParams, mediaContent.placement);
                    }

                    mainView = new c8_2(context, mediaContent, layoutParams);

                    // The new view's content description comes from a flag value.
                    mainView.setContentDescription((CharSequence) zzay.zzc().a(AdFlags.mediaViewDescription));
                }

                if (mainView != null) {
                    // An Android View can have only one parent, so the view is detached first;
                    // adding it to a second parent would throw IllegalStateException.
                    if (mainView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mainView.getParent()).removeView(mainView);
                    }
                    // A found container is emptied and holds only the media view. Otherwise the
                    // view goes into a wrapper that fills its parent, and that wrapper is added to
                    // the overlay frame if the holder has one.
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(mainView);
                    } else {
                        RelativeLayout wrapper = new zza(holder.getAdView().getContext());
                        wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        wrapper.addView(mainView);
                        FrameLayout frameLayout = holder.getOverlayFrame();
                        if (frameLayout != null) {
                            frameLayout.addView(wrapper);
                        }
                    }
                    // The media view is bound together with the holder's asset views whether it
                    // went into a container or into the wrapper.
                    holder.bindMediaView(holder.getAssetViews(), mainView, true);
                }

                FixedList imageIds = (FixedList) uh.p;
                int idCount = imageIds.count;
                int position = 0;

                ViewGroup group;

                // Scans the ids in uh.p for the first asset view that is a ViewGroup, and ends
                // with group null if none matches. For example, with three ids where only the
                // third is a ViewGroup, group is the third view and position ends at 3.
                while (true) {

                    if (position >= idCount) {
                        group = null;
                        break;
                    }

                    View candidate = holder.findAssetView((String) imageIds.get(position));

                    position++;
                    if (candidate instanceof ViewGroup) {
                        group = (ViewGroup) candidate;
                        break;
                    }
                }

                // The container task is posted to the UI executor even when group is null.
                binder.uiExecutor.execute(new MediaContainerTask(binder, group));

                if (group != null) {
                    // Tries the main media web view first and, if the fallback flag is on, the
                    // fallback web view next. Only when neither can be prepared is the group
                    // filled with the main image instead.
                    if (binder.prepareContainer(group, true)) {
                        NativeAssets primaryAssets = binder.assets;
                        if (primaryAssets.getMediaWebView() != null) {
                            primaryAssets.getMediaWebView().h0(new zg(holder, group));
                        }
                    } else if (((Boolean) zzay.zzc().a(AdFlags.fallbackMediaEnabled)) && binder.prepareContainer(group, false)) {
                        NativeAssets fallbackAssets = binder.assets;
                        gg fallbackView;
                        synchronized (fallbackAssets) {
                            fallbackView = fallbackAssets.fallbackWebView;
                        }
                        if (fallbackView != null) {
                            gg currentFallback;
                            synchronized (fallbackAssets) {
                                currentFallback = fallbackAssets.fallbackWebView;
                            }
                            // The fallback web view is read again under the lock before use; the
                            // earlier read only checked that it was present.
                            currentFallback.h0(new zg(holder, group));
                        }
                    } else {

                        // The image path empties the group first, so anything placed there earlier
                        // is removed even if no image is added afterwards.
                        group.removeAllViews();

                        View adView = holder.getAdView();
                        Context imageContext = null;
                        if (adView != null) {
                            imageContext = adView.getContext();
                        }

                        if (imageContext != null) {
                            j8_2 image = binder.imageSource.current();
                            if (image != null) {
                                WrappedObject wrappedDrawable;
                                try {
                                    wrappedDrawable = image.zzi();
                                    if (wrappedDrawable == null) {
                                        // These breaks leave the switch case, leaving the group
                                        // empty when the image has no drawable wrapper or the call
                                        // throws RemoteException.
                                        break;
                                    }
                                } catch (RemoteException remoteException) {
                                    AdLog.warn("Could not get main image drawable");
                                    break;
                                }
                                Drawable drawable = (Drawable) WrappedObjects.unwrap(wrappedDrawable);
                                if (drawable != null) {
                                    ImageView imageView = new ImageView(imageContext);
                                    imageView.setImageDrawable(drawable);
                                    WrappedObject scaleTypeWrapper = holder.getScaleTypeWrapper();
                                    if (scaleTypeWrapper != null) {
                                        // A custom scale type is used only when the holder
                                        // provides one and the custom-scale flag is on; in every
                                        // other case the image uses CENTER_INSIDE.
                                        if (((Boolean) zzay.zzc().a(AdFlags.customScaleTypeEnabled))) {
                                            imageView.setScaleType((ImageView.ScaleType) WrappedObjects.unwrap(scaleTypeWrapper));
                                        } else {
                                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        }
                                    } else {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    }
                                    imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    group.addView(imageView);
                                }
                            }
                        }
                    }
                }

                break;
            }

            case 15: {
                ResponseSupplier supplier = (ResponseSupplier) target;
                ra_2 callback = (ra_2) payload;

                try {
                    // The supplied response goes to the callback's x2; a RemoteException is logged
                    // with an empty message and not passed on.
                    callback.x2(supplier.supply());
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }

                break;
            }

            case 16: {
                VideoOptionsBinder binder = (VideoOptionsBinder) target;
                gg webView = (gg) payload;

                Objects.requireNonNull(binder);

                // The web view's l0 is called first, then its controller is fetched. Video options
                // are forwarded only when both the options and the controller exist.
                webView.l0();
                kg controller = webView.zzs();
                zzff options = binder.settings.options;
                if (options != null && controller != null) {
                    controller.Q3(options);
                }

                break;
            }

            case 17: {
                AdErrorForwarder forwarder = (AdErrorForwarder) target;
                zze error = (zze) payload;

                // The error is passed through the forwarder's target to its listener's onError.
                forwarder.target.listener.onError(error);

                break;
            }

            case 18: {

                ((WebView) target).loadUrl((String) payload);

                break;
            }

            case 19: {
                Future future = (Future) target;
                ResultCallback callback = (ResultCallback) payload;
                // A failure already recorded on a FailureAwareFuture is delivered right away,
                // without asking the future for its result.
                if (future instanceof FailureAwareFuture) {
                    Throwable failure = ((FailureAwareFuture) future).getFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        break;
                    }
                }
                Object result;
                try {
                    // The result is obtained through io.o; any exception it throws is sorted in
                    // the catch blocks below.
                    result = io.o((Future) target);
                } catch (ExecutionException e) {
                    // ExecutionException is unwrapped so the callback receives the original cause,
                    // while Error and RuntimeException are passed on as they are.
                    callback.onFailure(e.getCause());
                    break;
                } catch (Error | RuntimeException e) {
                    callback.onFailure(e);
                    break;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // propagates instead of being reported to onFailure.
                callback.onSuccess(result);
                break;
            }

            case 20: {
                az player = (az) target;
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) payload;

                // Pending updates are counted down by pendingDelta, and the state is applied only
                // when y reaches zero. For example, y of 3 with a delta of 2 leaves 1 and applies
                // nothing; a later update with delta 1 brings it to 0 and applies.
                player.y -= update.pendingDelta;
                if (update.hasDiscontinuity) {
                    // The discontinuity value and flag are kept on the player across updates until
                    // the state is finally applied, so an earlier discontinuity is not lost when a
                    // later update has none.
                    player.z = update.discontinuityValue;
                    player.A = true;
                }
                if (update.hasReason) {
                    player.B = update.reason;
                }
                if (player.y == 0) {

                    MediaTimeline timeline = update.state.timeline;

                    // Going from a non-empty current timeline to an empty one resets U to -1 and V
                    // to 0.
                    if (!player.T.timeline.isEmpty() && timeline.isEmpty()) {
                        player.U = -1;
                        player.V = 0L;
                    }

                    if (!timeline.isEmpty()) {
                        // A non-empty timeline is cast to CompositeTimeline, and its children are
                        // assigned by index to the holders in n after their counts are passed to
                        // ch.m as an equality check.
                        List children = Arrays.asList(((CompositeTimeline) timeline).children);

                        ch.m(children.size() == player.n.size());

                        for (int i = 0; i < children.size(); ++i) {
                            ((TimelineHolder) player.n.get(i)).timeline = (MediaTimeline) children.get(i);
                        }

                    }

                    // This value stays as the start position whenever no discontinuity is pending
                    // or the period and position are unchanged.
                    long startPosition = -9223372036854775807L;
                    boolean isChanged = false;

                    if (player.A) {

                        // The change counts only when a discontinuity is pending. It is a change
                        // if the period key differs or the requested start position differs from
                        // the current position.
                        if (update.state.periodKey.equals(player.T.periodKey) && update.state.startPosition == player.T.currentPosition) {
                            isChanged = false;
                        } else {
                            isChanged = true;
                        }

                        if (isChanged) {

                            // For an empty timeline or a secondary period key, the requested
                            // position is used directly; otherwise player.f derives it from the
                            // timeline, key and requested position.
                            if (timeline.isEmpty() || update.state.periodKey.isSecondary()) {
                                startPosition = update.state.startPosition;
                            } else {
                                PlaybackState state = update.state;
                                MediaPeriodKey periodKey = state.periodKey;
                                long requested = state.startPosition;

                                startPosition = player.f(timeline, periodKey, requested);
                            }

                        }

                    }

                    // The pending-discontinuity flag is cleared before p is called with the
                    // accumulated reason, z value and start position.
                    player.A = false;

                    player.p(update.state, 1, player.B, false, isChanged, player.z, startPosition, -1);
                }

                break;
            }

            case 21: {
                // Type 21 follows the same pattern as refreshAdState but uses the renderer relay,
                // event id 1013 and a zg invocation.
                RendererEventRelay relay = (RendererEventRelay) target;
                DecoderStats stats = (DecoderStats) payload;

                Objects.requireNonNull(relay);
                // Acquires the stats lock once before the event is dispatched.
                synchronized (stats) {
                }
                RendererEventListener listener = relay.listener;
                int level = Equality.value;
                PlayerComponentListener component = (PlayerComponentListener) listener;

                fz analytics = (fz) component.player.analytics;

                EventStamp stamp = analytics.F();

                zg invocation = new zg(stamp, stats);

                analytics.g.put(1013, stamp);
                ListenerQueue queue = analytics.h;
                queue.queueEvent(1013, invocation);
                queue.flushEvents();

                Objects.requireNonNull(component.player);
                Objects.requireNonNull(component.player);

                break;
            }

            case 22: {

                RendererEventRelay relay = (RendererEventRelay) target;

                String value = (String) payload;

                RendererEventListener listener = relay.listener;
                int level = Equality.value;

                fz analytics = (fz) ((PlayerComponentListener) listener).player.analytics;
                // Unlike types 21 and 23, this stamp comes from G() rather than F(); the string is
                // delivered under event id 1012.
                EventStamp stamp = analytics.G();

                StringEventInvocation invocation = new StringEventInvocation(stamp, value, 1);
                analytics.g.put(1012, stamp);
                ListenerQueue queue = analytics.h;
                queue.queueEvent(1012, invocation);
                queue.flushEvents();

                break;
            }

            case 23: {
                refreshAdState();

                break;
            }

            case 24: {
                AppSetIdStore store = (AppSetIdStore) target;
                TaskCompletionSource source = (TaskCompletionSource) payload;

                // A stored ID is reused only if one exists and the current time is not past its
                // expiry. A time equal to the expiry still counts as valid.
                SharedPreferences sharedPreferences = AppSetIdStore.getPreferences(store.context);
                String id = sharedPreferences.getString("app_set_id", null);

                long expiryTime = store.getExpiryTime();
                if (id != null && System.currentTimeMillis() <= expiryTime) {
                    try {
                        // Even when the stored ID is reused, the access is recorded, and a storage
                        // failure fails the task instead of returning the ID.
                        AppSetIdStore.recordAccess(store.context);
                    } catch (AppSetStorageException e) {
                        source.setException(e);
                        break;
                    }
                } else {
                    // Otherwise a new random UUID replaces the ID. The ID is committed first, then
                    // the access is recorded, then the creation time is committed.
                    id = UUID.randomUUID().toString();
                    try {
                        Context context1 = store.context;
                        // commit() writes synchronously and returns whether it succeeded, so a
                        // failed write is turned into AppSetStorageException right here.
                        boolean idStored = AppSetIdStore.getPreferences(context1).edit().putString("app_set_id", id).commit();
                        if (!idStored) {
                            String valueOf1 = String.valueOf(context1.getPackageName());
                            Log.e("AppSet", valueOf1.length() != 0 ? "Failed to store app set ID generated for App ".concat(valueOf1) : new String("Failed to store app set ID generated for App "));
                            throw new AppSetStorageException("Failed to store the app set ID.");
                        }
                        AppSetIdStore.recordAccess(context1);
                        Context context2 = store.context;
                        SharedPreferences preferences = AppSetIdStore.getPreferences(context2);
                        long currentTimeMillis = System.currentTimeMillis();
                        boolean timeStored = preferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit();

                        // If only the creation-time write fails, the new ID is already stored, yet
                        // the task still fails with an exception.
                        if (!timeStored) {
                            String valueOf2 = String.valueOf(context2.getPackageName());
                            Log.e("AppSet", valueOf2.length() != 0 ? "Failed to store app set ID creation time for App ".concat(valueOf2) : new String("Failed to store app set ID creation time for App "));
                            throw new AppSetStorageException("Failed to store the app set ID creation time.");
                        }

                    } catch (AppSetStorageException e) {
                        // Every storage failure sets the exception and skips setResult, so the
                        // task completes exactly once.
                        source.setException(e);
                        break;
                    }
                }
                // Reached only after a reused ID had its access recorded or a new ID was fully
                // stored.
                source.setResult(new AppSetIdInfo(id, 1));
                break;
            }

            case 25: {
                ExtractionRequestHandler handler = (ExtractionRequestHandler) target;
                Bundle bundle = (Bundle) payload;

                PackStateStore packState = handler.packState;
                // The bundle update runs under the pack state's lock, and the extractor loop runs
                // only when that call returns true.
                if ((Boolean) packState.runLocked(new BundleUpdateCall(packState, bundle))) {
                    ExtractionLoop loop = handler.extractor;
                    Objects.requireNonNull(loop);
                    PackLogger logger = ExtractionLoop.log;

                    logger.info("Run extractor loop");
                    // Only the caller that flips looping from false to true drains the queue;
                    // concurrent callers log a warning and return at once.
                    if (loop.looping.compareAndSet(false, true)) {
                        while (true) {
                            ExtractionTask task;
                            try {
                                task = loop.taskQueue.next();
                            } catch (ExtractionException e) {
                                ExtractionLoop.log.error("Error while getting next extraction task: %s", e.getMessage());
                                // Failing to get the next task stops the loop. The session is
                                // failed and notified only when the exception carries a session id
                                // of zero or more.
                                if (e.sessionId >= 0) {
                                    ((SessionTracker) loop.sessionProvider.get()).failSession(e.sessionId);
                                    loop.notifyFailure(e.sessionId, e);
                                }
                                task = null;
                            }
                            if (task == null) {
                                break;
                            }
                            // Each task goes to the handler for its concrete type, and an
                            // unrecognised type is only logged. An exception from a handler fails
                            // that task's session, and the loop moves on to the next task.
                            try {
                                if (task instanceof ExtractChunkTask) {
                                    loop.chunkExtractor.process((ExtractChunkTask) task);
                                } else if (task instanceof VerifySliceTask) {
                                    loop.sliceVerifier.process((VerifySliceTask) task);
                                } else if (task instanceof PatchSliceTask) {
                                    loop.slicePatcher.process((PatchSliceTask) task);
                                } else if (task instanceof MergeSlicesTask) {
                                    loop.sliceMerger.process((MergeSlicesTask) task);
                                } else if (task instanceof VerifyPackTask) {
                                    loop.packVerifier.process((VerifyPackTask) task);
                                } else if (task instanceof CompletePackTask) {
                                    loop.packFinisher.process((CompletePackTask) task);
                                } else {
                                    ExtractionLoop.log.error("Unknown task type: %s", task.getClass().getName());
                                }
                            } catch (Exception e) {
                                ExtractionLoop.log.error("Error during extraction task: %s", e.getMessage());
                                ((SessionTracker) loop.sessionProvider.get()).failSession(task.sessionId);
                                loop.notifyFailure(task.sessionId, e);
                            }
                        }
                        // Clearing the flag after the queue returns no task lets a later call
                        // start the loop again.
                        loop.looping.set(false);
                    } else {
                        logger.warn("runLoop already looping; return");
                    }
                }
                break;
            }

            case 26: {
                h_2 receiver = (h_2) target;
                Intent intent = (Intent) payload;

                // The intent is passed to receiver.b's a method together with receiver.c.
                receiver.b.a(receiver.c, intent);

                break;
            }

            default: {
                // Reached for type 27, the only constructor-set value with no case of its own.
                notifySuccess();

                break;

            }

        }

    }

    @Override
    public String toString() {

        // Only type 19 gets a custom description; every other type falls back to Object.toString.
        switch (this.taskType) {
            case 19: {
                ToStringBuilder builder = new ToStringBuilder(AdTaskRunnable.class.getSimpleName());

                ResultCallback callback = (ResultCallback) payload;
                // A new entry holding the callback is linked after the builder's current last
                // entry and becomes the new last, so the builder's output includes the callback.
                mn entry = new mn();
                ((mn) builder.last).b = entry;
                builder.last = entry;
                entry.a = callback;
                return builder.toString();
            }

        }

        return super.toString();
    }

}
