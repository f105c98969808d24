/*
 * Packs one of twenty-nine small jobs into a single Runnable. Each constructor records a type
 * number and two operands, and run switches on that number, casts the operands back and does the
 * job. Most jobs forward a value to a listener, relay or event queue. The others build or load a
 * web view engine, initialize mediation adapters, or update a media extractor. Which operand sits
 * in first and which in second depends on the constructor, so a case must read them in the same
 * slots its constructor filled.
 */
package app.ads.task;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.zzca;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.internal.g_2;
import com.google.android.gms.internal.ads.am;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.bz;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.eg;
import com.google.android.gms.internal.ads.ez;
import com.google.android.gms.internal.ads.fq;
import com.google.android.gms.internal.ads.fz;
import com.google.android.gms.internal.ads.g1_2;
import com.google.android.gms.internal.ads.gh;
import com.google.android.gms.internal.ads.hb_2;
import com.google.android.gms.internal.ads.hg;
import com.google.android.gms.internal.ads.ib_2;
import com.google.android.gms.internal.ads.ii;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.jg;
import com.google.android.gms.internal.ads.m00;
import com.google.android.gms.internal.ads.mm;
import com.google.android.gms.internal.ads.nd_2;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.oj;
import com.google.android.gms.internal.ads.pf;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.po;
import com.google.android.gms.internal.ads.qg;
import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.s4_2;
import com.google.android.gms.internal.ads.vf;
import com.google.android.gms.internal.ads.xa_2;
import com.google.android.gms.internal.ads.ya_2;
import com.google.android.gms.internal.ads.zg;
import com.google.android.gms.internal.ads.zzcgv;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.AssetPackState;

import ads.runtime.ActiveViewNotifier;
import ads.runtime.AdEventHandler;
import ads.runtime.AdEventInfo;
import ads.runtime.AdLog;
import ads.runtime.AdapterRemoteException;
import ads.runtime.ConstantSeekIndex;
import ads.runtime.ContextInfoLoader;
import ads.runtime.CounterEventDispatcher;
import ads.runtime.CounterEventListener;
import ads.runtime.CounterSnapshot;
import ads.runtime.CountersEvent;
import ads.runtime.EngineCallback;
import ads.runtime.EngineFuture;
import ads.runtime.EngineReadyCallback;
import ads.runtime.EngineTimeoutTask;
import ads.runtime.Equality;
import ads.runtime.ErrorNotifier;
import ads.runtime.ErrorPublisher;
import ads.runtime.ErrorReporter;
import ads.runtime.EventQueue;
import ads.runtime.EventStamp;
import ads.runtime.EventTarget;
import ads.runtime.GcacheReporter;
import ads.runtime.GmsgDispatcher;
import ads.runtime.GmsgHandlerWrapper;
import ads.runtime.JsEventEmitter;
import ads.runtime.LoadEventCallback;
import ads.runtime.MediationAdapterEntry;
import ads.runtime.MessageDeliveryException;
import ads.runtime.PayloadEvent;
import ads.runtime.PlayerAdapter;
import ads.runtime.PlayerListenerBridge;
import ads.runtime.RendererEventData;
import ads.runtime.RendererEventDispatcher;
import ads.runtime.RendererEventListener;
import ads.runtime.ResponseForwarder;
import ads.runtime.SeekIndex;
import ads.runtime.SharedLock;
import ads.runtime.StringRelay;
import ads.runtime.TextRelay;
import ads.runtime.ValueRelay;
import ads.runtime.WebViewClientApi;
import ads.runtime.WebViewLoadTask;
import ads.runtime.WebViewRef;

