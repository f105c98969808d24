/*
 * Holds a list of items: either a caller's list, kept by reference, or an immutable one-element
 * list made from a collector.
 */
package ads.runtime;

import java.util.Collections;
import java.util.List;

public final class SignalBundle {
    public final List items;

    public SignalBundle(BaseCollector collector) {
        this.items = Collections.singletonList(com.google.android.gms.internal.ads.io.j(collector));
    }

    public SignalBundle(List list) {
        this.items = list;
    }
}
