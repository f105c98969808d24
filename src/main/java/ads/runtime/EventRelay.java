/*
 * Turns load lifecycle callbacks into event objects: each of the four Listener methods wraps the
 * given item in its own event type, and for errors the Throwable too, then passes it to the
 * inherited r0 method. The Set given to the constructor goes straight to the superclass.
 */
package ads.runtime;

import java.util.Set;

public final class EventRelay extends com.google.android.gms.internal.ads.hh implements Listener
{
    public EventRelay(final Set set) {
        super(set);
    }
    
    @Override
    public final void onLoadStarted(final com.google.android.gms.internal.ads.mm item) {
        this.r0(new LoadStartedEvent(item));
    }
    
    @Override
    public final void onLoadError(final com.google.android.gms.internal.ads.mm item, final Throwable t) {
        this.r0(new LoadErrorEvent(item, t));
    }
    
    @Override
    public final void onLoadCompleted(final com.google.android.gms.internal.ads.mm item) {
        // Completion uses the fk event type rather than a class declared in this package.
        this.r0(new com.google.android.gms.internal.ads.fk(item));
    }
    
    @Override
    public final void onLoadCanceled(final com.google.android.gms.internal.ads.mm item) {
        this.r0(new LoadCanceledEvent(item));
    }
}
