/*
 * Holds a task, an API index and an API object, each set once in the constructor.
 */
package app.ads.task;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.internal.t_2;

public final class ApiCallSpec {

    public final int apiIndex;
    public final t_2 task;
    public final b_2<?> api;

    public ApiCallSpec(t_2 task, int apiIndex, b_2<?> api) {
        this.task = task;
        this.apiIndex = apiIndex;
        this.api = api;
    }
}
