/*
 * Brings the platform up and down. start initializes the shared auth storage if needed, replaces
 * any handler thread with a fresh one, and registers network and time broadcast receivers on it.
 * It then hands the configured service owners and startable services to the registrar and opens
 * the hash database on a worker thread. stop closes the auth storage, unregisters the receivers,
 * quits the thread and closes the hash database the same way. addRoutes records a route for each
 * enabled transport. Fields are public and filled from outside; the constructor only clears
 * serviceCatalog.
 */
package app.platform2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import core.AuthDataStorageProviderImpl;
import core.ServiceConfig;
import discovery.ReAnnounceTask;
import discovery.RegistrarService;
import discovery.ServiceOwner;
import discovery.StartableService;
import events.PlatformEventListener;
import hash.AndroidHashServicesProvider;
import model.Description;
import model.Device;
import model.ServiceAddress;
import model.ServiceFlags;
import network.NetworkStateChangeListener;
import app.platform.PlatformContext;
import app.platform.PlatformCoreManager;
import rpc.TransportException;
import security.PackageVerifier;
import security.SecurityStore;
import time.TimeChangeListener;
import app.transport.ConfigurableTransport;
import app.transport.ManagedTransport;
import util.FlagUtils;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class GenericPlatform implements Platform<AppContextHolder>, PlatformEventListener {
    /**
     * Log tag, also used as the name of the handler thread.
     */
    private static final String TAG = "GenericAndroidPlatform";
    /**
     * When null, start and stop skip the handler thread and both receivers and do only the storage
     * and service work.
     */
    public Context context;
    /**
     * Bound to the looper of handlerThread, and both receivers get their broadcasts on it; it is
     * replaced on every start that has a context.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    public AndroidHashServicesProvider hashDatabase;
    public Device routeTable;
    public NetworkStateChangeListener networkListener;
    public SecurityStore storage;
    public ServiceConfig serviceCatalog;
    /**
     * Looked up by feature class; start and stop both cast the PlatformContext entry and use its
     * auth storage.
     */
    public Map<Class<? extends PlatformFeature>, PlatformFeature> servicesByType;
    public TimeChangeListener timeChangeListener;

    public GenericPlatform() {
        this.serviceCatalog = null;
    }

    /**
     * Returns true only when Context.unregisterReceiver returns normally. Null input is logged at
     * fine level. Any exception from the call, such as the IllegalArgumentException Android throws
     * for a receiver that is not registered, is logged and swallowed, so teardown keeps going.
     */
    public final boolean unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null || broadcastReceiver == null) {
            WhisperLog.logFine(TAG, "Fail to deregister receiver due to invalid input, context=" + context + ", receiver=" + broadcastReceiver, null);
            return false;
        }
        try {
            context.unregisterReceiver(broadcastReceiver);
            return true;
        } catch (Exception e) {
            WhisperLog.logWarning(TAG, "Could not deregister receiver", e);
            return false;
        }
    }

    /**
     * Requires servicesByType to hold a PlatformContext and serviceCatalog to be set; otherwise
     * this throws NullPointerException. Calling it again replaces the handler thread and registers
     * the receivers again on the new thread.
     */
    public void start() {
        WhisperLog.logFine(TAG, "Starting.", null);
        PlatformContext platformContext = (PlatformContext) this.servicesByType.get(PlatformContext.class);
        boolean initialized;
        // The static initialized flag is read under the storage object's monitor, the same one
        // stop holds while clearing it.
        synchronized ((AuthDataStorageProviderImpl) platformContext.getAuthDataStorage()) {
            initialized = AuthDataStorageProviderImpl.initialized;
        }
        if (!initialized) {
            ((AuthDataStorageProviderImpl) platformContext.getAuthDataStorage()).initialize();
        }
        if (this.context != null) {
            HandlerThread handlerThread = this.handlerThread;
            // Restart path: receivers registered on the old handler are removed first, then the
            // old looper is quit and the thread interrupted.
            if (handlerThread != null) {
                unregisterReceiver(this.context, this.networkListener);
                this.networkListener = null;
                unregisterReceiver(this.context, this.timeChangeListener);
                this.timeChangeListener = null;
                handlerThread.quit();
                this.handlerThread.interrupt();
                this.handlerThread = null;
            }
            // The thread is started before getLooper is called, so the looper exists when the
            // Handler is built on it.
            this.handlerThread = new HandlerThread(TAG);
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
            WhisperLog.logFine(TAG, "Seting up network state change listener, listner=" + this.networkListener, null);
            if (this.networkListener == null) {
                this.networkListener = new NetworkStateReceiver(this.context, this.handler, this);
                try {
                    WhisperLog.logInfo(TAG, "Registering network state change listener, listener=" + this.networkListener, null);
                    Context context = this.context;
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.amazon.whisperplay.intent.mobile");
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Passing the handler makes onReceive run on the handler thread rather than
                    // the main thread.
                    context.registerReceiver(this.networkListener, intentFilter, null, this.handler);
                } catch (Exception e) {
                    // The field is cleared so the next start retries; the exception ends start
                    // before service registration, and the new handler thread stays in place until
                    // the next start replaces it.
                    this.networkListener = null;
                    throw new RuntimeException("Starting NetworkStateChangeListener failed", e);
                }
            }
            if (this.timeChangeListener == null) {
                this.timeChangeListener = new TimeChangeListener();
                try {
                    Context context = this.context;
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.TIME_SET");
                    intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                    context.registerReceiver(this.timeChangeListener, intentFilter, null, this.handler);
                } catch (Exception e2) {
                    // Cleared for the same reason as the network listener, and start ends here
                    // too.
                    this.timeChangeListener = null;
                    throw new RuntimeException("Starting timeChangeListener failed");
                }
            }
        }
        // Owners are keyed by id in the registrar: a later owner with the same id replaces an
        // earlier one, and null entries are skipped.
        RegistrarService registrar = PlatformCoreManager.getInstance().getRegistrar();
        ServiceConfig config = this.serviceCatalog;
        List<StartableService> startableServices = config.startableServices;
        List<ServiceOwner> owners = config.owners;
        for (ServiceOwner owner : owners) {
            if (owner != null) {
                registrar.serviceOwners.put(owner.getId(), owner);
            }
        }
        ArrayList<Description> arrayList = new ArrayList<>();
        for (StartableService service : startableServices) {
            Description description = service.getDescription();
            String sid = description.sid;
            boolean valid;
            // Services carrying this flag are only accepted from verified packages.
            if (FlagUtils.hasFlag(service.getDescription().flags, ServiceFlags.PACKAGE_VERIFIED)) {
                String packageName = service.getPackageName();
                PackageVerifier verifier = PlatformCoreManager.getInstance().getFeature(PackageVerifier.class);
                // With no PackageVerifier feature registered, a flagged service is rejected.
                valid = verifier != null ? verifier.isTrusted(packageName) : false;
            } else {
                valid = true;
            }
            // Rejected services are logged and leave the registrar unchanged.
            if (!valid) {
                WhisperLog.logWarning("RegistrarService", String.format("Ignoring invalid service %s from package %s", sid, service.getPackageName()), null);
                continue;
            }
            RegistrarService.CallbackEntry callbackEntry = registrar.callbackEntries.get(sid);
            // A sid whose stored description matches the new one is skipped, so reinstalling an
            // unchanged service neither re-registers nor re-announces it.
            if (callbackEntry != null && callbackEntry.description.matches(description)) {
                androidx.activity.k_2.a("Re-installing with no change, ignore, sid=", sid, "RegistrarService", null);
                continue;
            }
            WhisperLog.logInfo("RegistrarService", String.format("Adding startable service %s from package %s", sid, service.getPackageName()), null);
            // A new or changed service replaces any entry under the same sid and is registered
            // with the value from CymeRenUtil.localDevice(false).
            registrar.localServices.put(sid, service);
            registrar.deviceRegistry.register(description, CymeRenUtil.localDevice(false));
            arrayList.add(description);
        }
        WhisperLog.logFine("RegistrarService", "services added for announcement=" + arrayList.size(), null);
        // Example: of three services, one rejected and one unchanged, the list holds one
        // description; the re-announce task is queued only if sessionStore.addServices also
        // returns true.
        if (!arrayList.isEmpty() && registrar.sessionStore.addServices(arrayList)) {
            ThreadUtils.execute("RegistrarService_reAnnounce", new ReAnnounceTask(registrar, false));
        }
        // The hash database is opened off the calling thread, so start returns before it is ready.
        // An open database is closed first, so a repeated start reopens it; failures are logged,
        // not thrown.
        ThreadUtils.execute("GenericAndroidPlatform_hashStart", new Runnable() {
            @Override
            public void run() {
                AndroidHashServicesProvider androidHashServicesProvider = GenericPlatform.this.hashDatabase;
                try {
                    if (androidHashServicesProvider.database != null) {
                        androidHashServicesProvider.close();
                    }
                    androidHashServicesProvider.database = androidHashServicesProvider.getWritableDatabase();
                } catch (Exception e) {
                    WhisperLog.logSevere("AndroidHashServicesProvider", "Failed to get the database", e);
                }
            }
        });
        WhisperLog.logFine(TAG, "Started.", null);
    }

    public void stop() {
        // Closes the auth storage and resets its static database and initialized fields under the
        // same monitor start reads, so the next start initializes it again; a close failure is
        // logged and the reset still happens.
        SQLiteOpenHelper authStorage = (AuthDataStorageProviderImpl) ((PlatformContext) this.servicesByType.get(PlatformContext.class)).getAuthDataStorage();
        synchronized (authStorage) {
            try {
                authStorage.close();
            } catch (Exception e1) {
                WhisperLog.logSevere("AuthDataStorageProviderImpl", "Unable to close database!", e1);
            }
            AuthDataStorageProviderImpl.database = null;
            AuthDataStorageProviderImpl.initialized = false;
        }
        WhisperLog.logFine(TAG, "Stopping.", null);
        // Each receiver is unregistered only if held, and each field is cleared so start builds
        // new ones.
        if (this.context != null) {
            WhisperLog.logInfo(TAG, "Tearing down network state change listener, listner=" + this.networkListener, null);
            NetworkStateChangeListener receiver = this.networkListener;
            if (receiver != null) {
                unregisterReceiver(this.context, receiver);
                this.networkListener = null;
            }
            WhisperLog.logInfo(TAG, "Tearing down time change listener", null);
            TimeChangeListener timeChangeReceiver = this.timeChangeListener;
            if (timeChangeReceiver != null) {
                unregisterReceiver(this.context, timeChangeReceiver);
                this.timeChangeListener = null;
            }
            HandlerThread handlerThread = this.handlerThread;
            if (handlerThread != null) {
                handlerThread.quit();
                this.handlerThread.interrupt();
                this.handlerThread = null;
            }
        }
        // Closes the hash database on a worker thread and clears the field, so the next start
        // opens a fresh one; an exception from close ends the task.
        ThreadUtils.execute("GenericAndroidPlatform_hashStop", new Runnable() {
            @Override
            public void run() {
                AndroidHashServicesProvider androidHashServicesProvider = GenericPlatform.this.hashDatabase;
                androidHashServicesProvider.close();
                androidHashServicesProvider.database = null;
            }
        });
        WhisperLog.logFine(TAG, "Stopped.", null);
    }

    /**
     * Gathers the enabled transports, logs a severe message and returns when there are none, then
     * adds one route per enabled transport under its name. Example: transports A (enabled) and B
     * (disabled) yield one route for A, provided A's default protocol address is not null.
     */
    public void addRoutes() {
        Collection<ConfigurableTransport> channels = TransportManager.getInstance().getTransports();
        ArrayList arrayList = new ArrayList(channels.size());
        if (channels.size() > 0) {
            for (ManagedTransport transport : channels) {
                if (transport.isEnabled()) {
                    arrayList.add(transport);
                }
            }
        } else {
            // An empty collection becomes null, so having no transports and having none enabled
            // end in the same log.
            arrayList = null;
        }
        ConfigurableTransport[] transportArr = null;
        if (arrayList != null) {
            transportArr = new ConfigurableTransport[arrayList.size()];
            arrayList.toArray(transportArr);
        }
        if (transportArr == null || transportArr.length == 0) {
            WhisperLog.logSevere(TAG, "No external channel is available", null);
            return;
        }
        for (ConfigurableTransport channel : transportArr) {
            // The enabled state is checked again here, and a null address adds no route.
            if (channel.isEnabled()) {
                try {
                    ServiceAddress endpoint = channel.getDefaultProtocol();
                    if (endpoint != null) {
                        this.routeTable.addRoute(channel.getName(), endpoint);
                    }
                } catch (TransportException e) {
                    WhisperLog.logWarning(TAG, "Couldn't add route for channel: " + channel.getName() + ". Reason :" + e.getMessage(), null);
                }
            }
        }
    }
}
