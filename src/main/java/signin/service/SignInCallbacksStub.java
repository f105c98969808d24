/*
 * Passes the ISignInCallbacks interface name to the zab base; concrete subclasses supply the zae
 * methods.
 */
package signin.service;

import com.google.android.gms.internal.base.zab;
import com.google.android.gms.signin.internal.zae;

public abstract class SignInCallbacksStub extends zab implements zae {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
