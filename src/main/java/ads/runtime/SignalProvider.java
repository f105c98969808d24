/*
 * Interface with one method that returns an e2_2 value.
 */
package ads.runtime;

public interface SignalProvider {
  com.google.android.gms.internal.ads.e2_2 get();
}