import app.assetpacks.AssetPackStateForwarder;
import app.remote.RemoteWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run. Each constructor sets a distinct value from 1 to 29, and 29 is
     * the only value that reaches the default branch.
     */
    public final int type;

    /**
     * For types 1 to 5 this holds the item or payload; for every other type it holds the object
     * the job acts on.
     */
    public final Object first;

    /**
     * The counterpart of first: the owner for types 1 to 5 and the payload for every other type.
     */
    public final Object second;

    /**
     * Queue job: run puts the item into the owner's d.
     */
    public TaskRunnable(g1_2 queueOwner, j1_2 item) {
        this.type = 1;
        this.second = queueOwner;
        this.first = item;
    }

    /**
     * Load-error job: run routes the exception to the loader's callback emitter.
     */
    public TaskRunnable(s4_2 loader, IOException iOException) {
        this.type = 3;
        this.second = loader;
        this.first = iOException;
    }

    public TaskRunnable(zg event, String str) {
        this.type = 2;
        this.second = event;
        this.first = str;
    }

    public TaskRunnable(ph owner, SharedLock lock) {
        this.type = 5;
        this.second = owner;
        this.first = lock;
    }

    public TaskRunnable(ph owner, String str) {
        this.type = 4;
        this.second = owner;
        this.first = str;
    }

    /**
     * Most jobs let exceptions reach the caller of run. Types 1, 7, 11 and 13 catch specific
     * failures and return, while type 24 logs its failure and then rethrows it wrapped.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 1:
                // If put is interrupted, the item is not queued and the interrupt flag is set
                // again, so code further up the thread can still see the interruption.
                try {
                    ((g1_2) this.second).d.put((j1_2) this.first);
                    return;
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                    return;
                }
            case 2:
                return;
            case 3: {
                LoadEventCallback callback = ((s4_2) this.second).g;
                IOException iOException = (IOException) this.first;
                // The callback must be a vf; any other LoadEventCallback fails here with a
                // ClassCastException.
                vf source = (vf) callback;
                JsEventEmitter emitter = source.o;
                // With no emitter attached, the exception is dropped without any log.
                if (emitter != null) {
                    // j.k picks the event: true reports onLoadException through emitException, and
                    // false reports onLoadError through emitError.
                    if (source.j.k) {
                        emitter.emitException("onLoadException", iOException);
                    } else {
                        emitter.emitError("onLoadError", iOException);
                    }
                    return;
                }
                return;
            }
            case 4:
                break;
            case 5:
                synchronized ((SharedLock) this.first) {
                    break;
                }
            case 6: {
                xa_2 engine = (xa_2) this.first;
                String html = (String) this.second;
                // Loads the string as a whole HTML page in the engine's view. Case 7 schedules
                // this job for sources that start with <html>.
                engine.c.loadData(html, "text/html", "UTF-8");
                return;
            }
            case 7: {
                ya_2 factory = (ya_2) this.first;
                EngineFuture future = (EngineFuture) this.second;
                xa_2 engine;
                // If building the engine throws, the failure is logged, reported under the
                // SdkJavascriptFactory.loadJavascriptEngine label, and the future is failed. No
                // listener, handler or timeout is then set up.
                try {
                    Context context = factory.b;
                    zzcgv versionInfo = factory.d;
                    engine = new xa_2(context, versionInfo);
                } catch (Throwable th) {
                    AdLog.zzh("Error creating webview.", th);
                    ef sdkInfo = zzt.zzo();
                    nd_2.c(sdkInfo.e, sdkInfo.f).d(th, "SdkJavascriptFactory.loadJavascriptEngine");
                    future.fail();
                    return;
                }
                EngineReadyCallback readyCallback = new EngineReadyCallback(factory, future, engine);
                WebViewClientApi client = engine.c.zzP();
                // The ready listener is installed on the web view client as j before any load is
                // scheduled below, so it is already in place when loading starts.
                qg readyListener = new qg(readyCallback);
                ((hg) client).j = readyListener;
                EngineCallback loadedCallback = new EngineCallback(factory, future, engine);
                // /jsLoaded messages from the page reach loadedCallback, which holds the factory,
                // future and engine.
                engine.c.w("/jsLoaded", new GmsgHandlerWrapper(engine, loadedCallback));
                // The reload callback is built around the holder and then stored into it, so each
                // refers to the other. The /requestReload handler below uses that same callback.
                zzca reloadHolder = new zzca();
                EngineCallback reloadCallback = new EngineCallback(factory, engine, reloadHolder);
                reloadHolder.zzb(reloadCallback);
                engine.c.w("/requestReload", new GmsgHandlerWrapper(engine, reloadCallback));
                // The source is either a script URL, an inline HTML page or a page to load directly
                if (factory.c.endsWith(".js")) {
                    // Example: a source of engine.js becomes a bare document whose head holds a
                    // script tag with src set to engine.js and whose body is empty.
                    String page = String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>",
                            factory.c);
                    xa_2.K(new ScriptHtmlTask(engine, page));
                } else if (factory.c.startsWith("<html>")) {
                    xa_2.K(new TaskRunnable(engine, factory.c));
                } else {
                    // Any other source, such as a page address, goes to WebViewLoadTask with mode
                    // 1.
                    xa_2.K(new WebViewLoadTask(engine, factory.c, 1));
                }
                // Schedules EngineTimeoutTask with the same factory, future and engine 60000 ms,
                // one minute, after setup.
                zzs.zza.postDelayed(new EngineTimeoutTask(factory, future, engine), 60000L);
                return;
            }
            case 8: {
                PlayerAdapter adapter = (PlayerAdapter) this.first;
                String message = (String) this.second;
                // Without a listener the message is dropped. With a listener, the pf gets an
                // exception event whose what value is fixed and whose extra value carries the
                // message.
                of listener = adapter.eventListener;
                if (listener != null) {
                    ((pf) listener).c("exception", "what", "ExoPlayerAdapter exception", "extra", message);
                    return;
                }
                return;
            }
            case 9: {
                EventTarget target = (GcacheReporter) this.first;
                Map params = (Map) this.second;
                int cacheFlag = eg.x;
                // The map is passed to the reporter as given, under the onGcacheInfoEvent name.
                target.fireEvent("onGcacheInfoEvent", params);
                return;
            }
            case 10: {
                GmsgDispatcher dispatcher = (GmsgDispatcher) this.first;
                String url = (String) this.second;
                WebViewRef ref = dispatcher.webViewRef;
                Uri uri = Uri.parse(url);
                hg client = ((jg) ref.webView).o;
                // If the web view has no o client, the GMSG is logged and dropped rather than kept
                // for later.
                if (client == null) {
                    AdLog.zzg("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                    return;
                } else {
                    client.P(uri);
                    return;
                }
            }
            case 11: {
                rg initializer = (rg) this.first;
                Runnable runnable = (Runnable) this.second;
                // Fails with NullPointerException when no initializer was given, before any config
                // lookup.
                Objects.requireNonNull(initializer);
                g_2.e("Adapters must be initialized on the main thread.");
                // With no configs, nothing happens at all, and the optional runnable is not run
                // either.
                Map configs = zzt.zzo().c().zzh().c;
                if (!configs.isEmpty()) {
                    // The runnable is optional. If it throws, the failure is logged and no adapter
                    // is initialized.
                    if (runnable != null) {
                        try {
                            runnable.run();
                        } catch (Throwable th) {
                            AdLog.zzk("Could not initialize rewarded ads.", th);
                            return;
                        }
                    }
                    // Adapters are set up only while initializer.e.a.f holds a non-null reference.
                    if (((AtomicReference) initializer.e.a.f).get() != null) {
                        // Collects the parameters of every configured adapter, grouped by adapter class
                        HashMap<String, List<String>> adapterParams = new HashMap<>();
                        for (Object config : configs.values()) {
                            for (hb_2 adapterConfig : (List<hb_2>) ((ib_2) config).a) {
                                String param = adapterConfig.g;
                                for (String adapterName : (List<String>) adapterConfig.a) {
                                    // Example: config X lists adapter A with param p1, and config
                                    // Y lists A and B with a null param. The result maps A to [p1]
                                    // and B to an empty list, so B is still tried with no params.
                                    if (!adapterParams.containsKey(adapterName)) {
                                        adapterParams.put(adapterName, new ArrayList<>());
                                    }
                                    if (param != null) {
                                        adapterParams.get(adapterName).add(param);
                                    }
                                }
                            }
                        }
                        // One empty JSONObject is shared by every adapter lookup below.
                        JSONObject jSONObject = new JSONObject();
                        for (Map.Entry<String, List<String>> entry : adapterParams.entrySet()) {
                            String adapterName = entry.getKey();
                            try {
                                // A null entry means nothing was found for that name, and the name
                                // is skipped.
                                MediationAdapterEntry adapterEntry = initializer.f.a(adapterName, jSONObject);
                                if (adapterEntry != null) {
                                    am adapter = (am) adapterEntry.adapter;
                                    // Skipped when a() is true. Otherwise the remote n() decides
                                    // whether G1 is called.
                                    if (!adapter.a()) {
                                        boolean ready;
                                        // Remote failures are wrapped in AdapterRemoteException,
                                        // so the catch below logs them for this adapter and the
                                        // loop goes on with the next name. Exceptions of other
                                        // types are not caught here.
                                        try {
                                            ready = adapter.a.n();
                                        } catch (Throwable th) {
                                            throw new AdapterRemoteException(th);
                                        }
                                        if (ready) {
                                            oj listener = (oj) adapterEntry.listener;
                                            List params = entry.getValue();
                                            Context context = initializer.c;
                                            try {
                                                // The adapter receives the wrapped context, its
                                                // listener and the parameter list gathered above.
                                                adapter.a.G1(new RemoteWrapper<>(context), listener, params);
                                            } catch (Throwable th) {
                                                throw new AdapterRemoteException(th);
                                            }
                                            AdLog.zze("Initialized rewarded video mediation adapter " + adapterName);
                                        }
                                    }
                                }
                            } catch (AdapterRemoteException remoteException) {
                                AdLog.zzk("Failed to initialize rewarded video mediation adapter \"" + adapterName + "\"", remoteException);
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 12: {
                ActiveViewNotifier notifier = (ActiveViewNotifier) this.first;
                // Sends the JSON object to the notifier's view as an AFMA_updateActiveView event.
                notifier.view.dispatchEvent("AFMA_updateActiveView", (JSONObject) this.second);
                return;
            }
            case 13: {
                gh emitter = (gh) this.first;
                Object obj = this.second;
                try {
                    // Listener failures are reported under EventEmitter.notify and logged but not
                    // rethrown, so they do not reach the caller of run.
                    emitter.zza_4(obj);
                    return;
                } catch (Throwable th) {
                    zzt.zzo().f(th, "EventEmitter.notify");
                    zze.zzb("Event emitter exception.", th);
                    return;
                }
            }
            case 14:
                ((AdEventHandler) this.first).handle((AdEventInfo) this.second);
                return;
            case 15: {
                ValueRelay relay = (ValueRelay) this.first;
                String value = (String) this.second;
                // Hands the string to the relay target's zza. Cases 20 and 21 do the same for
                // TextRelay and StringRelay.
                relay.target.zza(value);
                return;
            }
            case 16: {
                ErrorReporter reporter = (ErrorReporter) this.first;
                com.google.android.gms.ads.internal.client.zze error = (com.google.android.gms.ads.internal.client.zze) this.second;
                // Unlike cases 17 and 18, the error goes through listeners.delegate rather than
                // straight to listeners.
                reporter.session.listeners.delegate.onFailure(error);
                return;
            }
            case 17: {
                ErrorNotifier notifier = (ErrorNotifier) this.first;
                com.google.android.gms.ads.internal.client.zze error = (com.google.android.gms.ads.internal.client.zze) this.second;
                notifier.session.listeners.onFailure(error);
                return;
            }
            case 18: {
                ErrorPublisher publisher = (ErrorPublisher) this.first;
                com.google.android.gms.ads.internal.client.zze error = (com.google.android.gms.ads.internal.client.zze) this.second;
                publisher.session.listeners.onFailure(error);
                return;
            }
            case 19: {
                ResponseForwarder forwarder = (ResponseForwarder) this.first;
                mm response = (mm) this.second;
                // The response reaches the owner's listener unchanged.
                forwarder.owner.listener.onResponse(response);
                return;
            }
            case 20: {
                TextRelay relay = (TextRelay) this.first;
                String value = (String) this.second;
                relay.target.zza(value);
                return;
            }
            case 21: {
                StringRelay relay = (StringRelay) this.first;
                String value = (String) this.second;
                relay.target.zza(value);
                return;
            }
            case 22: {
                // Loads context info with the GLAS key and a null third argument, then sets it as
                // the task's result. If load throws, setResult is never reached and the exception
                // propagates.
                Context context = (Context) this.first;
                ((TaskCompletionSource) this.second).setResult(ContextInfoLoader.load(context, "GLAS", null));
                return;
            }
            // Calls t on the handler with the event.
            case 23:
                ((fq) this.first).t((po) this.second);
                return;
            case 24: {
                ez message = (ez) this.second;
                try {
                    // A delivery failure is logged and then rethrown as an unchecked
                    // RuntimeException, so it reaches the caller of run. Other exceptions pass
                    // through uncaught.
                    bz.J(message);
                    return;
                } catch (MessageDeliveryException deliveryException) {
                    ii.c("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", deliveryException);
                    throw new RuntimeException(deliveryException);
                }
            }
            case 25: {
                CounterEventDispatcher dispatcher = (CounterEventDispatcher) this.first;
                CounterSnapshot counters = (CounterSnapshot) this.second;
                CounterEventListener listener = dispatcher.listener;
                int seed = Equality.seed;
                PlayerListenerBridge bridge = (PlayerListenerBridge) listener;
                az player = bridge.player;
                int playerFlag = az.Y;
                Objects.requireNonNull(player);
                fz analytics = (fz) bridge.player.p;
                // The stamp from G is stored in analytics.g under 1007 before the event tagged
                // with the same id is enqueued. It is therefore in the map by the time the queue
                // is flushed.
                EventStamp stamp = analytics.G();
                CountersEvent event = new CountersEvent(stamp, counters, 1);
                analytics.g.put(1007, stamp);
                EventQueue queue = analytics.h;
                queue.enqueue(1007, event);
                queue.flush();
                return;
            }
            case 26: {
                m00 extractor = (m00) this.first;
                SeekIndex seekIndex = (SeekIndex) this.second;
                // Uses the given seek index only when q is null; otherwise x becomes a
                // ConstantSeekIndex. Either way, y, z and the h.s call below still read the given
                // index.
                extractor.x = extractor.q == null ? seekIndex : new ConstantSeekIndex(-9223372036854775807L, 0L);
                extractor.y = seekIndex.zze();
                // z is true only when E is false and zze returns that same constant. For example,
                // E false with a matching zze gives z true and A 7, while E true always gives z
                // false and A 1.
                extractor.z = !extractor.E && seekIndex.zze() == -9223372036854775807L;
                extractor.A = true == extractor.z ? 7 : 1;
                extractor.h.s(extractor.y, seekIndex.zzh(), extractor.z);
                // q is called only when u is false; otherwise the job ends after notifying h.
                if (!extractor.u) {
                    extractor.q();
                    return;
                }
                return;
            }
            case 27: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.first;
                Exception exc = (Exception) this.second;
                RendererEventListener listener = dispatcher.listener;
                int seed = Equality.seed;
                fz analytics = (fz) ((PlayerListenerBridge) listener).player.p;
                // Follows the same stamp, store, enqueue and flush order as case 25, but with id
                // 1030 and the exception as payload.
                EventStamp stamp = analytics.G();
                zg event = new zg(stamp, exc);
                analytics.g.put(1030, stamp);
                EventQueue queue = analytics.h;
                queue.enqueue(1030, event);
                queue.flush();
                return;
            }
            case 28: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.first;
                RendererEventData data = (RendererEventData) this.second;
                RendererEventListener listener = dispatcher.listener;
                int seed = Equality.seed;
                PlayerListenerBridge bridge = (PlayerListenerBridge) listener;
                az player = bridge.player;
                int playerFlag = az.Y;
                Objects.requireNonNull(player);
                // Unlike cases 25 and 27, this event goes to the player's k queue under id 25. It
                // takes no stamp and stores nothing in analytics.g.
                EventQueue queue = bridge.player.k;
                queue.enqueue(25, new PayloadEvent(data));
                queue.flush();
                return;
            }
            // Reached only by type 29, which forwards the asset pack state to the forwarder.
            default:
                ((AssetPackStateForwarder) this.first).onStateUpdate((AssetPackState) this.second);
                return;
        }
    }

    public TaskRunnable(AssetPackStateForwarder forwarder, AssetPackState assetPackState) {
        this.type = 29;
        this.first = forwarder;
        this.second = assetPackState;
    }

    public TaskRunnable(gh emitter, Object obj) {
        this.type = 13;
        this.first = emitter;
        this.second = obj;
    }

    public TaskRunnable(ErrorReporter reporter, com.google.android.gms.ads.internal.client.zze error) {
        this.type = 16;
        this.first = reporter;
        this.second = error;
    }

    public TaskRunnable(ErrorNotifier notifier, com.google.android.gms.ads.internal.client.zze error) {
        this.type = 17;
        this.first = notifier;
        this.second = error;
    }

    public TaskRunnable(ErrorPublisher publisher, com.google.android.gms.ads.internal.client.zze error) {
        this.type = 18;
        this.first = publisher;
        this.second = error;
    }

    public TaskRunnable(ResponseForwarder forwarder, mm response) {
        this.type = 19;
        this.first = forwarder;
        this.second = response;
    }

    public TaskRunnable(TextRelay relay, String str) {
        this.type = 20;
        this.first = relay;
        this.second = str;
    }

    public TaskRunnable(StringRelay relay, String str) {
        this.type = 21;
        this.first = relay;
        this.second = str;
    }

    public TaskRunnable(AdEventHandler handler, AdEventInfo info) {
        this.type = 14;
        this.first = handler;
        this.second = info;
    }

    public TaskRunnable(ValueRelay relay, String str) {
        this.type = 15;
        this.first = relay;
        this.second = str;
    }

    public TaskRunnable(ActiveViewNotifier notifier, JSONObject jSONObject) {
        this.type = 12;
        this.first = notifier;
        this.second = jSONObject;
    }

    /**
     * Engine-load job. run builds the engine from the factory and completes or fails the future.
     */
    public TaskRunnable(ya_2 factory, EngineFuture future) {
        this.type = 7;
        this.first = factory;
        this.second = future;
    }

    /**
     * Queued by the type 7 job for sources starting with <html>; str is the whole page.
     */
    public TaskRunnable(xa_2 engine, String str) {
        this.type = 6;
        this.first = engine;
        this.second = str;
    }

    /**
     * The runnable may be null. When present, it runs before adapter setup, and its failure stops
     * that setup.
     */
    public TaskRunnable(rg initializer, Runnable runnable) {
        this.type = 11;
        this.first = initializer;
        this.second = runnable;
    }

    public TaskRunnable(GcacheReporter reporter, Map map) {
        this.type = 9;
        this.first = reporter;
        this.second = map;
    }

    public TaskRunnable(PlayerAdapter adapter, String str) {
        this.type = 8;
        this.first = adapter;
        this.second = str;
    }

    public TaskRunnable(GmsgDispatcher dispatcher, String str) {
        this.type = 10;
        this.first = dispatcher;
        this.second = str;
    }

    public TaskRunnable(CounterEventDispatcher dispatcher, CounterSnapshot counters) {
        this.type = 25;
        this.first = dispatcher;
        this.second = counters;
    }

    public TaskRunnable(bz player, ez message) {
        this.type = 24;
        this.first = player;
        this.second = message;
    }

    public TaskRunnable(m00 extractor, SeekIndex seekIndex) {
        this.type = 26;
        this.first = extractor;
        this.second = seekIndex;
    }

    public TaskRunnable(RendererEventDispatcher dispatcher, RendererEventData data) {
        this.type = 28;
        this.first = dispatcher;
        this.second = data;
    }

    public TaskRunnable(RendererEventDispatcher dispatcher, Exception exc) {
        this.type = 27;
        this.first = dispatcher;
        this.second = exc;
    }

    public TaskRunnable(fq handler, po event) {
        this.type = 23;
        this.first = handler;
        this.second = event;
    }

    /**
     * The context goes in first and the completion source in second, matching what case 22 reads.
     */
    public TaskRunnable(Context context, TaskCompletionSource taskCompletionSource) {
        this.type = 22;
        this.first = context;
        this.second = taskCompletionSource;
    }
}
