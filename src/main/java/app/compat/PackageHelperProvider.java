/*
 * Hands out one shared PackageHelper, created lazily under a lock on the provider instance.
 */
package app.compat;

import android.content.Context;

public class PackageHelperProvider {
    public static PackageHelperProvider instance = new PackageHelperProvider();
    public PackageHelper packageHelper = null;

    public static PackageHelper getPackageHelper(Context context) {
        PackageHelperProvider provider = instance;
        synchronized (provider) {
            // Only the first call's context is used: its application context when non-null, else
            // the context itself; later contexts are ignored.
            if (provider.packageHelper == null) {
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                PackageHelper sdkHelper;
                sdkHelper = new PackageHelper(applicationContext);
                provider.packageHelper = sdkHelper;
            }
            return provider.packageHelper;
        }
    }
}
