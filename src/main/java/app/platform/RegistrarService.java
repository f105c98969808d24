package app.platform;

import data.DescriptionEntry;
import data.SessionHandle;

import discovery.ReAnnounceTask;
import discovery.Registrar;

import rpc.ParseException;

import server.SystemService;

import session.SessionStore;

import app.transport.ChannelTransport;

import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base for system services that register their description with the registrar.
 */
public abstract class RegistrarService extends SystemService {

    /**
     * Upper bound for a call to one of these services, returned by getTimeout(); 10 seconds gives
     * 10000.
     */
    public static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    public RegistrarService() {
        // The description is built by the subclass's createService() right after the base
        // constructor runs, so createService() must not rely on fields the subclass sets in its
        // own constructor.
        super(null);
        description = createService();
    }

    @Override
    public void register(SessionHandle session, List<String> packageNames) throws ParseException {

        PlatformCoreManager platformManager = 
                PlatformCoreManager.getInstance();
        Registrar registrar = platformManager.getRegistrar();
        DescriptionEntry description = this.description;

        // Hand the description to the session store; a true result is unexpected and triggers a re-announce.
        SessionStore sessionStore = registrar.sessionStore;
        boolean unexpected;
        // The store is locked while one registration is applied, so concurrent registrations
        // against the same store are serialized.
        synchronized (sessionStore) {
            ArrayList<DescriptionEntry> descriptions = new ArrayList<DescriptionEntry>();
            descriptions.add(description);
            unexpected = sessionStore.register(descriptions);
        }
        if (unexpected) {
            WhisperLog.logSevere("RegistrarService", "The code should never reach here, please file a bug", null);
            // The re-announce runs on a worker thread, so register() returns without waiting for
            // it.
            ThreadUtils.runInWorker("RegistrarService_reAnnounce", new ReAnnounceTask(registrar, false));
        }

        // Associate the description with the local device
        registrar.deviceRegistry.add(description, CymeRenUtil.getLocalDevice(false));

        // Add service to registry
        registrar.serviceDescriptions.put(description.id, description);
        registrar.addServiceDescription(packageNames, description,
                PlatformCoreManager.getInstance().getDeviceContext());
    }

    @Override
    public int getPriority(ChannelTransport transport) {
        // Calls over the "cache" channel get priority 1; every other channel gets 3.
        return transport.getName().equals("cache") ? 
                1 : 3;
    }

    @Override
    public int getTimeout() {
        return TIMEOUT_MS;
    }

    /**
     * Creates a description of the service.
     * @return A {@link DescriptionEntry}.
     */
    public abstract DescriptionEntry createService();
}
