/*
 * Wraps work in a PipelineFuture tied to a pipeline and a tag object, always with EMPTY_INPUT and
 * an empty list.
 */
package ads.runtime;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class FutureFactoryKt {

    public static final PipelineFuture createFuture(Callable callable, ListeningExecutor executor, Object obj, TaskPipeline pipeline) {
        // The callable is submitted right away, before the PipelineFuture exists; wrapFuture
        // instead wraps an existing result without submitting anything.
        return new PipelineFuture(pipeline, obj, TaskPipeline.EMPTY_INPUT, Collections.emptyList(), executor.submit(callable));
    }

    public static final PipelineFuture wrapFuture(ListenableResult result, Object obj, TaskPipeline pipeline) {
        return new PipelineFuture(pipeline, obj, TaskPipeline.EMPTY_INPUT, Collections.emptyList(), result);
    }

    public static final PipelineFuture createFutureFromSource(com.google.android.gms.internal.ads.lm source, ListeningExecutor executor, Object obj, TaskPipeline pipeline) {
        return createFuture(new SourceCallable(source), executor, obj, pipeline);
    }
}
