/*
 * Creates threads through the platform default factory and renames them from a shared prefix and
 * an atomic counter; the kind given at construction picks the naming style.
 */
package app.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import runnables.WrappedRunnable;

public class NamedThreadFactory implements ThreadFactory {
    // Kind 0 wraps the runnable and names threads "prefix[n]"; other kinds name them "prefix-counter".
    public final int kind;
    public final String namePrefix;
    public final AtomicInteger counter;
    public final ThreadFactory delegate;

    public NamedThreadFactory(String namePrefix, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.counter = new AtomicInteger();
            this.delegate = Executors.defaultThreadFactory();
            this.namePrefix = namePrefix;
            return;
        }
        this.delegate = Executors.defaultThreadFactory();
        // Kind 1 starts counting at 1, and every other kind starts at 0.
        this.counter = new AtomicInteger(1);
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread newThread = this.delegate.newThread(new WrappedRunnable(runnable));
                String str = this.namePrefix;
                // getAndIncrement gives each call a distinct number; for example, prefix "worker"
                // yields "worker[0]", then "worker[1]".
                int andIncrement = this.counter.getAndIncrement();
                // The 13 extra characters fit the two brackets plus any int, which is at most 11
                // characters, as in -2147483648.
                StringBuilder sb = new StringBuilder(str.length() + 13);
                sb.append(str);
                sb.append("[");
                sb.append(andIncrement);
                sb.append("]");
                newThread.setName(sb.toString());
                return newThread;
            default:
                Thread defaultThread = this.delegate.newThread(runnable);
                // The counter's current value is appended as text; for example, kind 1 with prefix
                // "io" gives "io-1".
                defaultThread.setName(this.namePrefix + "-" + this.counter);
                return defaultThread;
        }
    }
}
