/*
 * Packs many small deferred actions into one Runnable. Each constructor stores a fixed kind code
 * and two objects, and run() switches on that code. Each case casts the two objects back to the
 * types that constructor took and performs the matching action. The actions include dispatching
 * media metadata, loading HTML into a view, copying a stream into a file descriptor, releasing an
 * audio track, starting adapter initialization from a JSON config, and forwarding errors and
 * failures to listeners. Instances share no state of their own, and the three fields are final. A
 * runnable can therefore be built on one thread and handed to any executor to run later.
 */
package app.ads.task;

import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.am;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.bj;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.fz;
import com.google.android.gms.internal.ads.io;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.mf;
import com.google.android.gms.internal.ads.mz;
import com.google.android.gms.internal.ads.nd_2;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.oq;
import com.google.android.gms.internal.ads.pf;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.py;
import com.google.android.gms.internal.ads.qe;
import com.google.android.gms.internal.ads.qi;
import com.google.android.gms.internal.ads.ro;
import com.google.android.gms.internal.ads.ty;
import com.google.android.gms.internal.ads.vf;
import com.google.android.gms.internal.ads.vw;
import com.google.android.gms.internal.ads.xa_2;
import com.google.android.gms.internal.ads.xo;
import com.google.android.gms.internal.ads.zg;
import com.google.android.gms.internal.ads.zzasw;
import com.google.android.gms.internal.ads.zzbsa;

