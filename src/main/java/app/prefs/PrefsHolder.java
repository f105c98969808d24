package app.prefs;

import android.content.SharedPreferences;

/**
 * The app's preferences file, the one BaseActivity opens, for code that has no activity at hand.
 */
public class PrefsHolder {
    /**
     * Null until the first BaseActivity's onCreate sets it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
}
