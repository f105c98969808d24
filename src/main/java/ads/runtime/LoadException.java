/*
 * IOException subtype with three constructors; in each, only message and cause reach IOException,
 * and the LoadSpec is not kept.
 */
package ads.runtime;

import java.io.IOException;

public class LoadException extends IOException {
   public LoadException(IOException cause, LoadSpec spec) {
      super(cause);
   }

   public LoadException(String message, LoadSpec spec) {
      super(message);
   }

   public LoadException(String message, IOException cause, LoadSpec spec) {
      super(message, cause);
   }
}
