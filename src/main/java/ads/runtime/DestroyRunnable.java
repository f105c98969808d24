/*
 * Deferred teardown of a gg target whose action is picked by type when run executes; the
 * constructor stores the target identically for every type.
 */
package ads.runtime;

public final class DestroyRunnable implements Runnable {

    public final int type;


    public final com.google.android.gms.internal.ads.gg target;


    public DestroyRunnable(com.google.android.gms.internal.ads.gg target, int type) {
        this.type = type;
        switch (this.type) {
            case 1:
                this.target = target;
                break;
            case 2:
                this.target = target;
                break;
            case 3:
                this.target = target;
                break;
            default:
                this.target = target;
                break;
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.target.destroy();
                return;
            case 1:
                this.target.destroy();
                return;
            case 2:
                this.target .destroy();
                return;
            // Every type other than 0, 1 and 2 lands here, so type 3 or -1 calls A() instead of
            // destroy().
            default:
                this.target .A();
                return;
        }
    }
}
