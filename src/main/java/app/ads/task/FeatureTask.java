/*
 * Abstract t_2 subclass that passes its integer id to the superclass; subclasses must implement an
 * availability check and a Feature array lookup for a given p_2 client.
 */
package app.ads.task;

import com.google.android.gms.common.Feature;

public abstract class FeatureTask extends com.google.android.gms.common.api.internal.t_2 {
    public FeatureTask(int futureId) {
        super(futureId);
    }

    public abstract boolean isAvailable(com.google.android.gms.common.api.internal.p_2<?> client);

    public abstract Feature[] getAvailableFeatures(com.google.android.gms.common.api.internal.p_2<?> client);
}
