/*
 * Runs one of two steps for a MobileAdsInitializer, chosen by mode. Mode 0 finishes
 * initialization: it sends the init_finished event at most once under the reporter's lock, then
 * notifies listeners and sets initialized. Any other mode handles a timeout: under the
 * initializer's lock, and only if it hasn't completed, it records a failed status, reports it,
 * notifies listeners and fails the init future.
 */
package ads.runtime;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbrq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskRunnable implements Runnable {
   public final int mode;
   public final MobileAdsInitializer owner;
   /**
    * Both branches store the owner the same way; mode only selects the step in run.
    */
   public TaskRunnable(MobileAdsInitializer owner, int mode) {
      this.mode = mode;
      if (mode != 1) {
         this.owner = owner;
      } else {
         this.owner = owner;
      }

   }

   @Override
   public final void run() {
      if (this.mode != 0) {
         MobileAdsInitializer initializer = this.owner;
         synchronized(initializer) {
            // The completed check under the initializer's lock keeps a timeout from overriding an
            // initialization that already finished.
            if (!initializer.completed) {
               // Narrowed to int; a gap above Integer.MAX_VALUE would wrap around.
               int elapsed = (int)(zzt.zzB().b() - initializer.startTimeMs);
               initializer.adapterStatuses.put("com.google.android.gms.ads.MobileAds", new zzbrq("com.google.android.gms.ads.MobileAds", false, elapsed, "Timeout."));
               initializer.initReporter.recordStatus("com.google.android.gms.ads.MobileAds", "timeout");
               initializer.listeners.notifyListeners(new AdapterStatusUpdate("com.google.android.gms.ads.MobileAds", "timeout", 2));
               // Failing the future last means listeners and the reporter already hold the timeout
               // status when waiters are released.
               initializer.initFuture.setException(new Exception());
            }
         }
      } else {
         MobileAdsInitializer initializer = this.owner;
         InitReporter reporter = initializer.initReporter;
         synchronized(reporter) {
            if ((Boolean)zzay.zzc().a(AdFlags.initEventsEnabled)) {
               // The reported flag, checked and set under the reporter's lock, makes sure the
               // event goes out only once even if this runs again.
               if (!(Boolean)zzay.zzc().a(AdFlags.initEventsDeferred) && !reporter.reported) {
                  Map event = reporter.createEvent();
                  ((HashMap)event).put("action", "init_finished");
                  reporter.pendingEvents.add(event);
                  // Sends every queued event, including the one just added, with false as the
                  // second argument; the queue is not cleared here.
                  for (Map pending : (List<Map>)reporter.pendingEvents) {
                     reporter.sink.send(pending, false);
                  }
                  reporter.reported = true;
               }
            }
         }

         // Runs outside the reporter lock, so listeners are notified even when the flags suppress
         // the event.
         initializer.listeners.notifyListeners(listener -> ((InitListener)listener).onInitialized());
         initializer.initialized = true;
      }
   }
}
