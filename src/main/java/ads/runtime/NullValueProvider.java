/*
 * PayloadSource whose get always returns null. The constructor keeps neither argument.
 */
package ads.runtime;

public final class NullValueProvider implements PayloadSource {
  public NullValueProvider(ComponentModule wrapper, int index) {
  }

  @Override
  public final Object get() {
    return null;
  }
}
