/*
 * Acts as an event callback, a listener action and a match scorer over a single delegate, whose
 * type is fixed by the constructor used. Each method casts delegate to the type it needs. Calling
 * a method that doesn't fit the constructor that was used throws ClassCastException.
 */
package ads.runtime;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class MultiTypeAdapter implements EventCallback, ListenerAction, MatchScorer {

  public final Object delegate;

  @Override
  public int score(Object o) {
    MatchInput input = (MatchInput) delegate;
    Pattern compile = com.google.android.gms.internal.ads.xz.a;

    com.google.android.gms.internal.ads.uz matcher = (com.google.android.gms.internal.ads.uz) o;
    try {
      // Returns 1 on a match and 0 on no match. If matching throws MatchException, it returns -1.
      return matcher.c(input) ? 1 : 0;
    } catch (MatchException e) {
      return -1;
    }
  }

  public MultiTypeAdapter(com.google.android.gms.internal.ads.az az) {
    this.delegate = az;
  }

  @Override
  public void dispatchTo(Object o) {
    ((AdEventListener) o).onLoaded((LoadedAd) delegate);
  }

  public MultiTypeAdapter(MatchInput input) {
    this.delegate = input;
  }

  public MultiTypeAdapter(LoadedAd loadedAd) {
    this.delegate = loadedAd;
  }

  @Override
  public void handle(Object o, EventPayload payload) {
    AdEventListener listener = (AdEventListener) o;
  }

  public MultiTypeAdapter(int size) {
    // The map's initial capacity is the value k returns for size.
    this.delegate = new LinkedHashMap(androidx.activity.m_2.k(size));
  }

  public MultiTypeAdapter() {
    EmptyValue defaultValue = EmptyValue.INSTANCE;
    this.delegate = defaultValue;
  }
}
