/*
 * Sends one request to a service obtained through a Google Play services client and puts the reply
 * on a queue for whoever reads results. The constructor starts a HandlerThread, builds the client
 * on its looper with this object as connection callback and failure listener, then starts
 * connecting. onConnected sends version, package name and payload in a Parcel and queues the
 * parsed reply. A failed or suspended connection queues emptyResponse instead. Outcomes are logged
 * with the time elapsed since startTime.
 */
package ads.runtime;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzfoo;
import com.google.android.gms.internal.ads.zzfoq;

import java.util.concurrent.LinkedBlockingQueue;

public final class GassClient implements com.google.android.gms.common.internal.b_2.a_2,
        com.google.android.gms.common.internal.b_2.b_3 {
    public final int version;
    public final EventLogger logger;
    public final long startTime;
    public final LinkedBlockingQueue results;
    public final HandlerThread thread;
    public final String payload;
    public final String packageName;
    public final com.google.android.gms.internal.ads.bn client;

    public GassClient(Context context, int flags, int version, String packageName, String payload, EventLogger logger) {
        this.version = version;
        this.payload = payload;
        this.packageName = packageName;
        this.logger = logger;
        this.thread = new HandlerThread("GassDGClient");
        // The thread must be started before getLooper is called below, because HandlerThread
        // returns no looper for a thread that has not started.
        this.thread.start();
        this.startTime = System.currentTimeMillis();
        this.client = new com.google.android.gms.internal.ads.bn(context, this.thread.getLooper(), this, this, 19621000);
        // Created before connecting, because the connection callbacks put their result into this
        // queue.
        this.results = new LinkedBlockingQueue();
        this.client.checkAvailabilityAndConnect();
    }

    /**
     * Fixed reply queued when the connection fails or is suspended, so a reader of results still
     * receives an object.
     */
    public static zzfoq emptyResponse() {
        return new zzfoq(1, null, 1);
    }

    /**
     * Disconnects only while the client is connected or still connecting, and does nothing when
     * there is no client.
     */
    public final void disconnectClient() {
        com.google.android.gms.common.internal.b_2 connection = this.client;
        if (connection == null) {
            return;
        }
        if (connection.isConnected() || this.client.isConnecting()) {
            this.client.disconnect();
        }
    }

    /**
     * Logs elapsed time from start to now. For example, a start of 1000 and a current time of 1250
     * logs 250. The exception may be null.
     */
    public final void logLatency(int code, long start, Exception exception) {
        this.logger.logException(code, System.currentTimeMillis() - start, exception);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        com.google.android.gms.internal.ads.r3_2 service = null;
        // If either exception occurs here, service stays null and no request is sent.
        try {
            service = this.client.s();
        } catch (IllegalStateException | DeadObjectException ignored) {
        }
        if (service != null) {
            try {
                zzfoo request = new zzfoo(this.version, this.packageName, this.payload);
                Parcel data = service.u0();
                ParcelHelper.writeParcelable(data, request);
                // The reply is read and recycled before the result is queued.
                Parcel reply = service.B0(3, data);
                zzfoq response = (zzfoq) ParcelHelper.readParcelable(reply, zzfoq.CREATOR);
                reply.recycle();
                logLatency(5011, this.startTime, null);
                // The queue is an unbounded LinkedBlockingQueue, so put adds the reply without
                // waiting for space.
                this.results.put(response);
            } catch (Throwable error) {
                // Any failure in building, sending or parsing is logged with its own code and
                // wrapped in an Exception. In that case no reply is queued.
                logLatency(2010, this.startTime, new Exception(error));
            } finally {
                // Runs on success and failure alike, so the client is disconnected and the
                // HandlerThread stops after the single call.
                disconnectClient();
                this.thread.quit();
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            logLatency(4012, this.startTime, null);
            // An interrupted put is swallowed, and then no reply reaches the queue.
            this.results.put(emptyResponse());
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        try {
            logLatency(4011, this.startTime, null);
            this.results.put(emptyResponse());
        } catch (InterruptedException ignored) {
        }
    }
}
