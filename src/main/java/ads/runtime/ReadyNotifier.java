/*
 * Calls every listener's onReady() at most once. The notified flag, read and written inside a
 * synchronized method, makes every later call do nothing.
 */
package ads.runtime;

import java.util.Set;

public final class ReadyNotifier extends com.google.android.gms.internal.ads.hh {
    public boolean notified = false;

    public ReadyNotifier(Set set) {
        super(set);
    }

    public final synchronized void notifyListeners() {
        if (!this.notified) {
            r0(listener -> ((ReadyListener) listener).onReady());
            // The flag is set only after the listeners have been called, so if a listener throws,
            // the flag stays false and a later call notifies again.
            this.notified = true;
        }
    }
}
