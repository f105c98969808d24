/*
 * IOException subtype whose int argument is accepted but not kept.
 */
package ads.runtime;

import java.io.IOException;

public final class DataException extends IOException {
   public DataException(int exoPlaybackExceptionType) {}
}
