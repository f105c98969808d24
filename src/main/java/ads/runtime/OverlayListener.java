/*
 * Implements zzz so that zzg calls onOverlayClosed on each listener that the owner's listenerSet
 * visits through forEachListener.
 */
package ads.runtime;

import com.google.android.gms.ads.internal.overlay.zzz;

public final class OverlayListener implements zzz {
  public final OverlayController owner;

  @Override
  public final void zzg() {
    this.owner.listenerSet.forEachListener(
        given -> {
          OverlayEventListener listener = (OverlayEventListener) given;
          listener.onOverlayClosed();
        });
  }

  public OverlayListener(OverlayController owner) {
    this.owner = owner;
  }
}
