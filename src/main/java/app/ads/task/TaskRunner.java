/*
 * Packs one of sixteen deferred jobs into a Runnable. Each constructor stamps a fixed taskType
 * from 0 to 15 and spreads its three arguments over target, argument and extra, and run() switches
 * on taskType to cast them back and perform that job. Jobs range from replaying lifecycle
 * callbacks and delivering a response to a request, to marking buffered pings in SQLite, wiring up
 * ad measurement and queueing work on executors. All fields are final, so an instance carries no
 * state between runs and running it again repeats the same job with the same inputs.
 */
package app.ads.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzbs;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.fk;
import com.google.android.gms.internal.ads.fz;
import com.google.android.gms.internal.ads.gb_2;
import com.google.android.gms.internal.ads.io;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.kd_2;
import com.google.android.gms.internal.ads.mg;
import com.google.android.gms.internal.ads.ng;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.og;
import com.google.android.gms.internal.ads.pf;
import com.google.android.gms.internal.ads.pj;
import com.google.android.gms.internal.ads.re;
import com.google.android.gms.internal.ads.ro;
import com.google.android.gms.internal.ads.se;
import com.google.android.gms.internal.ads.sl;
import com.google.android.gms.internal.ads.xl;
import com.google.android.gms.internal.ads.xo;
import com.google.android.gms.internal.ads.ya_2;
import com.google.android.play.core.assetpacks.AssetPackState;

import ads.runtime.a4_2;
import ads.runtime.cb1;
import ads.runtime.cq;
import ads.runtime.cu;
import ads.runtime.cz0;
import ads.runtime.eq;
import ads.runtime.fq;
import ads.runtime.hf1;
import ads.runtime.i01;
import ads.runtime.if_;
import ads.runtime.it0;
import ads.runtime.j01;
import ads.runtime.jq;
import ads.runtime.kk;
import ads.runtime.l01;
import ads.runtime.l6_2;
import ads.runtime.mf1;
import ads.runtime.ml;
import ads.runtime.mq;
import ads.runtime.mt0;
import ads.runtime.nf1;
import ads.runtime.nq0;
import ads.runtime.o1_2;
import ads.runtime.o71;
import ads.runtime.p90;
import ads.runtime.pa1;
import ads.runtime.pi1;
import ads.runtime.qk;
import ads.runtime.qr;
import ads.runtime.rz0;
import ads.runtime.ti0;
import ads.runtime.tq;
import ads.runtime.ub1;
import ads.runtime.vb1;
import ads.runtime.vc1;
import ads.runtime.vp;
import ads.runtime.vt0;
import ads.runtime.wk;
import ads.runtime.xf0;
import ads.runtime.xh;
import ads.runtime.zg0;

import java.util.AbstractCollection;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import v8.t1_2;

