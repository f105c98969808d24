package app.singleton;

/**
 * Marker interface with no members, typed by R like Token; SingletonHolder's fallback implements it.
 */
public interface Strategy<R> {
}
