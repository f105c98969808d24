/*
 * Signals that a Feature is not available; the message is built lazily from the feature's string
 * form, for example "Missing null" when feature is null.
 */
package app.api.status;

import com.google.android.gms.common.Feature;

public final class UnsupportedFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public UnsupportedFeatureException(Feature feature) {
        super();
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        String valueOf = String.valueOf(this.feature);
        return "Missing ".concat(valueOf);
    }
}