/**
 * Runs one of several deferred tasks; the constructor used selects the task.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the run() branch. Constructors only set 0 through 15; any other value would land in
     * the default branch, the same path as 15.
     */
    public final int taskType;

    /**
     * The three object slots have no fixed meaning, because each constructor decides which
     * argument goes where. For example, type 7 stores value in target and name in argument, so a
     * new task type must keep its run() casts in step with its own constructor.
     */
    public final Object target;

    public final Object argument;

    public final Object extra;

    /**
     * Type 0: extra holds the LifecycleState whose state level decides how many callback steps
     * run() replays, and argument is the key looked up in its saved state.
     */
    public TaskRunner(LifecycleState lifecycleState, LifecycleCallback callback, String key) {
        this.taskType = 0;
        this.extra = lifecycleState;
        this.target = callback;
        this.argument = key;
    }

    /**
     * Type 1 performs the same replay as type 0, driven by a FragmentLifecycleState.
     */
    public TaskRunner(FragmentLifecycleState lifecycleState, LifecycleCallback callback, String key) {
        this.taskType = 1;
        this.extra = lifecycleState;
        this.target = callback;
        this.argument = key;
    }

    /**
     * Type 2: the runnable may be null, and run() invokes it only when present, after the response
     * has been delivered.
     */
    public TaskRunner(j1_2 request, pj response, Runnable runnable) {
        this.taskType = 2;
        this.target = request;
        this.argument = response;
        this.extra = runnable;
    }

    /**
     * Type 3: extra keeps the xh whose c listener is told about the view once binding succeeds.
     */
    public TaskRunner(xh request, AdManagerAdView adView, zzbs adManager) {
        this.taskType = 3;
        this.extra = request;
        this.target = adView;
        this.argument = adManager;
    }

    /**
     * Type 4: owner supplies the lock object a, and engine's h() value decides whether
     * loadCallback is rejected.
     */
    public TaskRunner(ya_2 owner, wk engine, kk callback) {
        this.taskType = 4;
        this.target = owner;
        this.argument = engine;
        this.extra = callback;
    }

    public TaskRunner(ml loader, Context context, String measurementId) {
        this.taskType = 5;
        this.target = loader;
        this.extra = context;
        this.argument = measurementId;
    }

    public TaskRunner(se session, re action, String key) {
        this.taskType = 6;
        this.target = session;
        this.extra = action;
        this.argument = key;
    }

    /**
     * Note the swap: name goes to argument and value to target, matching the call e(argument,
     * target) made in case 7.
     */
    public TaskRunner(tq owner, String name, String value) {
        this.taskType = 7;
        this.extra = owner;
        this.argument = name;
        this.target = value;
    }

    /**
     * Type 8: queryId selects rows by gws_query_id in the offline_buffered_pings table of this
     * database.
     */
    public TaskRunner(SQLiteDatabase database, String queryId, fq pingSender) {
        this.taskType = 8;
        this.target = database;
        this.argument = queryId;
        this.extra = pingSender;
    }

    /**
     * Type 9: adConfig supplies both the load input and the S value read as seconds in run().
     */
    public TaskRunner(zg0 loader, nq0 adRequest, sl adConfig) {
        this.taskType = 9;
        this.target = loader;
        this.argument = adRequest;
        this.extra = adConfig;
    }

    public TaskRunner(vt0 reporter, String eventName, mt0 tracker) {
        this.taskType = 10;
        this.target = reporter;
        this.argument = eventName;
        this.extra = tracker;
    }

    public TaskRunner(cb1 listener, cz0 queue, hf1 readingPeriod) {
        this.taskType = 11;
        this.target = listener;
        this.argument = queue;
        this.extra = readingPeriod;
    }

    /**
     * Types 12 and 14 take the same request and callback types and differ only in the source class
     * and in the key and task that run() queues.
     */
    public TaskRunner(vc1 source, o1_2 request, o71 callback) {
        this.taskType = 12;
        this.target = source;
        this.argument = request;
        this.extra = callback;
    }

    public TaskRunner(mf1 sender, nf1 receiver, com.google.android.gms.internal.ads.t_2 payload) {
        this.taskType = 13;
        this.target = sender;
        this.argument = receiver;
        this.extra = payload;
    }

    public TaskRunner(pi1 source, o1_2 request, o71 callback) {
        this.taskType = 14;
        this.target = source;
        this.argument = request;
        this.extra = callback;
    }

    public TaskRunner(v8.n_2 service, Bundle extras, AssetPackState state) {
        this.taskType = 15;
        this.target = service;
        this.argument = extras;
        this.extra = state;
    }

    @Override
    public final void run() {
        // Each case casts the fields back to the types its constructor stored. A cast that
        // disagrees with the constructor fails with ClassCastException when run() executes, not
        // when the task is built.
        switch (this.taskType) {
            case 0:
                // The checks are cumulative thresholds, not exclusive states. State 3 runs
                // onCreate, onStart and onResume in that order, state 5 runs all five, and a state
                // of 0 or below runs nothing. onCreate receives the bundle stored under argument
                // in savedState, or null when savedState is null.
                if (((LifecycleState) this.extra).state > 0) {
                    ((LifecycleCallback) this.target).onCreate(((LifecycleState) this.extra).savedState != null ? ((LifecycleState) this.extra).savedState.getBundle((String) this.argument) : null);
                }
                if (((LifecycleState) this.extra).state >= 2) {
                    ((LifecycleCallback) this.target).onStart();
                }
                if (((LifecycleState) this.extra).state >= 3) {
                    ((LifecycleCallback) this.target).onResume();
                }
                // Level 4 adds onStop on top of the first three, so a callback that was just
                // resumed is stopped again within the same run.
                if (((LifecycleState) this.extra).state >= 4) {
                    ((LifecycleCallback) this.target).onStop();
                }
                if (((LifecycleState) this.extra).state >= 5) {
                    ((LifecycleCallback) this.target).onDestroy();
                    return;
                }
                return;
            case 1:
                // Same threshold replay as case 0, reading the FragmentLifecycleState instead.
                if (((FragmentLifecycleState) this.extra).state > 0) {
                    ((LifecycleCallback) this.target).onCreate(((FragmentLifecycleState) this.extra).savedState != null ? ((FragmentLifecycleState) this.extra).savedState.getBundle((String) this.argument) : null);
                }
                if (((FragmentLifecycleState) this.extra).state >= 2) {
                    ((LifecycleCallback) this.target).onStart();
                }
                if (((FragmentLifecycleState) this.extra).state >= 3) {
                    ((LifecycleCallback) this.target).onResume();
                }
                if (((FragmentLifecycleState) this.extra).state >= 4) {
                    ((LifecycleCallback) this.target).onStop();
                }
                if (((FragmentLifecycleState) this.extra).state >= 5) {
                    ((LifecycleCallback) this.target).onDestroy();
                    return;
                }
                return;
            case 2:
                ((j1_2) this.target).zzw();
                a4_2 error = (a4_2) ((pj) this.argument).f;
                // When f is null, c is passed to d(). Otherwise f, cast to a4_2, is passed to
                // zzn() and c is not delivered.
                if (error == null) {
                    ((j1_2) this.target).d(((pj) this.argument).c);
                } else {
                    ((j1_2) this.target).zzn(error);
                }
                // The e flag picks the closing call: true sends zzm with "intermediate-response",
                // false sends e with "done".
                if (((pj) this.argument).e) {
                    ((j1_2) this.target).zzm("intermediate-response");
                } else {
                    ((j1_2) this.target).e("done");
                }
                Runnable runnable = (Runnable) this.extra;
                // The optional runnable runs last, after both the result and the label calls.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 3:
                // Only a true result from zzb notifies the c listener on xh with the view. A false
                // result takes the "Could not bind." branch, and no listener call is made.
                if (((AdManagerAdView) this.target).zzb((zzbs) this.argument)) {
                    ((xh) this.extra).c.onAdManagerAdViewLoaded((AdManagerAdView) this.target);
                    return;
                } else {
                    cq.zzj("Could not bind.");
                    return;
                }
            case 4:
                ya_2 owner = (ya_2) this.target;
                mq engine = (wk) this.argument;
                kk loadCallback = (kk) this.extra;
                // Holding owner.a makes the h() check and the j() call a single step with respect
                // to other code locking the same object. Only an h() value other than -1 or 1, for
                // example 0, takes the rejection path. In that case j() runs, a qk built from
                // loadCallback is handed to the jq.e executor, and the message is passed to
                // zze.zza.
                synchronized (owner.a) {
                    if (engine.h() != -1 && engine.h() != 1) {
                        engine.j();
                        j01 rejectExecutor = jq.e;
                        qk rejectTask = new qk(loadCallback, 0);
                        ((l01) rejectExecutor).execute(rejectTask);
                        zze.zza("Could not receive loaded message in a timely manner. Rejecting.");
                    }
                }
                return;
            case 5:
                Context context = (Context) this.extra;
                String measurementId = (String) this.argument;
                // if_.c(context) is called ahead of the zzay.zzc() lookups of the if_.c0 and
                // if_.j0 flags below.
                if_.c(context);
                Bundle bundle = new Bundle();
                // measurementEnabled is copied from flag c0. Only when j0 reads true are
                // ad_storage and analytics_storage also set to "denied"; otherwise neither key is
                // written.
                bundle.putBoolean("measurementEnabled", ((Boolean) com.google.android.gms.ads.internal.client.zzay.zzc().a(if_.c0)).booleanValue());
                if (((Boolean) com.google.android.gms.ads.internal.client.zzay.zzc().a(if_.j0)).booleanValue()) {
                    bundle.putString("ad_storage", "denied");
                    bundle.putString("analytics_storage", "denied");
                }
                Objects.requireNonNull(context, "null reference");
                // Double-checked creation of the shared n7.r_2.i. While i is non-null, later runs
                // reuse it, so a different measurementId or bundle passed afterwards does not
                // reach the existing instance.
                if (n7.r_2.i == null) {
                    synchronized (n7.r_2.class) {
                        if (n7.r_2.i == null) {
                            n7.r_2.i = new n7.r_2(context, "FA-Ads", "am", measurementId, bundle);
                        }
                    }
                }
                u8.i_2 measurement = n7.r_2.i.d;
                // Load the measurement manager from the ads dynamite module and hand it the measurement instance.
                try {
                    og measurementManager = null;
                    try {
                        DynamiteModule module;
                        try {
                            // A failure to load the module is rethrown as eq, so the outer catch
                            // handles it together with the other errors.
                            module = DynamiteModule.d(context, DynamiteModule.b, "com.google.android.gms.ads.dynamite");
                        } catch (Exception e) {
                            throw new eq(e);
                        }
                        IBinder binder = module.c("com.google.android.gms.ads.measurement.DynamiteMeasurementManager");
                        int unusedConstant = cu.c;
                        // A null binder leaves measurementManager null. The u1 call below then
                        // throws NullPointerException, which the outer catch also covers.
                        if (binder != null) {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
                            // An og found in the same process through queryLocalInterface is used
                            // directly; otherwise the binder is wrapped in ng.
                            measurementManager = localInterface instanceof og ? (og) localInterface : new ng(binder);
                        }
                    } catch (Exception e) {
                        throw new eq(e);
                    }
                    // Any eq, NullPointerException or RemoteException from this block is passed to
                    // cq.zzl with the "#007" message instead of escaping run().
                    measurementManager.u1(new f7.b_2<>(context), new gb_2(measurement));
                } catch (eq | NullPointerException | RemoteException e) {
                    cq.zzl("#007 Could not call remote method.", e);
                }
                return;
            case 6:
                se session = (se) this.target;
                re action = (re) this.extra;
                // Nothing happens when session.j yields null. If v throws any exception, c is
                // called on the session with the key and false, and the exception is dropped.
                if ((mg) session.j.get() != null) {
                    try {
                        action.v((mg) session.j.get());
                        return;
                    } catch (Exception ignored) {
                        session.c((String) this.argument, false);
                        return;
                    }
                }
                return;
            case 7:
                of delegate = ((tq) this.extra).s;
                // A null s on the tq owner skips the call. Otherwise name and value are passed to
                // e() in that order.
                if (delegate != null) {
                    ((pf) delegate).e((String) this.argument, (String) this.target);
                }
                return;
            case 8:
                SQLiteDatabase database = (SQLiteDatabase) this.target;
                String queryId = (String) this.argument;
                fq pingSender = (fq) this.extra;
                int unusedState = xf0.e;
                ContentValues values = new ContentValues();
                // Every row whose gws_query_id equals queryId gets event_state 1. The id is passed
                // as a bound argument rather than spliced into the SQL. Zero matching rows is not
                // an error, and xf0.f still runs afterwards.
                values.put("event_state", Integer.valueOf(1));
                database.update("offline_buffered_pings", values, "gws_query_id = ?", new String[]{queryId});
                xf0.f(database, pingSender);
                return;
            case 9:
                zg0 loader = (zg0) this.target;
                sl adConfig = (sl) this.extra;
                // The future from loader.b.a is passed to io.n together with adConfig.S,
                // TimeUnit.SECONDS and loader.e. S therefore counts seconds, so an S of 30 means
                // thirty seconds.
                i01 future = io.n(loader.b.a((nq0) this.argument, adConfig), adConfig.S, TimeUnit.SECONDS, loader.e);
                fk futureCallback = new fk(loader);
                j01 callbackExecutor = loader.c;
                // fk(loader) is attached to the future through FutureCallbackRunnable, with
                // loader.c passed as the executor argument.
                future.c(new FutureCallbackRunnable(future, futureCallback), callbackExecutor);
                return;
            case 10:
                vt0 reporter = (vt0) this.target;
                String eventName = (String) this.argument;
                mt0 tracker = (mt0) this.extra;
                // The trace comes from xo.a, given reporter.a and the constant 14. zzf is then
                // applied, followed by h with reporter.c's zza of eventName, before the trace is
                // handed on.
                it0 trace = xo.a(reporter.a, 14);
                trace.zzf();
                trace.h(reporter.c.zza(eventName));
                // Without a tracker, the trace's zzj() result goes straight to reporter.d.b. With
                // one, the trace is given to tracker.a and then tracker.g() is called.
                if (tracker == null) {
                    reporter.d.b(trace.zzj());
                    return;
                } else {
                    tracker.a(trace);
                    tracker.g();
                    return;
                }
            case 11:
                cb1 listener = (cb1) this.target;
                cz0 queue = (cz0) this.argument;
                hf1 readingPeriod = (hf1) this.extra;
                ub1 source = listener.c;
                AbstractCollection periods = queue.m();
                fz component = (fz) source;
                l6_2 periodTracker = component.f;
                vp playerState = component.i;
                Objects.requireNonNull(playerState);
                Objects.requireNonNull(periodTracker);
                // periods becomes d through ro.m. Only a non-empty list updates g, to its first
                // element read through an rz0 cast, and h, to readingPeriod. An empty list leaves
                // both unchanged, and readingPeriod is null-checked only in the non-empty case.
                periodTracker.d = ro.m(periods);
                if (!periods.isEmpty()) {
                    periodTracker.g = (hf1) ((rz0) periods).get(0);
                    Objects.requireNonNull(readingPeriod);
                    periodTracker.h = readingPeriod;
                }
                // f is computed from playerState, d, g and c only while it is still null, so an
                // existing f is kept across runs.
                if (((hf1) periodTracker.f) == null) {
                    periodTracker.f = l6_2.f(playerState, (ro) periodTracker.d, (hf1) periodTracker.g, (qr) periodTracker.c);
                }
                // This step runs even for an empty list, passing playerState.zzn() to h.
                periodTracker.h(playerState.zzn());
                return;
            case 12:
                vc1 launchSource = (vc1) this.target;
                o1_2 launchRequest = (o1_2) this.argument;
                o71 launchCallback = (o71) this.extra;
                Objects.requireNonNull(launchSource);
                int sdkFlag = ti0.a;
                pa1 launchComponent = (pa1) launchSource.b;
                az launchView = launchComponent.c;
                int viewFlag = az.Y;
                Objects.requireNonNull(launchView);
                // The fz host is reached through launchComponent.c.p. Because launchView is that
                // same c and was null-checked first, a null c fails at the check above.
                fz launchHost = (fz) launchComponent.c.p;
                vb1 pendingReceiver = launchHost.G();
                xl xlVar = new xl(pendingReceiver, launchRequest, launchCallback);
                // The receiver from G() is stored in g under 1009 before the xl task is queued
                // under the same key and a() is called, so the entry already exists when a() runs.
                launchHost.g.put(1009, pendingReceiver);
                p90 launchQueue = launchHost.h;
                launchQueue.b(1009, xlVar);
                launchQueue.a();
                return;
            case 13:
                mf1 sender = (mf1) this.target;
                ((nf1) this.argument).b(sender.a, sender.b, (com.google.android.gms.internal.ads.t_2) this.extra);
                return;
            case 14:
                pi1 resultSource = (pi1) this.target;
                o1_2 resultRequest = (o1_2) this.argument;
                o71 resultCallback = (o71) this.extra;
                Objects.requireNonNull(resultSource);
                int sdkFlagValue = ti0.a;
                pa1 resultComponent = (pa1) resultSource.b;
                az resultView = resultComponent.c;
                int viewFlagValue = az.Y;
                Objects.requireNonNull(resultView);
                fz resultHost = (fz) resultComponent.c.p;
                vb1 queuedReceiver = resultHost.G();
                kd_2 kd_2 = new kd_2(queuedReceiver, resultRequest, resultCallback);
                // Same sequence as case 12, but the receiver is stored under its own key, 1017,
                // and the queued task is a kd_2.
                resultHost.g.put(1017, queuedReceiver);
                p90 resultQueue = resultHost.h;
                resultQueue.b(1017, kd_2);
                resultQueue.a();
                return;
            default:
                // Reached for taskType 15 and for any value the constructors never set.
                v8.n_2 service = (v8.n_2) this.target;
                Bundle extras = (Bundle) this.argument;
                AssetPackState assetPackState = (AssetPackState) this.extra;
                v8.s0_2 dispatcher = service.g;
                // Only a true result from dispatcher.b, given an l1.a_2 built from the dispatcher
                // and extras, leads on. A TaskRunnable for assetPackState is then posted to
                // service.o, after which zzf is called on service.i.zza_2() cast to t1_2. A false
                // result does nothing.
                if (((Boolean) dispatcher.b(new l1.a_2(dispatcher, extras))).booleanValue()) {
                    service.o.post(new TaskRunnable(service, assetPackState));
                    ((t1_2) service.i.zza_2()).zzf();
                }
                return;
        }
    }
}
