/*
 * A hook with an empty body; the platform argument is ignored.
 */
package app.platform2;

import hooks.PlatformHook;

public class NoOpPlatformHook implements PlatformHook {
    public NoOpPlatformHook(GenericPlatform genericPlatform) {
    }
}
