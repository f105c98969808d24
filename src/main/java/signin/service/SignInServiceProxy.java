package signin.service;

import android.os.IBinder;

import binder.BaseProxy;

/**
 * Binder proxy whose calls carry the ISignInService descriptor.
 */
public final class SignInServiceProxy extends BaseProxy {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }
}
