/*
 * Lazily creates a single shared DensityHolder on the first getInstance call, passing a fresh
 * IntSetting(2) and x5_2(4); later calls return that stored instance without building new
 * arguments.
 */
package ads.runtime;

import common.IntSetting;

public final class DensityHolder {
    public DensityListener listener;
    public float density;
    public static DensityHolder instance;
    public DensityScheduler scheduler;

    public DensityHolder(com.google.android.gms.internal.ads.x5_2 options, IntSetting setting) {
    }
    public static DensityHolder getInstance() {
        if (instance == null) {
            final IntSetting handler = new IntSetting(2);
            final com.google.android.gms.internal.ads.x5_2 builder = new com.google.android.gms.internal.ads.x5_2(4);
            instance = new DensityHolder(builder, handler);
        }
        return instance;
    }




}
