/*
 * Holds one of many variants, each chosen by a constructor that sets a kind tag and stores up to
 * two objects in the primary and secondary fields. The interface methods read those fields back
 * with casts that fit one variant, and accept, handleError, consumeResult and execute also switch
 * on kind. A caller must use only the methods that fit the constructor it used, or a cast fails
 * with ClassCastException. The two fields are the only shared state, and getVolleyCacheDir
 * overwrites primary with the directory it computes.
 */
package ads.runtime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;

import app.ads.task.AdTaskRunnable;
import app.common.ServiceHandle;
import app.wrapper.ValueWrapper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@Deprecated
public class DispatchHolder implements TaskCallback, FileSupplier, FailureCallback, MediationAdLoadCallback, SourceFactory, ResultCallback, com.google.android.gms.internal.ads.km, com.google.android.gms.internal.ads.lm, com.google.android.gms.internal.ads.gh, EventInvoker, TrackInfoFactory {

    // Variant tag set by each constructor; the callbacks switch on it to interpret the two values.
    public final int kind;
    /**
     * Second stored value, whose type depends on kind: a Context for kind 5, an AtomicBoolean lock
     * and flag for kind 27, a SparseArray for kind 21, a counter for the default int-constructor
     * variant.
     */
    public Object secondary;
    /**
     * Not final, because getVolleyCacheDir replaces a null value here with the computed directory
     * on its first call.
     */
    public Object primary;

    /**
     * Leaves primary null so the first getVolleyCacheDir call builds the directory from this
     * context.
     */
    public DispatchHolder(Context context) {
        this.kind = 5;
        this.secondary = context;
        this.primary = null;
    }

    @Override
    public void accept(Object value) {
        // Kinds other than 11 and 13 ignore the value.
        switch (kind) {
            case 11 -> {
                final FetchResult result = (FetchResult) value;
                // The task is finished before the result is forwarded, the same order handleError
                // uses for failures.
                FetchTask.finish((FetchTask) secondary);
                ((ResultCallback) primary).accept(result);
            }
            // Passes the fixed string stored by the Map constructor and the map to the received
            // object.
            case 13 -> ((com.google.android.gms.internal.ads.gg) value).P((String) primary, (Map) secondary);
        }
    }

    @Override
    public List buildRequests(int arg, TrackGroup group, int[] formatSupport) {
        // Expects the kind 26 variant, with parameters in primary and a label in secondary.
        final SelectionParameters parameters = (SelectionParameters) primary;
        final String label = (String) secondary;
        final ValueOrdering ordering = TrackSelector.valueOrdering;
        final ListBuilder builder = com.google.android.gms.internal.ads.ro.k();
        int i = 0;
        while (true) {
            // Throws NullPointerException here when group is null.
            group.getClass();
            // The entry for index 0 is added and the method returns once i reaches 1, so the list
            // holds a single TrackInfo and formatSupport needs at least one element.
            if (i > 0) {
                return builder.build();
            }
            builder.add(new TrackInfo(arg, group, i, parameters, formatSupport[i], label));
            i++;
        }
    }

