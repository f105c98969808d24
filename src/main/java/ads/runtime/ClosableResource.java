/*
 * Abstract Closeable base with no members, so subclasses supply close.
 */
package ads.runtime;

import java.io.Closeable;

public abstract class ClosableResource implements Closeable {}
