/*
 * Concrete callbacks whose zab override ignores every zak response it receives.
 */
package signin.service;

import com.google.android.gms.signin.internal.zak;

public class SignInCallbacks extends SignInCallbacksStub {
    @Override
    public void zab(zak response) {
    }
}
