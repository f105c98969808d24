/*
 * PlaybackHandler implementation that adds no state or methods.
 */
package ads.runtime;

public final class EmptyHandler implements PlaybackHandler {
   public EmptyHandler() {
   }
}
