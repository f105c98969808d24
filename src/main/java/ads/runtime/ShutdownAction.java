/*
 * Runs one of two teardown steps chosen by which constructor built it: an eh target gets h cleared
 * and t0(0L) called while its lock is held, and a gg target has zzb() called on zzN() when that is
 * not null.
 */
package ads.runtime;

public final class ShutdownAction implements LifecycleCallback {
    public final int mode;
    public final Object target;

    public ShutdownAction(com.google.android.gms.internal.ads.gg base) {
        this.mode = 1;
        this.target = base;
    }



    public ShutdownAction(com.google.android.gms.internal.ads.eh manager) {
        this.mode = 0;
        this.target = manager;
    }

    @Override
    public final void onEvent() {
        switch (this.mode) {
            case 0:
                com.google.android.gms.internal.ads.eh managerRef = (com.google.android.gms.internal.ads.eh) this.target;
                // Locking the eh itself makes both writes happen as one step for others
                // synchronizing on it.
                synchronized (managerRef) {

                    managerRef.h = false;
                    managerRef.t0(0L);
                }
                break;
            default:
                com.google.android.gms.internal.ads.gg adView = (com.google.android.gms.internal.ads.gg) this.target;

                if (adView.zzN() != null) {
                    adView.zzN().zzb();
                }
                break;
        }
    }
}