    /**
     * Expects the kind 27 variant; the AtomicBoolean in secondary is both the lock and the flag
     * recording an earlier failed class lookup.
     */
    public com.google.android.gms.internal.ads.z00 instantiateExtractor(Object... args) {
        Constructor constructor;
        synchronized (secondary) {
            // Once the flag is set, every later call returns null without asking primary for a
            // constructor again.
            if (((AtomicBoolean) secondary).get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((com.google.android.gms.internal.ads.x00) primary).zza();
                } catch (final ClassNotFoundException e) {
                    // Remember the missing extension so the lookup is not attempted again.
                    ((AtomicBoolean) secondary).set(true);
                    constructor = null;
                } catch (final Exception e2) {
                    // Any other lookup failure is wrapped and thrown, and the flag stays unset so
                    // the next call tries again.
                    throw new RuntimeException("Error instantiating extension", e2);
                }
            }
        }
        // The new instance is created outside the lock, so only the constructor lookup is
        // serialized.
        if (constructor == null) {
            return null;
        }
        try {
            return (com.google.android.gms.internal.ads.z00) constructor.newInstance(args);
        } catch (final Exception e) {
            // Failures from the constructor itself surface as IllegalStateException rather than
            // null.
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * Expects the kind 19 variant and hands a new HolderListener over this holder to the stored
     * object.
     */
    public void attachListener() {
        ((com.google.android.gms.internal.ads.wj) secondary).j(new HolderListener(this));
    }

    public EventTime getSparseEntry(final int key) {
        // The map was filled by the Flags constructor, so only keys listed in the flags are
        // present.
        final EventTime entry = (EventTime) ((SparseArray) secondary).get(key);
        // A missing key throws NullPointerException instead of returning null.
        entry.getClass();
        return entry;
    }

    public boolean isEnabledAt(int rowIndex) {
        // Expects the kind 21 variant; rowIndex is a position in the flags, not a sparse-array
        // key.
        Flags index = (Flags) primary;
        return index.flags.get(rowIndex);
    }

    @Override
    public void handleError(Throwable throwable) {
        switch (kind) {
            case 11 -> {
                // Kind 11 finishes the task first and then forwards the throwable, matching
                // accept.
                FetchTask.finish((FetchTask) secondary);
                ((ResultCallback) primary).handleError(throwable);
            }
            // Kind 13 ignores failures.
            case 13 -> {
            }
            default -> {
                // Every other kind is read as the kind 18 pool and entry.
                EntryPool pool = (EntryPool) primary;
                PoolEntry entry = (PoolEntry) secondary;
                // The entry is marked not in use before it goes back to the pool.
                entry.setInUse(false);
                pool.recycle(entry);
            }
        }
    }

    @Deprecated
    public int getCount() {
        // Reads the counter created by the int constructor's default branch; other variants fail
        // the cast.
        return ((AtomicInteger) secondary).get();
    }

    public boolean isReady() {
        return ((zzg) primary).zzP();
    }

    @Deprecated
    public void reportException() {
        ((com.google.android.gms.internal.ads.mf) primary).b(new Exception());
    }

    @Deprecated
    public void loadWithCallbacks(SuccessCallback successCallback, FailureCallback failureCallback) {
        // Expects the kind 6 variant or the int constructor's default branch, both of which store
        // that type in primary.
        com.google.android.gms.internal.ads.mf future = (com.google.android.gms.internal.ads.mf) primary;
        com.google.android.gms.internal.ads.ph task = new com.google.android.gms.internal.ads.ph(successCallback, failureCallback);
        TaskExecutor executor = AdExecutors.defaultExecutor;
        final AdTaskRunnable runnable = new AdTaskRunnable(future, task);
        // The runnable pairs the stored object with both callbacks and runs on the shared default
        // executor.
        future.c.c(runnable, executor);
    }

    @Override
    public void onFailure(AdError adError) {
        // Expects the kind 7 variant; only the error's code is passed on.
        try {
            ((com.google.android.gms.internal.ads.gc_2) primary).zzf(adError.zza());
        } catch (RemoteException e) {
            // A RemoteException is logged and swallowed, so the caller never sees it.
            AdLog.error("", e);
        }
    }

    @Override
    public Object onSuccess(Object result) {
        final MediationBannerAd ad = (MediationBannerAd) result;
        BannerAdCallback callback = null;
        // A null ad is reported as a failure, and the method returns null instead of a callback.
        if (ad == null) {
            AdLog.warn("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            try {
                ((com.google.android.gms.internal.ads.gc_2) primary).a("Adapter returned null.");
            } catch (final RemoteException e) {
                AdLog.error("", e);
            }
        } else {
            try {
                com.google.android.gms.internal.ads.gc_2 adapterCallback = (com.google.android.gms.internal.ads.gc_2) primary;
                View view = ad.getView();
                // The ad's view is sent wrapped in a ValueWrapper.
                adapterCallback.m1(new ValueWrapper<>(view));
            } catch (final RemoteException e) {
                AdLog.error("", e);
            }
            // The callback is still built when the call above failed, because that RemoteException
            // is caught and only logged.
            callback = new BannerAdCallback((com.google.android.gms.internal.ads.tb_2) secondary);
        }
        return callback;
    }

    @Override
    public void consumeResult(Object value) {
        switch (this.kind) {
            // Kind 17 reports the stored throwable with two values read from the stored source.
            case 17:
                final com.google.android.gms.internal.ads.mm source = (com.google.android.gms.internal.ads.mm) primary;
                final Throwable throwable2 = (Throwable) secondary;
                final ErrorReporter reporter = (ErrorReporter) value;
                Object owner = source.c;
                String message = source.d;
                reporter.report((com.google.android.gms.internal.ads.nm) owner, message, throwable2);
                break;
            case 23:
                // Kinds 23, 24 and the default branch only cast the value, so a value that is not
                // a PlaybackListener throws ClassCastException.
                final PlaybackListener listener = (PlaybackListener) value;
                break;
            case 22:
                // Kind 22 passes the stored event time and payload to the listener.
                final EventTime eventTime = (EventTime) primary;
                final com.google.android.gms.internal.ads.t_2 t_23 = (com.google.android.gms.internal.ads.t_2) secondary;
                final PlaybackListener eventListener = (PlaybackListener) value;
                eventListener.onEvent(eventTime, t_23);
                break;
            case 24:
                final PlaybackListener errorListener = (PlaybackListener) value;
                break;
            default:
                final PlaybackListener otherListener = (PlaybackListener) value;

        }
    }

    public DispatchHolder(final ServiceHandle handle, final RequestHandle request) {
        this.kind = 8;
        this.primary = handle;
        this.secondary = request;
    }

    public DispatchHolder(final com.google.android.gms.internal.ads.t9_2 target, final Runnable task) {
        this.kind = 10;
        this.primary = target;
        this.secondary = task;
    }

    @Override
    public void onFailure(String string) {
        // Wraps the message as an AdError with code 0 and domain "undefined", then reports it like
        // any other AdError.
        this.onFailure(new AdError(0, string, "undefined"));
    }

    /**
     * Variant used by both onFailure methods and onSuccess.
     */
    public DispatchHolder(final com.google.android.gms.internal.ads.gc_2 primary, final com.google.android.gms.internal.ads.tb_2 secondary) {
        this.kind = 7;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Variant used by execute, which fails primary and releases the session.
     */
    public DispatchHolder(final com.google.android.gms.internal.ads.mf primary, final EngineSession secondary) {
        this.kind = 6;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchHolder(final com.google.android.gms.internal.ads.wj wj) {
        this.kind = 19;
        this.secondary = wj;
    }

    public DispatchHolder(final com.google.android.gms.internal.ads.mm primary, final Throwable secondary) {
        this.kind = 17;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Variant used by accept and handleError, which finish the task before calling back.
     */
    public DispatchHolder(final FetchTask task, final ResultCallback callback) {
        this.kind = 11;
        this.secondary = task;
        this.primary = callback;
    }

    public DispatchHolder(SignalSource signalSource, zzg settings) {
        kind = 14;
        this.secondary = signalSource;
        this.primary = settings;
    }

    /**
     * Variant used by applyToDatabase, which reads the string in secondary.
     */
    public DispatchHolder(final AdDatabase primary, final String secondary) {
        this.kind = 15;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Variant handled by execute's default branch.
     */
    public DispatchHolder(final LoadNotifier primary, final com.google.android.gms.internal.ads.w7_2 secondary) {
        this.kind = 16;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public com.google.android.gms.internal.ads.zk createSource() {
        // Expects the kind 9 variant, with an upstream factory in primary and a byte array in
        // secondary.
        final SourceFactory factory = (SourceFactory) primary;
        final byte[] bytes = (byte[]) this.secondary;
        final int staticValue = com.google.android.gms.internal.ads.eg.x;
        final com.google.android.gms.internal.ads.zk upstream = factory.createSource();
        // The new source wraps the full byte array, using its whole length, together with the
        // upstream source.
        return new com.google.android.gms.internal.ads.dg(new com.google.android.gms.internal.ads.vk(bytes), bytes.length, upstream);
    }

    public DispatchHolder(final SourceFactory primary, final byte[] secondary) {
        this.kind = 9;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Variant handled by handleError's default branch, which recycles the entry.
     */
    public DispatchHolder(final EntryPool pool, final PoolEntry entry) {
        this.kind = 18;
        this.primary = pool;
        this.secondary = entry;
    }

    /**
     * Variant used by consumeResult's case 22.
     */
    public DispatchHolder(final EventTime primary, final com.google.android.gms.internal.ads.t_2 t_2) {
        this.kind = 22;
        this.primary = primary;
        this.secondary = t_2;
    }

    @Override
    public File getVolleyCacheDir() {
        File file = (File) primary;
        // A null primary means the directory is not yet computed; for the Context variant it
        // becomes the "volley" folder under the app cache directory.
        if (file == null) {
            file = new File(((Context) secondary).getCacheDir(), "volley");
            primary = file;
        }
        return file;
    }

    @Override
    public Object applyToDatabase(Object database) {
        // Expects the kind 15 variant and always returns null.
        String value = (String) this.secondary;
        final SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) database;
        AdDatabase.apply(sQLiteDatabase, value);
        return null;
    }

    public DispatchHolder(EventTime primary, LoadData secondary) {
        kind = 25;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchHolder(final EventTime primary, final LoadInfo secondary) {
        this.kind = 23;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchHolder(final EventTime primary, final Exception secondary) {
        this.kind = 24;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchHolder(SelectionParameters parameters, String string) {
        kind = 26;
        this.primary = parameters;
        this.secondary = string;
    }

    public DispatchHolder(Map map) {
        kind = 13;
        // accept's case 13 passes this fixed string and the map together to its argument.
        this.primary = "sendMessageToNativeJs";
        this.secondary = map;
    }

    public DispatchHolder(Map primary, Map secondary) {
        kind = 2;
        this.primary = primary;
        this.secondary = secondary;
    }

    public DispatchHolder(JSONObject jsonObject, ResponseHandler handler) {
        kind = 12;
        this.primary = jsonObject;
        this.secondary = handler;
    }

    public DispatchHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1 -> {
                // Kind 1 gets a 512-byte initial buffer with a data stream writing into it.
                this.primary = new ByteArrayOutputStream(512);
                secondary = new DataOutputStream((ByteArrayOutputStream) primary);
                return;
            }
            case 4 -> {
                // Kind 4 leaves both fields null.
                return;
            }
        }
        // Every other kind gets a fresh object and a counter starting at 0, both set before the
        // completion task over this holder is registered.
        primary = new com.google.android.gms.internal.ads.mf();
        secondary = new AtomicInteger(0);
        final com.google.android.gms.internal.ads.mf object = (com.google.android.gms.internal.ads.mf) primary;
        final CompletionTask task = new CompletionTask(this);
        final TaskExecutor executor = AdExecutors.defaultExecutor;
        final AdTaskRunnable runnable = new AdTaskRunnable(object, task);
        object.c(runnable, executor);
    }

    public DispatchHolder(final Context applicationContext, final Handler handler, final StateListener listener) {
        this.kind = 20;
        // Keeps the application context rather than the given one.
        this.primary = applicationContext.getApplicationContext();
        this.secondary = new StateReceiver(this, handler, listener);
    }

    public DispatchHolder(final com.google.android.gms.internal.ads.x00 primary) {
        this.kind = 27;
        this.primary = primary;
        // Starts false so the first instantiateExtractor call attempts the constructor lookup.
        this.secondary = new AtomicBoolean(false);
    }

    public DispatchHolder(final Flags primary, final SparseArray secondary) {
        this.kind = 21;
        this.primary = primary;
        // Copies only the keys the flags list, in their order. For flags listing 3 and 7, the new
        // map holds just those two entries from the input.
        final SparseArray sparseArray = new SparseArray(primary.size());
        for (int i = 0; i < primary.size(); ++i) {
            final int key = primary.get(i);
            final EventTime eventTime = (EventTime) secondary.get(key);
            // A listed key missing from the input throws NullPointerException.
            eventTime.getClass();
            sparseArray.append(key, eventTime);
        }
        this.secondary = sparseArray;
    }

    public DispatchHolder(byte[] data, byte[] otherData) {
        kind = 3;
        // Only data gets a message on null; a null otherData fails on its length without one.
        Objects.requireNonNull(data, "data must be non-null");
        this.primary = new ByteSource(data, data.length);
        this.secondary = new ByteSource(otherData, otherData.length);
    }

    @Override
    public void execute() {
        try {
            // Kind 6 fails primary with an EngineException and releases the session; every other
            // kind is read as the kind 16 notifier and payload.
            switch (this.kind) {
                default -> {
                    final LoadNotifier notifier = (LoadNotifier) primary;
                    final com.google.android.gms.internal.ads.w7_2 payload = (com.google.android.gms.internal.ads.w7_2) this.secondary;
                    notifier.callback.S2(payload);
                }
                case 6 -> {
                    ((com.google.android.gms.internal.ads.mf) primary).b(new EngineException("Unable to obtain a JavascriptEngine."));
                    ((EngineSession) secondary).release();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only satisfies the compiler and lets
            // checked throwables escape unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
