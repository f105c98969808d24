/*
 * Generic marker interface with no methods, implemented by SingletonHolder.
 */
package app.singleton;

public interface Token<R> {
}
