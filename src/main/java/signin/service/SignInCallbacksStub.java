package signin.service;

import binder.BaseStub;

/**
 * Binds the stub to the ISignInCallbacks interface descriptor.
 */
public abstract class SignInCallbacksStub extends BaseStub implements com.google.android.gms.signin.internal.a_2 {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
