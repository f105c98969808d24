/*
 * Final ClientAdapter whose superclass constructor receives null for both of its arguments.
 */
package app.ads.task;

public final class DefaultClientAdapter extends ClientAdapter {

    protected DefaultClientAdapter() {
        super(null, null);
    }
}
