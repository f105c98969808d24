/*
 * Holds the j_2 passed to its constructor and one static f_2 built from the name
 * "DiscoveryManager" and false.
 */
package cast.discovery;

import com.google.android.gms.cast.framework.j_2;
import com.google.android.gms.cast.internal.f_2;

public class DiscoveryManager {
    public static final f_2 logger = new f_2("DiscoveryManager", false);
    public final j_2 options;

    public DiscoveryManager(j_2 options) {
        this.options = options;
    }
}