import ads.runtime.AdLoadTask;
import ads.runtime.AdLog;
import ads.runtime.AdRequestTask;
import ads.runtime.AdapterCreationException;
import ads.runtime.AdapterInitCallback;
import ads.runtime.AdapterInitTask;
import ads.runtime.AdapterInitializer;
import ads.runtime.AdapterStartEvent;
import ads.runtime.AdapterStatusReporter;
import ads.runtime.AdapterTimeoutListener;
import ads.runtime.AudioMetadataListener;
import ads.runtime.AudioTrackReleaser;
import ads.runtime.ByteOutput;
import ads.runtime.DebugFlags;
import ads.runtime.Equality;
import ads.runtime.ErrorSource;
import ads.runtime.EventPayload;
import ads.runtime.EventQueue;
import ads.runtime.EventTarget;
import ads.runtime.EventTime;
import ads.runtime.Flag;
import ads.runtime.Flags;
import ads.runtime.FutureHelper;
import ads.runtime.GmsgHandlers;
import ads.runtime.GmsgView;
import ads.runtime.InitReporter;
import ads.runtime.InspectorSession;
import ads.runtime.MalformedConfigEvent;
import ads.runtime.MediaEventTarget;
import ads.runtime.MessageSink;
import ads.runtime.NativeAdState;
import ads.runtime.PendingFuture;
import ads.runtime.PendingResult;
import ads.runtime.PingEvent;
import ads.runtime.PingTask;
import ads.runtime.PlayerAdapter;
import ads.runtime.PlayerListener;
import ads.runtime.RemoteExecutor;
import ads.runtime.RendererEventListener;
import ads.runtime.ResponseHandler;
import ads.runtime.ResultDispatcher;
import ads.runtime.ResultRequest;
import ads.runtime.Signal;
import ads.runtime.SignalCollector;
import ads.runtime.TextEvent;
import ads.runtime.TraceRecorder;
import ads.runtime.TraceSpan;
import ads.runtime.VideoEventDispatcher;
import ads.runtime.VideoMetadataListener;
import ads.runtime.ViewReporter;
import ads.runtime.WebViewBridge;
import ads.runtime.WrappedRunnable;
import app.tasks.CompletionDispatcher;
import app.tasks.FailureListener;
import app.tasks.Task2;
import app.wrapper.ValueWrapper;
import calls.CallTask;
import calls.PendingCall;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * run() keeps no flag of its own, so calling it a second time performs the action again, including
 * side effects such as the shared decrement in kind 19.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Chooses the branch in run(). Each constructor writes its own value from 1 to 23. Value 23 is
     * served by the default branch, because no case label names it.
     */
    public final int kind;
    /**
     * What this holds depends on kind. Most constructors put their first parameter here, but kinds
     * 1, 2, 18 and 23 put the first parameter in argument instead.
     */
    public final Object target;
    /**
     * The counterpart of target. run() must cast each field with the same pairing its constructor
     * used, or the cast throws ClassCastException.
     */
    public final Object argument;

    // === constructors ===

    public ActionRunnable(zg source, zzasw format) {
        this.kind = 1;
        // The source goes into argument and the format into target, the reverse of most kinds.
        // Case 1 in run() reads them back in exactly this order. Kind 2 below does the same.
        this.argument = source;
        this.target = format;
    }

    public ActionRunnable(ph source, zzasw format) {
        this.kind = 2;
        this.argument = source;
        this.target = format;
    }

    public ActionRunnable(mf task, Future future) {
        this.kind = 3;
        this.target = task;
        this.argument = future;
    }

    public ActionRunnable(xa_2 view, String html) {
        this.kind = 4;
        this.target = view;
        this.argument = html;
    }

    public ActionRunnable(ResultRequest holder, GmsgView handler) {
        this.kind = 5;
        this.target = holder;
        this.argument = handler;
    }

    public ActionRunnable(MessageSink holder, String text) {
        this.kind = 6;
        this.target = holder;
        this.argument = text;
    }

    public ActionRunnable(qe recorder, Bitmap bitmap) {
        this.kind = 7;
        this.target = recorder;
        this.argument = bitmap;
    }

    public ActionRunnable(PlayerAdapter player, String message) {
        this.kind = 8;
        this.target = player;
        this.argument = message;
    }

    public ActionRunnable(RemoteExecutor service, Runnable runnable) {
        this.kind = 9;
        this.target = service;
        this.argument = runnable;
    }

    public ActionRunnable(ViewReporter tracker, ViewGroup view) {
        this.kind = 10;
        this.target = tracker;
        this.argument = view;
    }

    public ActionRunnable(ErrorSource adapterSet, PendingResult info) {
        this.kind = 11;
        this.target = adapterSet;
        this.argument = info;
    }

    public ActionRunnable(qi init, String json) {
        this.kind = 12;
        this.target = init;
        this.argument = json;
    }

    public ActionRunnable(InspectorSession holder, String url) {
        this.kind = 13;
        this.target = holder;
        this.argument = url;
    }

    public ActionRunnable(SignalCollector signals, Signal signal) {
        this.kind = 14;
        this.target = signals;
        this.argument = signal;
    }

    public ActionRunnable(AdLoadTask holder, com.google.android.gms.ads.internal.client.zze error) {
        this.kind = 15;
        this.target = holder;
        this.argument = error;
    }

    public ActionRunnable(AdRequestTask holder, com.google.android.gms.ads.internal.client.zze error) {
        this.kind = 16;
        this.target = holder;
        this.argument = error;
    }

    public ActionRunnable(InputStream source, ParcelFileDescriptor descriptor) {
        this.kind = 17;
        this.target = source;
        this.argument = descriptor;
    }

    public ActionRunnable(WebViewBridge bridge) {
        this.kind = 18;
        this.argument = bridge;
        // The WebView is read from the bridge here, at construction. run() therefore destroys
        // whichever view the bridge held at that moment, even if bridge.webView changes later. A
        // null bridge throws here rather than in run().
        this.target = bridge.webView;
    }

    public ActionRunnable(AudioTrack track, AudioTrackReleaser releaser) {
        this.kind = 19;
        this.target = track;
        this.argument = releaser;
    }

    public ActionRunnable(VideoEventDispatcher holder, EventPayload request) {
        this.kind = 20;
        this.target = holder;
        this.argument = request;
    }

    public ActionRunnable(VideoEventDispatcher holder, String text) {
        this.kind = 21;
        this.target = holder;
        this.argument = text;
    }

    public ActionRunnable(CallTask holder, PendingCall request) {
        this.kind = 22;
        this.target = holder;
        this.argument = request;
    }

    public ActionRunnable(CompletionDispatcher dispatcher, Task2 task) {
        this.kind = 23;
        // Like kinds 1 and 2, the dispatcher goes into argument and the task into target. The
        // default branch of run() casts them back in that order.
        this.argument = dispatcher;
        this.target = task;
    }

    // === run() ===

    @Override
    public void run() {
        // Each case casts target and argument to its constructor's parameter types. Every branch
        // returns, so no case falls through into the next.
        switch (this.kind) {
            case 1:
                AudioMetadataListener audioListener = (AudioMetadataListener) ((zg) this.argument).e;
                zzasw audioFormat = (zzasw) this.target;
                vf audioView = (vf) audioListener;
                EventTarget audioTarget = (MediaEventTarget) audioView.n.get();
                Flag metadataFlag = Flags.metadataEvents;
                // The event is sent only when the metadataEvents flag value reads true and both
                // the target obtained through the listener and the format are non-null. Otherwise
                // this case returns without any effect.
                if (((Boolean) zzay.zzc().a(metadataFlag)).booleanValue() && audioTarget != null && audioFormat != null) {
                    HashMap map = new HashMap();
                    // The three values are copied from the format's fields as they are. HashMap
                    // accepts null values, so a missing field is sent as a null entry rather than
                    // being skipped.
                    map.put("audioMime", audioFormat.g);
                    map.put("audioSampleMime", audioFormat.h);
                    map.put("audioCodec", audioFormat.e);
                    audioTarget.dispatchEvent("onMetadataEvent", map);
                    return;
                }
                return;
            case 2:
                VideoMetadataListener videoListener = (VideoMetadataListener) ((ph) this.argument).e;
                zzasw videoFormat = (zzasw) this.target;
                vf videoView = (vf) videoListener;
                EventTarget videoTarget = (MediaEventTarget) videoView.n.get();
                Flag videoMetadataFlag = Flags.metadataEvents;
                if (((Boolean) zzay.zzc().a(videoMetadataFlag)).booleanValue() && videoTarget != null && videoFormat != null) {
                    HashMap map2 = new HashMap();
                    // Numeric fields are turned into strings. The resolution is joined from l and
                    // m; for example, 1920 and 1080 give "1920x1080".
                    map2.put("frameRate", String.valueOf(videoFormat.n));
                    map2.put("bitRate", String.valueOf(videoFormat.d_4));
                    map2.put("resolution", videoFormat.l + "x" + videoFormat.m);
                    map2.put("videoMime", videoFormat.g);
                    map2.put("videoSampleMime", videoFormat.h);
                    map2.put("videoCodec", videoFormat.e);
                    videoTarget.dispatchEvent("onMetadataEvent", map2);
                    return;
                }
                return;
            case 3:
                mf task = (mf) this.target;
                Future future = (Future) this.argument;
                // This case only passes cancellation from the task on to the future. If the task
                // was not cancelled when run() executes, nothing happens. Cancelling the future
                // allows it to be interrupted.
                if (task.isCancelled()) {
                    future.cancel(true);
                    return;
                }
                return;
            case 4:
                xa_2 htmlView = (xa_2) this.target;
                String html = (String) this.argument;
                // WebView.loadData treats the string as page content rather than a URL, with the
                // MIME type and encoding given explicitly.
                htmlView.c.loadData(html, "text/html", "UTF-8");
                return;
            case 5:
                GmsgView gmsgView = (GmsgView) this.argument;
                gmsgView.addHandler("/result", GmsgHandlers.RESULT);
                gmsgView.ready();
                return;
            case 6:
                ((MessageSink) this.target).accept((String) this.argument);
                return;
            case 7:
                qe recorder = (qe) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                Objects.requireNonNull(recorder);
                vw empty = vw.d_4;
                // The bitmap is compressed to PNG outside the lock into a ByteOutput with an
                // initial size of 128. PNG is lossless, so Bitmap.compress ignores the quality
                // value 0.
                ByteOutput stream = new ByteOutput(128);
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                // The writes to both builders happen under recorder.h. Runs that share the same
                // recorder are therefore serialized, while the compression above can run in
                // parallel.
                synchronized (recorder.h) {
                    kx builder = recorder.a;
                    kx builder2 = py.w();
                    vw bytes = stream.toBytes();
                    // The same guard repeats before every write to a builder's d. If e is set, l()
                    // is called and e is cleared first.
                    if (builder2.e) { builder2.l(); builder2.e = false; }
                    py.z((py) builder2.d, bytes);
                    if (builder2.e) { builder2.l(); builder2.e = false; }
                    py.y((py) builder2.d);
                    if (builder2.e) { builder2.l(); builder2.e = false; }
                    py.A((py) builder2.d);
                    // The finished image is written into the recorder's builder a only after all
                    // three writes to builder2 are complete.
                    py image = (py) builder2.j();
                    if (builder.e) { builder.l(); builder.e = false; }
                    ty.H((ty) builder.d, image);
                }
                return;
            case 8:
                PlayerAdapter adapter = (PlayerAdapter) this.target;
                String message = (String) this.argument;
                of adapterListener = adapter.listener;
                // Without a listener, the error message is dropped silently.
                if (adapterListener != null) {
                    ((pf) adapterListener).e("ExoPlayerAdapter error", message);
                }
                return;
            case 9:
                RemoteExecutor remoteExecutor = (RemoteExecutor) this.target;
                Runnable runnable = (Runnable) this.argument;
                Objects.requireNonNull(remoteExecutor);
                try {
                    // The runnable is wrapped and submitted to the remote side. If submit returns
                    // false or throws RemoteException, the delegate inside the runnable runs on
                    // this thread instead. The cast means every runnable given to this kind must
                    // be a WrappedRunnable.
                    if (!remoteExecutor.remote.submit(new ValueWrapper<>(runnable))) {
                        RemoteExecutor.runLocally(((WrappedRunnable) runnable).delegate);
                        return;
                    }
                    return;
                } catch (RemoteException ignored) {
                    RemoteExecutor.runLocally(((WrappedRunnable) runnable).delegate);
                    return;
                }
            case 10:
                ViewReporter viewReporter = (ViewReporter) this.target;
                ViewGroup container = (ViewGroup) this.argument;
                // Only whether a container was passed reaches the recorder. The container itself
                // is not used further.
                boolean hasContainer = container != null;
                NativeAdState nativeAd = viewReporter.ad;
                // Nothing is recorded when the ad has no view. Types 1 and 2 record their own
                // number as a string. Type 6 records "2" and then "1", giving two entries. Any
                // other type records nothing.
                if (nativeAd.getView() != null) {
                    if (nativeAd.getType() == 2 || nativeAd.getType() == 1) {
                        viewReporter.recorder.record(viewReporter.config.adId, String.valueOf(nativeAd.getType()), hasContainer);
                        return;
                    } else {
                        if (nativeAd.getType() == 6) {
                            viewReporter.recorder.record(viewReporter.config.adId, "2", hasContainer);
                            viewReporter.recorder.record(viewReporter.config.adId, "1", hasContainer);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 11:
                ErrorSource errorSource = (ErrorSource) this.target;
                PendingResult pending = (PendingResult) this.argument;
                // The error code is read from the source when run() executes, not when the
                // runnable was built. It is then delivered together with the pending callback.
                int code = errorSource.getErrorCode();
                ResultDispatcher.deliver(pending.callback, code);
                return;
            case 12:
                qi initRequest = (qi) this.target;
                String config = (String) this.argument;
                AdapterInitializer initializer = initRequest.c;
                // The overall span starts before parsing. On success it goes to
                // AdapterStatusReporter, and on malformed JSON it is marked failed and recorded in
                // the catch block below.
                TraceSpan span = xo.a(initializer.context, 5);
                span.start();
                try {
                    ArrayList futures = new ArrayList();
                    // This is the only call in the block that can throw JSONException. If
                    // initializer_settings.config is missing or is not an object, no adapter is
                    // started and control goes straight to the malformed-config path.
                    JSONObject adapters = new JSONObject(config).getJSONObject("initializer_settings").getJSONObject("config");
                    Iterator keys = adapters.keys();
                    while (keys.hasNext()) {
                        String adapterName = (String) keys.next();
                        TraceSpan adapterSpan = xo.a(initializer.context, 5);
                        adapterSpan.start();
                        adapterSpan.setName(adapterName);
                        // Each adapter gets a fresh lock, settable and span. The same three
                        // objects are passed to both AdapterTimeoutListener and
                        // AdapterInitCallback.
                        Object lock = new Object();
                        mf settable = new mf();
                        Flag timeoutFlag = Flags.adapterInitTimeout;
                        // io.n receives the settable, the adapterInitTimeout flag value read as a
                        // Long in seconds, and timeoutScheduler. Its result, not the settable,
                        // gets the timeout listener and is collected into futures.
                        PendingFuture timeout = io.n(settable, (Long) zzay.zzc().a(timeoutFlag), TimeUnit.SECONDS, initializer.timeoutScheduler);
                        initializer.initReporter.onAdapterStarting(adapterName);
                        initializer.listener.onEvent(new AdapterStartEvent(adapterName, 3));
                        // startTime is captured once and handed to both the listener and the
                        // callback for this adapter.
                        long startTime = zzt.zzB().b();
                        timeout.addListener(new AdapterTimeoutListener(initializer, lock, settable, adapterName, startTime, adapterSpan), initializer.callbackExecutor);
                        futures.add(timeout);
                        AdapterInitCallback callback = new AdapterInitCallback(initializer, lock, adapterName, startTime, adapterSpan, settable);
                        JSONObject adapterConfig = adapters.optJSONObject(adapterName);
                        ArrayList formats = new ArrayList();
                        if (adapterConfig != null) {
                            try {
                                // Each entry in data becomes one zzbsa, holding its format (empty
                                // if absent) and a Bundle of its data values. For example,
                                // [{"format":"banner","data":{"k":"v"}}] gives one entry with k
                                // mapped to "v". A missing data array, or an entry that is not an
                                // object, ends parsing for this adapter but keeps the entries
                                // already collected.
                                JSONArray dataArray = adapterConfig.getJSONArray("data");
                                int i = 0;
                                while (true) {
                                    if (i >= dataArray.length()) {
                                        break;
                                    }
                                    JSONObject entry = dataArray.getJSONObject(i);
                                    String format = entry.optString("format", "");
                                    JSONObject data = entry.optJSONObject("data");
                                    Bundle bundle = new Bundle();
                                    if (data != null) {
                                        Iterator dataKeys = data.keys();
                                        while (dataKeys.hasNext()) {
                                            String dataKey = (String) dataKeys.next();
                                            // optString turns non-string values into their text
                                            // form, so a number 5 is stored as "5".
                                            bundle.putString(dataKey, data.optString(dataKey, ""));
                                        }
                                    }
                                    formats.add(new zzbsa(format, bundle));
                                    i++;
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                        initializer.updateAdapterStatus(adapterName, false, "", 0);
                        try {
                            // Creation receives an empty JSONObject, not adapterConfig, so only
                            // the parsed formats reach AdapterInitTask, which runs on
                            // adapterExecutor. If creation fails, the callback's onFailure is
                            // called directly. A RemoteException from that call is only logged, so
                            // the loop continues with the next adapter.
                            am adapterHandle = initializer.adapterFactory.create(adapterName, new JSONObject());
                            initializer.adapterExecutor.execute(new AdapterInitTask(initializer, adapterHandle, callback, formats, adapterName));
                        } catch (AdapterCreationException ignored) {
                            try {
                                callback.onFailure("Failed to create Adapter.");
                            } catch (RemoteException e) {
                                AdLog.error("", e);
                            }
                        }
                    }
                    FutureHelper helper = ro.d;
                    // Every adapter's timed future is collected before this point. The overall
                    // span is handed to AdapterStatusReporter here rather than recorded directly,
                    // unlike the malformed-config path below.
                    ro allFutures = ro.m(futures);
                    AdapterStatusReporter statusReporter = new AdapterStatusReporter(initializer, span);
                    Executor executor = initializer.callbackExecutor;
                    new oq(allFutures, false, executor, statusReporter);
                } catch (JSONException e) {
                    zze.zzb("Malformed CLD response", e);
                    initializer.listener.onEvent(new MalformedConfigEvent());
                    InitReporter initReporter = initializer.initReporter;
                    // The MalformedJson event is added under the reporter's own monitor, and only
                    // when reportInitErrors is true and skipInitErrorReport is false.
                    synchronized (initReporter) {
                        Flag reportFlag = Flags.reportInitErrors;
                        if (((Boolean) zzay.zzc().a(reportFlag)).booleanValue() && !((Boolean) zzay.zzc().a(Flags.skipInitErrorReport)).booleanValue()) {
                            Map event = initReporter.newEvent();
                            event.put("action", "aaia");
                            event.put("aair", "MalformedJson");
                            initReporter.events.add(event);
                        }
                    }
                    // The exception is also passed to errorReporter and to the zzt.zzo() info. The
                    // overall span is then built and recorded as failed.
                    initializer.errorReporter.report(e);
                    ef errorInfo = zzt.zzo();
                    nd_2.c(errorInfo.e, errorInfo.f).d(e, "AdapterInitializer.updateAdapterStatus");
                    TraceRecorder traceRecorder = initializer.traceRecorder;
                    span.setSuccess(false);
                    traceRecorder.record(span.build());
                }
                return;
            case 13:
                InspectorSession session = (InspectorSession) this.target;
                String redirectUrl = (String) this.argument;
                bj info = session.info;
                JSONObject inspectorJson;
                // All reads of info, and the networkExtras reset, happen while holding info's
                // monitor. Other code that synchronizes on info cannot change these fields partway
                // through building the object.
                synchronized (info) {
                    inspectorJson = new JSONObject();
                    try {
                        inspectorJson.put("platform", "ANDROID");
                        inspectorJson.put("sdkVersion", info.h);
                        inspectorJson.put("internalSdkVersion", info.g);
                        inspectorJson.put("osVersion", Build.VERSION.RELEASE);
                        inspectorJson.put("adapters", info.d.a());
                        long now = zzt.zzB().a();
                        // Example: with n = 100 and a() returning 150000, 150000 / 1000 = 150
                        // exceeds 100, so l becomes "{}". The reset is stored back into info, not
                        // only in the JSON, so later runs also see "{}".
                        if (info.n < now / 1000) {
                            info.l = "{}";
                        }
                        inspectorJson.put("networkExtras", info.l);
                        inspectorJson.put("adSlots", info.g());
                        inspectorJson.put("appInfo", info.e.a());
                        String cld = zzt.zzo().c().zzh().e;
                        if (!TextUtils.isEmpty(cld)) {
                            // cld is parsed only when it is non-empty. Text that does not parse
                            // throws JSONException, which skips every key after this point, but
                            // the partly filled object is still sent below.
                            inspectorJson.put("cld", new JSONObject(cld));
                        }
                        Flag policyFlag = Flags.inspectorPolicyViolations;
                        if (((Boolean) zzay.zzc().a(policyFlag)).booleanValue() && !TextUtils.isEmpty(info.m)) {
                            String violations = String.valueOf(info.m);
                            AdLog.info("Policy violation data: ".concat(violations));
                            inspectorJson.put("policyViolations", new JSONObject(info.m));
                        }
                        Flag gestureFlag = Flags.inspectorGestures;
                        if (((Boolean) zzay.zzc().a(gestureFlag)).booleanValue()) {
                            inspectorJson.put("openAction", info.s);
                            inspectorJson.put("gesture", info.o);
                        }
                    } catch (JSONException e) {
                        zzt.zzo().f(e, "Inspector.toJson");
                        AdLog.warn("Ad inspector encountered an error", e);
                    }
                }
                // The redirect URL is added after info's lock is released, and only when it is
                // non-empty. A JSON error here is ignored and the object is sent without it.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    try {
                        inspectorJson.put("redirectUrl", redirectUrl);
                    } catch (JSONException ignored) {
                    }
                }
                session.bridge.setVariable("window.inspectorInfo", inspectorJson.toString());
                return;
            case 14:
                SignalCollector collector = (SignalCollector) this.target;
                Signal signal = (Signal) this.argument;
                Objects.requireNonNull(collector);
                long start = zzt.zzB().b();
                long elapsed = zzt.zzB().b() - start;
                // The log line is built only when logSignalLatency is true. It names the signal by
                // its canonical class name, passed through ch.i, followed by the elapsed value.
                if (((Boolean) DebugFlags.logSignalLatency.get()).booleanValue()) {
                    StringBuilder sb = new StringBuilder("Signal runtime (ms) : ");
                    sb.append(ch.i(signal.getClass().getCanonicalName()));
                    sb.append(" = ");
                    sb.append(elapsed);
                    zze.zza(sb.toString());
                }
                Flag latencyFlag = Flags.reportSignalLatency;
                // When reportSignalLatency is true, the elapsed value goes out as clat_ms, with
                // the signal id as lat_id. The ping is sent by a PingTask on the sender's
                // executor, not on this thread.
                if (((Boolean) zzay.zzc().a(latencyFlag)).booleanValue()) {
                    PingEvent ping = collector.pingFactory.create();
                    ping.params.put("action", "lat_ms");
                    ping.params.put("lat_grp", "sig_lat_grp");
                    ping.params.put("lat_id", String.valueOf(signal.getId()));
                    ping.params.put("clat_ms", String.valueOf(elapsed));
                    ping.sender.executor.execute(new PingTask(ping, 0));
                    return;
                }
                return;
            case 15:
                // Kinds 15 and 16 differ only in the holder type and in which listener receives
                // the error: failureListener here, errorListener in kind 16.
                AdLoadTask loadTask = (AdLoadTask) this.target;
                com.google.android.gms.ads.internal.client.zze loadError = (com.google.android.gms.ads.internal.client.zze) this.argument;
                loadTask.callbacks.failureListener.onError(loadError);
                return;
            case 16:
                AdRequestTask requestTask = (AdRequestTask) this.target;
                com.google.android.gms.ads.internal.client.zze requestError = (com.google.android.gms.ads.internal.client.zze) this.argument;
                requestTask.callbacks.errorListener.onError(requestError);
                return;
            case 17:
                InputStream inputStream = (InputStream) this.target;
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.argument;
                try {
                    try {
                        // Closing this wrapper also closes the descriptor. Both streams are closed
                        // on every path. If the copy or a close throws, the first error and any
                        // later close error are passed to bt.d, and the first error is rethrown.
                        // Only IOException is swallowed at the end, so runtime exceptions still
                        // escape run() after the streams are closed.
                        OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                        try {
                            com.google.android.gms.common.util.b_2.a(inputStream, outputStream, false, 1024);
                        } catch (Throwable error) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                bt.d(error, closeError);
                            }
                            throw error;
                        }
                        outputStream.close();
                    } catch (Throwable error) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                bt.d(error, closeError);
                            }
                        }
                        throw error;
                    }
                    inputStream.close();
                } catch (IOException ignored) {
                }
                return;
            case 18:
                ((WebView) this.target).destroy();
                return;
            case 19:
                AudioTrack track = (AudioTrack) this.target;
                AudioTrackReleaser releaser = (AudioTrackReleaser) this.argument;
                Object sharedLock = mz.U;
                try {
                    // The finally block runs even if flush or release throws. It notifies the
                    // releaser and decrements mz.W under mz.U. For example, starting from mz.W =
                    // 2, the first run leaves 1, and only the second reaches 0 and shuts down and
                    // nulls mz.V.
                    track.flush();
                    track.release();
                } finally {
                    releaser.onReleased();
                    synchronized (mz.U) {
                        int remaining = mz.W - 1;
                        mz.W = remaining;
                        if (remaining == 0) {
                            mz.V.shutdown();
                            mz.V = null;
                        }
                    }
                }
                return;
            case 20:
                VideoEventDispatcher videoDispatcher = (VideoEventDispatcher) this.target;
                EventPayload payload = (EventPayload) this.argument;
                RendererEventListener rendererListener = videoDispatcher.listener;
                int sdkLevel = Equality.level;
                PlayerListener listenerImpl = (PlayerListener) rendererListener;
                az player = listenerImpl.player;
                int playerConstant = az.Y;
                Objects.requireNonNull(player);
                fz analytics = (fz) listenerImpl.player.p;
                EventTime eventTime = analytics.G();
                ResponseHandler handler = new ResponseHandler(eventTime, payload, 0);
                // The event time is stored in g under 1015 before the handler is enqueued and the
                // queue flushed. Case 21 follows the same order with 1019 and a TextEvent.
                analytics.g.put(1015, eventTime);
                EventQueue queue = analytics.h;
                queue.enqueue(1015, handler);
                queue.flush();
                return;
            case 21:
                VideoEventDispatcher videoDispatcher2 = (VideoEventDispatcher) this.target;
                String text = (String) this.argument;
                RendererEventListener rendererListener2 = videoDispatcher2.listener;
                int sdkLevel2 = Equality.level;
                fz analytics2 = (fz) ((PlayerListener) rendererListener2).player.p;
                EventTime eventTime2 = analytics2.G();
                TextEvent textEvent = new TextEvent(eventTime2, text, 0);
                analytics2.g.put(1019, eventTime2);
                EventQueue queue2 = analytics2.h;
                queue2.enqueue(1019, textEvent);
                queue2.flush();
                return;
            case 22:
                CallTask callTask = (CallTask) this.target;
                PendingCall pendingCall = (PendingCall) this.argument;
                callTask.handler.handle(pendingCall.key, pendingCall.value, pendingCall.extra);
                return;
            default:
                CompletionDispatcher outer = (CompletionDispatcher) this.argument;
                Task2 task2 = (Task2) this.target;
                // The dispatcher lock is taken first, then the task lock. The exception is read
                // under the task lock, but onFailure is called after that lock is released while
                // the dispatcher lock is still held. Code taking these two locks in the opposite
                // order could deadlock with this. A null listener means nothing happens.
                synchronized (outer.lock) {
                    FailureListener listener = (FailureListener) outer.listener;
                    if (listener != null) {
                        Exception exception;
                        synchronized (task2.lock) {
                            exception = task2.exception;
                        }
                        listener.onFailure(exception);
                    }
                    return;
                }
        }
    }
}
