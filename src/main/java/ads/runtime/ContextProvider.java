/*
 * Supplies the Android Context and Activity that callers need.
 */
package ads.runtime;

import android.app.Activity;
import android.content.Context;

public interface ContextProvider {
    Context getContext();
    Activity getActivity();
}
