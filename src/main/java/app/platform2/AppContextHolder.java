/*
 * Wraps an Android Context as the platform's context provider, held in a public mutable field.
 */
package app.platform2;

import android.content.Context;

public class AppContextHolder implements AndroidContextProvider {
    public Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
