/*
 * Empty marker interface, typed by the RawState it is built from.
 */
package app.platform2;

public interface PlatformState<T extends RawState> {
}
