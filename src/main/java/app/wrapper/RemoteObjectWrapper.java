package app.wrapper;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

/**
 * Proxy that wraps a remote IBinder under the IObjectWrapper descriptor, and is used by
 * asInterface when no local object is found.
 */
public final class RemoteObjectWrapper extends zaa implements ObjectWrapper {

    public RemoteObjectWrapper(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
