/*
 * Immutable grouping of an Executor, a TaskDispatcher and a jh handler, so they can be passed as
 * one value. The constructor takes the dispatcher before the handler.
 */
package ads.runtime;

import java.util.concurrent.Executor;

public final class ExecutorBundle {

  public final Executor executor;

  public final com.google.android.gms.internal.ads.jh handler;

  public final TaskDispatcher dispatcher;

  public ExecutorBundle(Executor executor, TaskDispatcher dispatcher, com.google.android.gms.internal.ads.jh handler) {
    this.executor = executor;
    this.handler = handler;
    this.dispatcher = dispatcher;
  }

}
