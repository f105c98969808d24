/*
 * Turns a binder for the update service into an AppUpdateServiceInterface, and returns null for a
 * null binder. The shared INSTANCE keeps no state.
 */
package app.update;

import internal.AppUpdateServiceInterface;
import internal.AppUpdateServiceProxy;
import internal.Converter;
import internal.ServiceVersion;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Converts a binder into the app update service interface.
 */
public final class ServiceInterfaceConverter implements Converter {
    public static final ServiceInterfaceConverter INSTANCE = new ServiceInterfaceConverter();

    @Override
    public final Object convert(IBinder iBinder) {
        int version = ServiceVersion.version;
        if (iBinder == null) {
            return null;
        }
        // When the binder lives in this process, queryLocalInterface returns the service object
        // itself and it is used directly. Otherwise calls go through an AppUpdateServiceProxy
        // wrapped around the binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        if (queryLocalInterface instanceof AppUpdateServiceInterface) {
            return (AppUpdateServiceInterface) queryLocalInterface;
        }
        return new AppUpdateServiceProxy(iBinder);
    }
}
