/*
 * Queues event logging behind a startup task: newInstance gives a TaskCompletionSource to
 * TaskRunnable, or to DisabledTaskRunnable when disabled, on the executor and keeps that source's
 * task as logTask. The four public log methods fill different slots of logEventInternal. When
 * enabled, it sets the package name, value, eventVersion and any exception, payload and identifier
 * on a builder. It then passes the builder and event code to a t_2 continuation on logTask, so
 * events wait for startup to finish.
 */
package ads.runtime;

import android.content.Context;

import com.google.android.gms.internal.ads.qn;
import com.google.android.gms.internal.ads.t_2;
import com.google.android.gms.internal.ads.v1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.ads.task.TaskRunnable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ClearcutLogger {
    /**
     * Shared by every logger and volatile so a change from any thread is seen by later events;
     * each event reads it once into version.
     */
    public static volatile int eventVersion= 1;
    public final Context context;
    public final Executor executor;
    /**
     * Task of the source handed to the startup runnable; every call to logEventInternal chains
     * onto it, enabled or not.
     */
    public final Task logTask;
    public final boolean enabled;

    public ClearcutLogger(final Context context, final Executor executor, final Task logTask, final boolean enabled) {

        this.context = context;
        this.executor = executor;
        this.logTask = logTask;
        this.enabled = enabled;
    }


    public static ClearcutLogger newInstance(final Context context, final Executor executor, boolean enabled) {
        // The runnable is queued before the logger is constructed, so logTask can still be pending
        // when the first event is logged.
        TaskCompletionSource source = new TaskCompletionSource();
        if (enabled) {
            executor.execute(new TaskRunnable(context, source));
        } else{
            executor.execute(new DisabledTaskRunnable(source));
        }
        return new ClearcutLogger(context, executor, source.getTask(), enabled);
    }

    public final Task logMessage(int eventCode, String message){
        // For example logMessage(7, "boot") calls logEventInternal(7, 0L, null, null, null,
        // "boot"), so the payload setter is the only optional one that runs.
        return logEventInternal(eventCode, 0L, null, null, null, message);
    }

    public final Task logException(int eventCode, long value, Exception e){
        return logEventInternal(eventCode, value, e, null, null, null);
    }

    public final Task logTiming(int eventCode, long value){
        return logEventInternal(eventCode, value, null,null, null, null);
    }

    public final Task logStringEvent(int eventCode, long value, String identifier){
        return logEventInternal(eventCode, value, null, identifier,null, null);
    }

    public final Task logEventInternal(final int eventCode, final long value, final Exception e, final String identifier, final Map headers, final String payload) {
        if (!this.enabled) {
            // Disabled loggers build nothing and drop their arguments; the returned task only
            // reports whether logTask succeeded.
            return logTask.continueWith(executor, Task::isSuccessful);
        }


        LogEventBuilder messageBuilder = v1_2.w();
        String packageName = this.context.getPackageName();
        // Each setter below is guarded the same way: a builder marked built calls copyOnWrite()
        // and clears the flag, so isBuilt is false before instance is changed.
        if (messageBuilder.isBuilt) {
            messageBuilder.copyOnWrite();
            messageBuilder.isBuilt = false;
        }
        v1_2.D((v1_2) messageBuilder.instance, packageName);
        if (messageBuilder.isBuilt) {
            messageBuilder.copyOnWrite();
            messageBuilder.isBuilt = false;
        }
        v1_2.y((v1_2) messageBuilder.instance, value);
        int version = eventVersion;
        if (messageBuilder.isBuilt) {
            messageBuilder.copyOnWrite();
            messageBuilder.isBuilt = false;
        }
        v1_2.E((v1_2) messageBuilder.instance, version);

        // A null exception skips both fields; otherwise the full printStackTrace text and the
        // class name, such as java.lang.IllegalStateException, are set.
        if ( e != null) {
            final Object cause = qn.a;
            final StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String stackTrace = writer.toString();
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            v1_2.z((v1_2) messageBuilder.instance, stackTrace);
            String className = e.getClass().getName();
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            v1_2.A((v1_2) messageBuilder.instance, className);
        }

        if (null != payload) {
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            v1_2.B((v1_2) messageBuilder.instance, payload);
        }

        if (null != identifier) {
            if (messageBuilder.isBuilt) {
                messageBuilder.copyOnWrite();
                messageBuilder.isBuilt = false;
            }
            v1_2.C((v1_2) messageBuilder.instance, identifier);
        }
        // The builder is handed over unfinished; t_2 receives it with eventCode and runs on
        // executor only after logTask completes.
        return this.logTask.continueWith(this.executor, new t_2(messageBuilder, eventCode));
    }
}
