/*
 * Subclass of IntHolder that passes its value straight to the parent.
 */
package ads.runtime;

public final class IntWrapper extends IntHolder {
   public IntWrapper(int value) {
      super(value);
   }
}
