package base;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: gives each one the app's settings file (the same one that
 * app.prefs.PrefsHolder and AdsPreferences use) and an editor for it.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "AdsData";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        app.prefs.PrefsHolder.prefs = prefs;
        super.onCreate(savedInstanceState);
    }
}
