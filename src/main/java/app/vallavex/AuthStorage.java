/*
 * Implements AuthStorageProvider by keeping the callback passed at construction; the Context
 * argument is not stored.
 */
package app.vallavex;

import android.content.Context;

import app.platform2.AuthStorageProvider;

public class AuthStorage implements AuthStorageProvider {
    public final AuthStorageCallback callback;

    public interface AuthStorageCallback {
    }

    public AuthStorage(Context context, AuthStorageCallback authStorageCallback) {
        this.callback = authStorageCallback;
    }
}
