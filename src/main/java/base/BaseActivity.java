package base;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsHolder;

/**
 * Base of the app's screens: gives each one the app's settings file (the one AdsPreferences
 * uses) and an editor for it, and hands the file to app.prefs.PrefsHolder for code without an
 * activity.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "AdsData";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs from it, such as fragment restore, can
        // already use prefs.
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        // Each new screen overwrites these. All screens open the same file, so the prefs stay the
        // same and only the editor instance changes.
        PrefsHolder.prefs = prefs;
        PrefsHolder.prefsEditor = editor;
        super.onCreate(savedInstanceState);
    }
}
