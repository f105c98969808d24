package app.ads.task;

/**
 * Base class for operations run against a client connection.
 */
public abstract class ClientOperation {
    /**
     * Connection this operation runs against.
     */
    public final GoogleClientConnection client;

    public ClientOperation(GoogleClientConnection client) {
        this.client = client;
    }

    /**
     * Runs the operation on client.
     */
    public abstract void execute();
}
