/*
 * Shared Checker whose isValid accepts exactly 0, 1, 2 and 3 and rejects every other int,
 * negatives included.
 */
package ads.runtime;

public final class ValidTypeChecker implements Checker {
  public static final Checker INSTANCE = new ValidTypeChecker();

  @Override
  public final boolean isValid(int source) {
      switch (source) {
          case 0:
          case 1:
          case 2:
          case 3:
              return true;
          default:
              return false;
      }
  }
}
