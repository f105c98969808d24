/*
 * Both constructors pass the result of rm.y() to the superclass constructor and store nothing
 * themselves.
 */
package ads.runtime;

public final class RequestFactory extends com.google.android.gms.internal.ads.kx implements RequestConfig {

    public RequestFactory() {
        super(com.google.android.gms.internal.ads.rm.y());
    }

    public RequestFactory(final com.google.android.gms.internal.ads.mk options) {
        super(com.google.android.gms.internal.ads.rm.y());
    }
}
