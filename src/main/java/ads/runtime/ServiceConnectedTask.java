/*
 * Finishes connecting to the overlay service once its binder arrives. It turns the binder into the
 * service interface and stores it on the connection's client. It then registers the client's death
 * recipient on that binder, marks the client as no longer connecting, and runs and empties the
 * tasks queued while the connection was pending. Every step reads the client again through
 * this.connection.client, so they all act on the same client object.
 */
package ads.runtime;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public final class ServiceConnectedTask extends ServiceTask {
    public final IBinder binder;
    public final OverlayServiceConnection connection;

    public ServiceConnectedTask(OverlayServiceConnection connection, IBinder binder) {
        super();
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        com.google.android.gms.internal.ads.jn overlayService;
        OverlayServiceClient client = (OverlayServiceClient) this.connection.client;
        IBinder serviceBinder = this.binder;
        if (serviceBinder == null) {
                overlayService = null;
         } else {
            // When the binder belongs to this process, queryLocalInterface returns its local
            // object under this descriptor. Otherwise the binder is wrapped in a new in object.
            IInterface localInterface = serviceBinder.queryLocalInterface("com.google.android.play.core.lmd.protocol.ILmdOverlayService");
            if (localInterface instanceof com.google.android.gms.internal.ads.jn) {
                overlayService = (com.google.android.gms.internal.ads.jn) localInterface;
             } else {
                overlayService = new com.google.android.gms.internal.ads.in(serviceBinder);
             }
         }
        client.service = overlayService;
        OverlayServiceClient linkedClient = (OverlayServiceClient) this.connection.client;
        linkedClient.logger.info("linkToDeath");
        try {
            // A RemoteException here, which linkToDeath throws when the remote binder has already
            // died, is logged, and the rest of the setup still runs.
            linkedClient.service.asBinder().linkToDeath(linkedClient.deathRecipient, 0);
        } catch (RemoteException e) {
            linkedClient.logger.error(e, "linkToDeath failed");
        }
        OverlayServiceClient readyClient = (OverlayServiceClient) this.connection.client;
        // The flag is cleared before the queue is drained, so the queued tasks run with connecting
        // already false.
        readyClient.connecting = false;
        // Tasks run in queue order on this thread. The list is cleared only after the loop
        // finishes.
        for (Runnable task : (List<Runnable>) readyClient.pendingTasks) {
            task.run();
        }
        ((OverlayServiceClient) this.connection.client).pendingTasks.clear();
    }
}
