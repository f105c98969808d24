/*
 * Reads the Google account saved in the private "com.google.android.gms.signin" preferences
 * through one lazily created, process-wide instance. getInstance builds it under a static lock,
 * and getSignInAccount follows the stored default-account value to the entry holding that
 * account's encoded data and parses it.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class GoogleSignInCache {
    private static final String SHARED_PREFS_ID = "com.google.android.gms.signin";
    @GuardedBy("sLk")
    public static GoogleSignInCache instance;
    public static final Lock instanceLock = new ReentrantLock();
    public final Lock prefsLock = new ReentrantLock();
    @GuardedBy("mLk")
    public final SharedPreferences prefs;

    public GoogleSignInCache(Context context) {
        this.prefs = context.getSharedPreferences(SHARED_PREFS_ID, Context.MODE_PRIVATE);
    }

    public static GoogleSignInCache getInstance(Context context) {
        Objects.requireNonNull(context, "null reference");
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is kept rather than the caller's, so a passed-in
                // Activity is not held by the static instance.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    public final String getString(String key) {
        prefsLock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            prefsLock.unlock();
        }
    }

    public GoogleSignInAccount getSignInAccount() {
        String emailHash = getString("defaultGoogleSignInAccount");
        // For example, a default value of "abc" gives the key "googleSignInAccount:abc", and the
        // extra capacity of 20 covers that prefix and the colon. An empty or missing default skips
        // the second read.
        String encodedJson = TextUtils.isEmpty(emailHash) ? null : getString(new StringBuilder(String.valueOf(emailHash).length() + 20).append("googleSignInAccount").append(":").append(emailHash).toString());
        if (encodedJson != null) {
            // A parse failure is swallowed and treated like a missing entry, so the method returns
            // null.
            try { return GoogleSignInAccount.zab(encodedJson);
            } catch (JSONException e2) { }
        }
        return null;
    }
}
