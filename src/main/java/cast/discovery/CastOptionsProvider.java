/*
 * Contract for supplying Cast framework options and the session providers to register, each built
 * from a Context.
 */
package cast.discovery;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public interface CastOptionsProvider {

    List<SessionProvider> getSessionProviders(Context context);

    CastOptions getCastOptions(Context context);
}
