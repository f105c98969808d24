/*
 * Binder interface for the IObjectWrapper descriptor. Its stub's asInterface turns a binder into
 * an ObjectWrapper: a null binder gives null, and a local object that already implements the
 * interface is returned as it is. Otherwise the binder is wrapped in a RemoteObjectWrapper proxy.
 * The stub and the proxy must use the same descriptor string for the local lookup to match.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.base.zab;

public interface ObjectWrapper extends android.os.IInterface {

    public static abstract class ObjectWrapperStub extends zab implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            ObjectWrapper objectWrapper;
            if (iBinder == null) {
                objectWrapper = null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                if (queryLocalInterface instanceof ObjectWrapper) {
                    objectWrapper = (ObjectWrapper) queryLocalInterface;
                } else {
                    objectWrapper = new RemoteObjectWrapper(iBinder);
                }
            }
            return objectWrapper;
        }
    }
}
