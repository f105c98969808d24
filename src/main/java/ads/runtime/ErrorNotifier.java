/*
 * Shared action that calls onFailed on an AdEventListener with AdErrors.create(new ErrorCause(1),
 * 1003).
 */
package ads.runtime;

public final class ErrorNotifier implements ListenerAction {
  public static final ErrorNotifier INSTANCE = new ErrorNotifier();

  @Override
  public final void dispatchTo(Object obj) {
    ((AdEventListener) obj).onFailed(AdErrors.create(new ErrorCause(1), 1003));
  }
}
