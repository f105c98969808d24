/*
 * Holds seven slots typed Object and offers four constructors that fill them in different ways,
 * plus listener notifications. As a q_2, zza_2 builds a z0_2 by calling zza_2 on five slots and
 * passing the other two through p_2.a. notifyStart and notifyStop treat listeners as a Set of e_2
 * and call a() or b() on each entry while holding a lock on that set; any entry that throws is
 * logged and skipped. In the ContextHolder constructor each provider is built from earlier slots
 * and wrapped in p_2 unless it already is one. Which methods work depends on which constructor
 * filled the slots.
 */
package app.events;

import a9.p_2;
import a9.q_2;

import android.webkit.WebView;

import app.update.AppIdProvider;
import app.update.ContextHolder;
import app.update.ContextProvider;
import app.update.ManagerProvider;
import app.update.ServiceProvider;
import app.update.SwitchFactory;
import app.update.SwitchProvider;

import app.cymeren.WhisperLog;

import com.google.android.gms.internal.ads.sm;
import com.google.android.play.core.assetpacks.k_2;

import ads.runtime.uw0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import o3.e_2;

import v8.j0_2;
import v8.s0_2;
import v8.z0_2;

import x8.c_2;

public class ServiceHub implements q_2 {
    /**
     * Typed Object because the constructors store different kinds here: q_2 providers,
     * collections, a String, a WebView and other objects.
     */
    public Object dataProvider;
    public Object databaseProvider;
    public Object listeners;
    public Object appId;
    public Object timeProvider;
    public final Object configProvider;
    public final Object adProvider;

    public ServiceHub(final q_2 dataProvider, final q_2 databaseProvider, final q_2 timeProvider, final q_2 listeners, final q_2 appId, final q_2 configProvider, final q_2 adProvider) {
        this.dataProvider = dataProvider;
        this.databaseProvider = databaseProvider;
        this.timeProvider = timeProvider;
        this.listeners = listeners;
        this.appId = appId;
        this.configProvider = configProvider;
        this.adProvider = adProvider;
    }

    public void notifyStart() {
        // Synchronizing on the listeners object serializes this loop with any other code that
        // locks the same set. It works only when listeners holds a Set of e_2.
        synchronized (this.listeners) {
            for (final e_2 listener : (Set<e_2>) this.listeners) {
                // A listener that throws is logged by its toString and the loop continues, so one
                // failure does not stop the remaining listeners.
                try {
                    listener.a();
                }
                catch (Exception ex) {
                    WhisperLog.logSevere("EventManager", "Exception when calling listener :" + listener, null);
                }
            }
        }
    }

    public void notifyStop() {
        synchronized (this.listeners) {
            for (final e_2 listener : (Set<e_2>) this.listeners) {
                try {
                    listener.b();
                }
                catch (Exception ex) {
                    WhisperLog.logSevere("EventManager", "Exception when calling listener :" + listener, null);
                }
            }
        }
    }

    @Override
    public Object zza_2() {
        return new z0_2((com.google.android.play.core.assetpacks.c_2) ((q_2) this.dataProvider).zza_2(), p_2.a((q_2) this.databaseProvider), (s0_2) ((q_2) this.timeProvider).zza_2(), p_2.a((q_2) this.listeners), (j0_2) ((q_2) this.appId).zza_2(), (c_2) ((q_2) this.configProvider).zza_2(), (k_2) ((q_2) this.adProvider).zza_2());
    }

    /**
     * Starts timeProvider as an empty ArrayList and listeners as an empty HashMap. It stores the
     * component in dataProvider, the WebView in databaseProvider, mUrl in configProvider and the
     * ad view in adProvider, and appId starts as a String.
     */
    public ServiceHub(final uw0 component1, final WebView mUserAgentString, final String s, final String mUrl, final sm adView) {
        this.timeProvider = new ArrayList();
        this.listeners = new HashMap();
        this.dataProvider = component1;
        this.databaseProvider = mUserAgentString;
        this.adProvider = adView;
        this.configProvider = mUrl;
        this.appId = "";
    }

    /**
     * Any n other than 1 fills all seven slots from x2.e_2.a(). n == 1 creates an r.h_2 for
     * configProvider and for adProvider and leaves the other five slots null.
     */
    public ServiceHub(final int n) {
        switch (n) {
            default: {
                this.dataProvider = x2.e_2.a();
                this.databaseProvider = x2.e_2.a();
                this.timeProvider = x2.e_2.a();
                this.listeners = x2.e_2.a();
                this.appId = x2.e_2.a();
                this.configProvider = x2.e_2.a();
                this.adProvider = x2.e_2.a();
                break;
            }
            case 1: {
                this.configProvider = new r.h_2<>();
                this.adProvider = new r.h_2<>();
            }
        }
    }

    /**
     * dataProvider points back at this instance. The statement order is required because each
     * provider is built from earlier slots. ServiceProvider, ManagerProvider and AppIdProvider are
     * built from the context provider. SwitchProvider takes listeners, appId and the context
     * provider, and SwitchFactory takes configProvider. The context provider itself is stored
     * unwrapped.
     */
    public ServiceHub(final ContextHolder contextHolder) {
        this.dataProvider = this;
        final ContextProvider contextProvider = new ContextProvider(contextHolder);
        this.databaseProvider = contextProvider;
        q_2 timeProvider = new ServiceProvider(contextProvider, 0);
        final Object sentinel = p_2.e;
        // Wraps a provider only when it is not already a p_2, so no provider is wrapped twice.
        if (!(timeProvider instanceof p_2)) {
            timeProvider = new p_2(timeProvider);
        }
        this.timeProvider = timeProvider;
        final q_2 databaseProvider = (q_2) this.databaseProvider;
        final q_2 listeners = new ManagerProvider(databaseProvider, timeProvider, 0);
        this.listeners = !(listeners instanceof p_2) ? new p_2(listeners) : listeners;
        final q_2 databaseProvider2 = (q_2) this.databaseProvider;
        q_2 appId = new AppIdProvider(databaseProvider2, 0);
        if (!(appId instanceof p_2)) {
            appId = new p_2(appId);
        }
        this.appId = appId;
        final q_2 listenersProvider = (q_2) this.listeners;
        final q_2 databaseProvider3 = (q_2) this.databaseProvider;
        final q_2 configProvider = new SwitchProvider(listenersProvider, appId, databaseProvider3, 0);
        this.configProvider = !(configProvider instanceof p_2) ? new p_2(configProvider) : configProvider;
        final q_2 adProvider = new SwitchFactory((q_2) this.configProvider, 0);
        this.adProvider = !(adProvider instanceof p_2) ? new p_2(adProvider) : adProvider;
    }
}
