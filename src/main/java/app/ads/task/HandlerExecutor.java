/*
 * Runs tasks through an Android Handler, which the one-argument constructor binds to the main
 * looper. Mode 1 runs a task inline when execute is called on the main thread and posts it
 * otherwise. Every other mode always posts, so the task runs later on the handler's looper thread.
 */
package app.ads.task;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.internal.util.zzf;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;

import java.util.concurrent.Executor;

/**
 * Executor that posts work to a handler, in mode 1 running directly when already on the main thread.
 */
public final class HandlerExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    /**
     * Creates an executor posting to the main looper.
     */
    public HandlerExecutor(int mode) {
        this.mode = mode;
        // Only mode 4 gets a plain Handler; every other mode, including mode 1, gets a zzf.
        if (mode != 4) {
            handler = new zzf(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The handler is stored as given for every mode; the mode matters only in execute.
     */
    public HandlerExecutor(Handler handler, int mode) {
        this.mode = mode;
        switch (mode) {

            case 2:
                this.handler = handler;
                break;
            case 3:
                this.handler = handler;
                break;
            default:
                this.handler = handler;
                break;
        }
    }

    @Override
    public final void execute(Runnable runnable) {

        switch (mode) {
            case 0:
                handler.post(runnable);
                break;

            case 1:
                // On the main thread the task runs inline; failures are reported before being rethrown
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    try {
                        runnable.run();
                    } catch (Throwable throwable) {
                        zzt.zzp();
                        zzs.zzI(zzt.zzo().e, throwable);
                        throw throwable;
                    }
                } else {
                    // Off the main thread, mode 1 posts like the other modes, so the task never
                    // runs on the calling thread.
                    handler.post(runnable);
                }
                break;

            case 2:
                handler.post(runnable);
                break;

            case 3:
                handler.post(runnable);
                break;

            default:
                handler.post(runnable);
                break;
        }
    }
}
