/*
 * Thin wrapper over the PackageManager of one stored context that answers package metadata queries
 * and reports whether the process calling through Binder is an instant app.
 */
package app.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.google.android.gms.common.wrappers.InstantApps;

public class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        // The ApplicationInfo is resolved with no flags first, so an unknown package throws
        // NameNotFoundException before any label lookup.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // When the caller is this same process, the question concerns this app and goes through
        // InstantApps.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(context);
        } else {
            // For another caller the package name comes from its uid, which needs Android O or
            // later; below O, or when the uid has no name, the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String nameForUid2 = context.getPackageManager().getNameForUid(Binder.getCallingUid());
                if (nameForUid2 != null) {
                    return context.getPackageManager().isInstantApp(nameForUid2);
                }
            }
            return false;
        }
    }
}
