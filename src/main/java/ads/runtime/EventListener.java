/*
 * Player event listener that sends message 22 through its owner's player host on every callback.
 */
package ads.runtime;

public final class EventListener implements PlayerEventListener {
   public final PlaylistManager owner;
   public EventListener(PlaylistManager owner) {
      this.owner = owner;
   }

   /**
    * Ignores the player and flags: any batch of events triggers one send(22); the owner's
    * playerHost must be a bz whose j is a MessageSender.
    */
   @Override
   public final void onEvents(com.google.android.gms.internal.ads.f00 player, EventFlags flags) {
      ((MessageSender)((com.google.android.gms.internal.ads.bz)this.owner.playerHost).j).send(22);
   }
}
