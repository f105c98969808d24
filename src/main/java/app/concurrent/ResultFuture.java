/*
 * Future type that adds no methods of its own.
 */
package app.concurrent;

import java.util.concurrent.Future;

public interface ResultFuture<V> extends Future<V> {
}
