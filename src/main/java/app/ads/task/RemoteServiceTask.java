/*
 * Builds a set from the manager's client options and passes it to each client's getRemoteService.
 * applyRemoteServices stores the set in the remote manager's r first, then reads it back from
 * there for every client in list order. The assignment must therefore come before the loop.
 */
package app.ads.task;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.internal.c_2;

import settings.ApiSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class RemoteServiceTask extends ApiTask {

    public final ArrayList<a_2.f_2> apiList;

    public final k_2 apiManager;

    public RemoteServiceTask(k_2 manager, ArrayList clients) {
        super(manager);
        this.apiManager = manager;
        this.apiList = clients;
    }

    @Override
    public final void applyRemoteServices() {
        k_2 mgr = this.apiManager;
        m_2 remoteMgr = mgr.a.o;
        c_2 rootOptions = mgr.r;
        Set scopes;
        // With no options in r, the set is empty. Otherwise it starts as a copy of r.b. Each key
        // of r.d whose b is not found in a.i must have a non-null option value.
        if (rootOptions == null) {
            scopes = Collections.emptySet();
        } else {
            HashSet h = new HashSet(rootOptions.b);
            Map optionsMap = mgr.r.d;
            for (Object key : optionsMap.keySet()) {
                a_2 apiRef = (a_2) key;
                if (!mgr.a.i.containsKey(apiRef.b)) {
                    Objects.requireNonNull((ApiSettings) optionsMap.get(apiRef));
                    h.addAll(null);
                }
            }
            scopes = h;
        }
        remoteMgr.r = scopes;
        int size = this.apiList.size();
        int i = 0;
        // Each pass reads the set back from child.a.o.r rather than from the local variable. Since
        // child is the same manager, each client receives the set that was just stored.
        while (i < size) {
            Object val = this.apiList.get(i);
            k_2 child = this.apiManager;
            m_2 m = child.a.o;
            Set scopeList = m.r;
            a_2.f_2 iface = (a_2.f_2) val;
            iface.getRemoteService(child.o, scopeList);
            i = i + 1;
        }
    }
}
