/*
 * Builds one process-wide executor when the class loads, with two threads from NamedThreadFactory
 * and an unbounded queue, so extra tasks wait instead of being rejected.
 */
package app.ads.task;

import app.threading.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared executor for background work of the API client.
 */
public final class GacExecutors {

    public static final ExecutorService executor;

    static {
        NamedThreadFactory threadFactory = new NamedThreadFactory("GAC_Executor", 0);
        ThreadPoolExecutor tmp;
        tmp = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets even the two core threads exit after 60 idle seconds.
        tmp.allowCoreThreadTimeOut(true);
        // The wrapper keeps callers from casting back to the pool to reconfigure it.
        executor = Executors.unconfigurableExecutorService(tmp);
    }
}
