/*
 * Static helpers that read and write strings and booleans in the private "AdsData"
 * shared-preferences file; each write uses commit(), so it is saved on the calling thread before
 * the method returns.
 */
package app.ads;

import android.content.Context;

public class AdsPreferences {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("AdsData", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("AdsData", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * putBoolean takes a primitive, so a null value throws NullPointerException when unboxed.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        context.getSharedPreferences("AdsData", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * defaultValue is unboxed as well, so null throws; the stored primitive is boxed again on
     * return.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return context.getSharedPreferences("AdsData", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
