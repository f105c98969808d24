/*
 * Exposes one shared instance and one shared Fallback strategy as static fields.
 */
package app.singleton;

public class SingletonHolder<R> implements Token<R> {

    public static final SingletonHolder<?> shared = new SingletonHolder<>();

    public static class Fallback<R> implements Strategy<R> {
    }

    public static final Strategy<?> fallback = new Fallback<>();
}
