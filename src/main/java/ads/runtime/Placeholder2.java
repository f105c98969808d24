/*
 * Class with no fields and a no-argument constructor.
 */
package ads.runtime;

public final class Placeholder2 {
   public Placeholder2() {
   }
}
