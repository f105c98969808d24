package app.wrapper;

import android.os.IBinder;

import app.binder.BaseProxy;

/**
 * Proxy side; uses the same descriptor string as ObjectWrapperStub.
 */
public final class RemoteObjectWrapper extends BaseProxy implements ObjectWrapper {

    public RemoteObjectWrapper(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
