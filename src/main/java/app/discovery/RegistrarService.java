/*
 * Acts as the registrar behind a service binder. It records services and callback endpoints that
 * apps register, answers device and service queries from a shared device store, and passes search,
 * discoverability and connectivity requests to a discovery manager. registerService and
 * createCallbackHandle both end in storeServiceCallback, which files a CallbackEntry under the
 * service id; getTransport later reads that entry to pick a channel and wrap a connection. The
 * constructor builds a SessionState and a DiscoveryManager3 that share this instance and its
 * callback cache, so listeners added here are the ones told about lost services. start must run
 * before announceDiscoveryRecords has any effect; stop clears callbacks and sessions but leaves
 * explorers alone, which only stopDiscovery halts.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.connection.ServerConnection;
import app.connection.TransportException;
import app.log.ServiceLog;
import app.lookup.ServiceLookup;
import app.platform.AbstractService;
import app.platform.PlatformCoreManager;
import app.platform2.PlatformManager;
import app.rpc.ParseException;
import app.rpc.ServiceProcessor;
import app.server.WhisperPlayServer;
import app.service.CallbackHandle;
import app.service.DescriptionEntry;
import app.service.Device;
import app.service.DeviceCallback;
import app.service.DeviceServices;
import app.service.ServiceBase;
import app.service.ServiceCallback;
import app.service.ServiceInfo;
import app.service.ServiceStub;
import app.service.SessionHandle;
import app.session.SessionStore;
import app.transport.ChannelTransport;
import app.transport.NullTransport;
import app.transport.SecurityProvider;
import app.transport.CymeRenTransport;
import app.util.StringUtils;
import app.verifier.ConnectivityVerifier;
import app.verifier.DeviceValidator;
import app.verifier.ValidationScheduler;
import app.cymeren.DeviceConnection;
import app.cymeren.ServiceName;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class RegistrarService extends AbstractService implements SessionHandle {
    /**
     * Channel names that count as network routes, filled once in the static block with "inet" and
     * "cloud"; shouldNotifyCallback checks device routes against this set. It is static, so every
     * instance shares it.
     */
    public static final Set<String> networkChannels = new HashSet<>();
    /**
     * Passed to the callback cache as the listener set. It also serves as the monitor that guards
     * callbackCounter in createCallbackHandle.
     */
    public static ServiceCallback.Listeners.Default listenerHolder = new ServiceCallback.Listeners.Default();
    /**
     * Numeric part of generated callback ids. The read and increment happen together under the
     * listenerHolder lock, so two concurrent createCallbackHandle calls never get the same number.
     * The counter is static, so numbering runs across all instances.
     */
    public static volatile long callbackCounter = 0;
    /**
     * Returned as-is by createService.
     */
    public static DescriptionEntry defaultDescription = CymeRenUtil.createRegistrarDescription();
    /**
     * Base for every callback description made in createCallbackHandle. The static block gives it
     * accessLevel 1 and version 1, but createCallbackHandle overwrites both on its own entry.
     */
    public static DescriptionEntry serviceTemplate = new DescriptionEntry();
    public SessionStore sessionStore = new SessionStore();
    public DeviceStore2 deviceStore = new DeviceStore2();
    /**
     * Services tied in advance to an owning app, keyed by sid; registerService lets only that app
     * register them and then uses the stored description.
     */
    public Map<String, LocalServiceEntry> localServices = new ConcurrentHashMap<>();
    public Map<String, ServiceEntry> serviceOwners = new ConcurrentHashMap<>();
    /**
     * Sids that registerService refuses and deregisterService silently ignores.
     */
    public Map<String, DescriptionEntry> systemServices = new ConcurrentHashMap<>();
    /**
     * Services registered by callers, keyed by sid; getServicesOnDevice adds all of them to the
     * local device's list.
     */
    public Map<String, DescriptionEntry> registeredServices = new ConcurrentHashMap<>();
    /**
     * One entry per registered service or callback sid; getTransport and getAppId depend on it,
     * and storeServiceCallback replaces any earlier entry with the same sid.
     */
    public Map<String, CallbackEntry> callbackEntries = new ConcurrentHashMap<>();
    /**
     * A plain HashSet, so deregisterService changes it only while holding its monitor.
     */
    public Set<String> serviceNames = new HashSet<>();
    /**
     * Accepts the same two callback types that getSupportedCallbackTypes reports.
     */
    public CallbackConnectionCache callbackCache = new CallbackConnectionCache(new Class[]{ServiceCallback.class, DeviceCallback.class});
    public SessionState discoveryListener;
    public DiscoveryManager3 discoveryManager;
    /**
     * Written only inside the synchronized start and stop methods and read in synchronized
     * announceDiscoveryRecords, so all three use the same monitor.
     */
    public boolean started;

    /**
     * Everything getTransport needs to reach a registered service: its description, the ordered
     * channels it can be reached on, whether one of them is the platform's own channel, and the
     * app that owns it.
     */
    public static class CallbackEntry {
        public DescriptionEntry description;
        public List<String> channels;
        public boolean isLocal;
        public String appId;

        public CallbackEntry(DescriptionEntry descriptionEntry, List<String> list, boolean z, String str) {
            this.description = descriptionEntry;
            this.channels = list;
            this.isLocal = z;
            this.appId = str;
        }
    }

    static {
        // The template fields are set here once at class load, before any instance can copy the
        // template.
        serviceTemplate.accessLevel = 1;
        serviceTemplate.version = 1;
        Set<String> set = networkChannels;
        set.add("inet");
        set.add("cloud");
    }

    public RegistrarService() {
        // The SessionState must exist first because the DiscoveryManager3 is built with it; both
        // share this registrar and its callback cache.
        this.discoveryListener = new SessionState(this, this.callbackCache);
        this.discoveryManager = new DiscoveryManager3(this, this.discoveryListener);
        this.started = false;
    }

    @Override
    public void addDataExporter(DescriptionEntry descriptionEntry, List<String> list) {
        // Records the exporter's provider names in the RegistrarStore singleton in two directions:
        // exporter to name list, and each name back to the exporter. A name that already points to
        // another exporter is taken over, since Map.put replaces it.
        RegistrarStore registrarStore = RegistrarStore.getInstance();
        Objects.requireNonNull(registrarStore);
        WhisperLog.logInfo("RegistrarStore", "Associate data exporter :" + descriptionEntry, null);
        // The null check comes after the log line, so a rejected call still logs the exporter.
        if (list == null || descriptionEntry == null) {
            throw new IllegalArgumentException("Data Provider or Data Exporter cannot be null");
        }
        registrarStore.exporters.put(descriptionEntry, list);
        for (String str : list) {
            WhisperLog.logInfo("RegistrarStore", "Adding data provider :" + str, null);
            registrarStore.names.put(str, descriptionEntry);
        }
    }

    @Override
    public void addListener(CallbackHandle callbackHandle) throws ParseException {
        try {
            // An IllegalArgumentException from the cache is logged and swallowed, so the caller
            // receives no error for a rejected handle.
            this.callbackCache.addListener(callbackHandle, listenerHolder, ServiceCallback.class);
        } catch (IllegalArgumentException e) {
            WhisperLog.logWarning("RegistrarService", "Illegal add listener argument: " + CymeRenUtil.describeCallback(callbackHandle) + " Reason:" + e.getMessage(), null);
        }
    }

    @Override
    public void cancelSearch(List<String> list) throws ParseException {
        try {
            // Search failures on explorers arrive as IllegalStateException and are rethrown as
            // ParseException, which is the only checked error this binder method declares.
            this.discoveryManager.stopSearch(list);
        } catch (IllegalStateException e) {
            throw new ParseException("Fail to cancel search on explorers", e);
        }
    }

    @Override
    public void cleanupAppCallbacks(String str) {
        androidx.activity.k_2.a("cymerenConsumerInit: ", str, "RegistrarService", null);
        // Matching is by substring, not equality. An app id "player" removes any callback id
        // containing it, for example "wlink_cb_4_player". Removing keys while iterating keySet
        // works here because ConcurrentHashMap iterators tolerate concurrent changes.
        for (String str2 : this.callbackEntries.keySet()) {
            if (str2.contains(str)) {
                androidx.activity.k_2.a("Cleaning up callback with id :", str2, "RegistrarService", null);
                this.callbackEntries.remove(str2);
                // The callback's service record on the local device is dropped together with the
                // entry, so later device queries stop listing it.
                this.deviceStore.removeService(CymeRenUtil.localDeviceUuid(), str2);
            }
        }
        WhisperLog.logInfo("RegistrarService", "Removing all callbacks for app=" + str, null);
        CallbackConnectionCache callbackConnectionCache = this.callbackCache;
        Objects.requireNonNull(callbackConnectionCache);
        WhisperLog.logFine("CallbackConnectionCache", "removing device callbacks for: " + str, null);
        // Because key.contains("") is true for every key, this guard stops an empty app id from
        // sweeping the whole cache.
        if (!StringUtils.isEmpty(str)) {
            callbackConnectionCache.lock.writeLock().lock();
            try {
                // The keys are copied into a list first so removeCallback can change the map
                // during the loop; the write lock is held for the whole sweep and released in
                // finally.
                for (String key : new ArrayList<>(callbackConnectionCache.callbacks.keySet())) {
                    if (key.contains(str)) {
                        callbackConnectionCache.removeCallback(key);
                    }
                }
            } finally {
                callbackConnectionCache.lock.writeLock().unlock();
            }
        }
    }

    @Override
    public CallbackHandle createCallbackHandle(String str, String str2, int i, short s, int i2) throws ParseException {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str2);
        DescriptionEntry descriptionEntry = serviceTemplate;
        Objects.requireNonNull(descriptionEntry);
        // A new entry is built from the template, so the later field assignments change only this
        // handle's description and never the static template.
        DescriptionEntry descriptionEntry2 = new DescriptionEntry(descriptionEntry);
        StringBuilder a = new StringBuilder("wlink_cb_");
        long j;
        // Copying the value and incrementing it under one lock gives every caller a distinct
        // number even though the field is volatile.
        synchronized (listenerHolder) {
            j = callbackCounter;
            callbackCounter = 1 + j;
        }
        a.append(j);
        a.append(StringUtils.isEmpty(str) ? "" : "_" + str);
        descriptionEntry2.sid = a.toString();
        descriptionEntry2.accessLevel = i;
        // Each assigned field also sets its own isSet flag: index 0 for accessLevel, 3 for
        // version, 1 for security.
        descriptionEntry2.isSet[0] = true;
        descriptionEntry2.version = s;
        descriptionEntry2.isSet[3] = true;
        descriptionEntry2.security = i2;
        descriptionEntry2.isSet[1] = true;
        // The callback entry belongs to the calling app, which lets cleanupAppCallbacks and
        // getAppId find it later.
        storeServiceCallback(arrayList, descriptionEntry2, getCallerAppId());
        this.deviceStore.addService(descriptionEntry2, CymeRenUtil.localDevice(false));
        CallbackHandle callbackHandle = new CallbackHandle(CymeRenUtil.localDevice(true), descriptionEntry2);
        callbackHandle.channel = str2;
        return callbackHandle;
    }

    @Override
    public Device getDevice(String str) throws ParseException {
        Device device = this.deviceStore.getDevice(str, true);
        // The method never returns null; an unknown uuid becomes a ParseException.
        if (device != null) {
            return device;
        }
        throw new ParseException("No device found with the input uuid=" + str);
    }

    @Override
    public Object getServiceObject() {
        return this;
    }

    /**
     * Builds a connection to the service or callback registered under sid str. It returns null
     * when the sid has no callback entry or when none of its channels resolve to a transport.
     * Security type B opens a cached server connection and anything else opens a client. A
     * connection that is neither null nor a NullTransport is then wrapped: secured when the
     * service is type A and a SecurityProvider is installed, plain otherwise.
     */
    public ServerConnection getTransport(String str) throws TransportException {
        CallbackEntry callbackEntry = this.callbackEntries.get(str);
        if (callbackEntry == null) {
            ServiceLog.log("Service Id is not registered :", str, "RegistrarService", null);
            return null;
        }
        ChannelTransport channelTransport = null;
        // Entries marked local first try the platform's own channel, which storeServiceCallback
        // found in the channel list, before falling back to the list order.
        if (callbackEntry.isLocal) {
            String platformName = PlatformManager.getInstance().getPlatformName();
            channelTransport = PlatformManager.getInstance().getChannel(null, platformName);
        }
        if (channelTransport == null) {
            // The listed channels are tried in order, and the first one that resolves to a
            // transport is used.
            for (String channel : callbackEntry.channels) {
                channelTransport = PlatformManager.getInstance().getChannel(null, channel);
                if (channelTransport != null) {
                    break;
                }
            }
        }
        if (channelTransport == null) {
            ServiceLog.log("No channel available for service :", str, "RegistrarService", null);
            return null;
        }
        WhisperLog.logFine("RegistrarService", "Obtained internal channel :" + channelTransport.getName(), null);
        ServerConnection createServerCached = CymeRenUtil.isTypeB(callbackEntry.description.security) ? channelTransport.createServerCached(str, 0) : channelTransport.createClient(str, 0);
        // A null result or a NullTransport is returned unwrapped.
        if (createServerCached != null && !(createServerCached instanceof NullTransport)) {
            WhisperLog.logFine("RegistrarService", "Wrapping internal transport for: " + callbackEntry.description, null);
            boolean isTypeA = CymeRenUtil.isTypeA(callbackEntry.description.security);
            boolean contains = PlatformManager.getInstance().contains(SecurityProvider.class);
            // A secured transport is built only when the service is type A and a SecurityProvider
            // is installed. Otherwise a plain CymeRenTransport wraps the connection.
            if (isTypeA && contains) {
                createServerCached = PlatformManager.getInstance().getService(SecurityProvider.class).createTransport(createServerCached, null, null, null, null, null, null, null, 0, null, null, null);
            } else {
                createServerCached = new CymeRenTransport(createServerCached, null, null, null, null, true, null, null, null, null, true, null, 0, null, null, null);
            }
        }
        return createServerCached;
    }

    @Override
    public synchronized void initialize() {
    }

    /**
     * Sends connectionCallback to every handle registered for callback type cls. It runs under
     * this instance's monitor, the same one invokeServiceRemovedCallback takes, so the two
     * dispatch paths never interleave.
     */
    public synchronized void invokeCallbacks(Class cls, DeviceConnection.ConnectionCallback connectionCallback) {
        Set handles = this.callbackCache.getHandles(cls);
        WhisperLog.logFine("RegistrarService", "Invoke callback, number of callbacks=" + handles.size(), null);
        Iterator it = handles.iterator();
        while (it.hasNext()) {
            this.callbackCache.invoke((CallbackHandle) it.next(), connectionCallback);
        }
    }

    public synchronized void announceDiscoveryRecords(boolean z) {
        WhisperLog.logFine("RegistrarService", "announce discovery records: started=" + this.started + ",force=" + z, null);
        // This does nothing until start has run, and again after stop.
        if (this.started) {
            this.discoveryManager.announceDiscoveryRecords(z);
        }
    }

    @Override
    public void clearExternalDevices() throws ParseException {
        DiscoveryManager3 discoveryManager3 = this.discoveryManager;
        Objects.requireNonNull(discoveryManager3);
        WhisperLog.logFine("DiscoveryManager", "clearExternalDevices()", null);
        DeviceStore2 deviceStore2 = discoveryManager3.deviceStore;
        // The remove, clear and put all run under the store's monitor, so any reader that also
        // synchronizes on the store never sees it without the local entry.
        synchronized (deviceStore2) {
            // Only the local device's entry survives the clear
            String localUuid = CymeRenUtil.localDeviceUuid();
            DeviceEntry localEntry = deviceStore2.devices.remove(localUuid);
            deviceStore2.devices.clear();
            deviceStore2.devices.put(localUuid, localEntry);
        }
        for (String explorerId : discoveryManager3.getExplorerIds()) {
            Explorer explorer = discoveryManager3.getExplorer(explorerId);
            if (explorer != null) {
                explorer.reset();
            }
        }
    }

    @Override
    public List<DeviceServices> getAllDeviceServices() throws ParseException {
        DeviceStore2 deviceStore2 = this.deviceStore;
        ArrayList<DeviceServices> list;
        synchronized (deviceStore2) {
            list = new ArrayList<>();
            for (DeviceEntry deviceEntry : deviceStore2.devices.values()) {
                list.add(new DeviceServices(deviceEntry.getDevice(), deviceEntry.getServices()));
            }
        }
        return list;
    }

    @Override
    public List<DeviceServices> getDeviceServices() {
        DeviceStore2 deviceStore2 = this.deviceStore;
        synchronized (deviceStore2) {
            ArrayList<DeviceServices> list = new ArrayList<>();
            for (Map.Entry<String, DeviceEntry> entry : deviceStore2.devices.entrySet()) {
                // Entries for which deviceFor returns null are left out, and each device's
                // services are narrowed by filterForDevice.
                Device device = deviceStore2.deviceFor(entry, true);
                if (device != null) {
                    List<DescriptionEntry> services = entry.getValue().getServices();
                    list.add(new DeviceServices(device, DeviceStore2.filterForDevice(services, device)));
                }
            }
            return list;
        }
    }

    @Override
    public void deregisterCallback(CallbackHandle callbackHandle) throws ParseException {
        // Removes only the callback entry and its local service record; listeners added through
        // addListener stay in the cache.
        removeCallbackById(callbackHandle.description.sid);
    }

    /**
     * Tells every ServiceCallback listener that a service was lost, except where
     * shouldNotifyCallback rejects it. A null description, or an explorer whose type is null, is
     * logged as severe and nothing is sent. Explorer and device must be non-null, since both are
     * read without checks.
     */
    public void invokeServiceRemovedCallback(Explorer explorer, DescriptionEntry descriptionEntry, Device device) {
        if (descriptionEntry == null) {
            StringBuffer stringBuffer = new StringBuffer();
            if (descriptionEntry == null) {
                stringBuffer.append(" Description");
            }
            WhisperLog.logSevere("RegistrarService", "Illegal arguments to serviceLost:" + stringBuffer.toString(), null);
        } else {
            String type = explorer.getType();
            if (type == null) {
                WhisperLog.logSevere("RegistrarService", "Invalid service input for invokeServiceRemovedCallback. device: " + device.uuid + ", description : " + descriptionEntry.sid, null);
            } else {
                RegistrationCallback registrationCallback = new RegistrationCallback(this, device, descriptionEntry, type);
                String uuid = device.uuid;
                String str = descriptionEntry.sid;
                // This holds the same monitor as invokeCallbacks, so lost-service notices are not
                // interleaved with other callback dispatches from this class.
                synchronized (this) {
                    for (CallbackHandle callbackHandle : this.callbackCache.getHandles(ServiceCallback.class)) {
                        if (shouldNotifyCallback(uuid, str)) {
                            this.callbackCache.invoke(callbackHandle, registrationCallback);
                        } else {
                            WhisperLog.logFine("RegistrarService", "Registrar callback skipped, callback=" + CymeRenUtil.describeCallback(callbackHandle) + " for device :" + uuid, null);
                        }
                    }
                }
            }
        }
    }

    // "amzn.aiv" services are not notified about devices that have a route on a network channel
    public final boolean shouldNotifyCallback(String str, String str2) {
        // Other sids always return true. For prefixed sids the latest record comes from the
        // discovery manager's store. A failed lookup is logged and handled like a missing device,
        // and a missing device or one with no routes is notified. Otherwise a device with a route
        // key "inet" is skipped, while one whose only routes are on other channels is notified.
        if (str2.startsWith("amzn.aiv")) {
            HashSet hashSet = (HashSet) networkChannels;
            Device device = null;
            try {
                device = this.discoveryManager.deviceStore.getDevice(str, true);
            } catch (ParseException e) {
                WhisperLog.logWarning("RegistrarService", "Exception when attempting to get the latest device and invoke hacked callback :" + e.getMessage(), null);
            }
            if (device == null || device.routeCount() == 0) {
                return true;
            }
            Iterator<String> it = device.channels.keySet().iterator();
            while (it.hasNext()) {
                if (hashSet.contains(it.next())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public List<DescriptionEntry> getServicesOnDevice(Device device) {
        // For the local device, all caller-registered services are appended without filtering. For
        // any other device, filterForDevice narrows the stored list.
        List<DescriptionEntry> listServicesFor = this.deviceStore.listServicesFor(device.uuid);
        if (CymeRenUtil.isLocalDevice(device)) {
            listServicesFor.addAll(this.registeredServices.values());
            return listServicesFor;
        }
        return DeviceStore2.filterForDevice(listServicesFor, device);
    }

    @Override
    public List<String> getActiveExplorers() throws ParseException {
        return this.discoveryManager.getExplorerIds();
    }

    public final String getCallerAppId() {
        // When the call comes through a server worker connection, its app id is used; otherwise
        // the platform's own app id is used. This is how registrations are tied to the calling
        // app.
        ServerConnection serverConnection = WhisperPlayServer.currentWorker.get();
        if (serverConnection != null) {
            return serverConnection.getAppId();
        }
        return PlatformCoreManager.getInstance().getAppId();
    }

    @Override
    public List<DescriptionEntry> getRegisteredServices() throws ParseException {
        // Reads the device store, not the registeredServices map.
        return this.deviceStore.listServices();
    }

    /**
     * Drops both the callback entry and the matching service record on the local device; an
     * unknown sid changes nothing.
     */
    public void removeCallbackById(String str) {
        this.callbackEntries.remove(str);
        this.deviceStore.removeService(CymeRenUtil.localDeviceUuid(), str);
    }

    @Override
    public void deregisterService(DescriptionEntry descriptionEntry) throws ParseException {
        // Removes a caller-registered service by sid. If the local device or description is
        // missing, it logs and returns; system sids are refused quietly. The sid is taken out of
        // serviceNames, registeredServices and callbackEntries. Only if a callback entry existed
        // do all ServiceCallback listeners get onServiceLost, with the local device and the
        // removed entry's description. The device store is not touched.
        final Device localDevice = CymeRenUtil.localDevice(true);
        if (localDevice == null || descriptionEntry == null) {
            WhisperLog.logSevere("RegistrarService", "Invalid service input for registerServiceInternal. localDevice: " + (localDevice == null ? "nullDevice" : localDevice.uuid) + ", description : " + (descriptionEntry == null ? "nullDescription" : descriptionEntry.sid), null);
            return;
        }
        final String str = descriptionEntry.sid;
        WhisperLog.logInfo("RegistrarService", "Trying to deRegister " + str, null);
        if (this.systemServices.containsKey(str)) {
            androidx.activity.k_2.a("Don't deregister system service=", str, "RegistrarService", null);
            return;
        }
        synchronized (this.serviceNames) {
            this.serviceNames.remove(str);
        }
        this.registeredServices.remove(str);
        final CallbackEntry remove = this.callbackEntries.remove(str);
        androidx.activity.k_2.a("remove service from discovery manager, sid=", str, "RegistrarService", null);
        if (remove != null) {
            invokeCallbacks(ServiceCallback.class, new DeviceConnection.ConnectionCallback() {
                @Override
                public void onFailure(int i) throws ParseException {
                    WhisperLog.logSevere("RegistrarService", "Failed to connect to callback: " + i, null);
                }

                @Override
                public void onSuccess(Object obj) throws ParseException {
                    ((ServiceCallback.Callback) obj).onServiceLost(localDevice, remove.description, null);
                }
            });
        }
    }

    /**
     * Lists devices, optionally only those that offer the sid in the filter.
     */
    @Override
    public List<Device> findDevices(ServiceBase serviceBase) throws ParseException {
        // A null filter is replaced by a ServiceName built with null.
        if (serviceBase == null) {
            serviceBase = new ServiceName(null);
        }
        // The strict flag counts only when isSet[0] marks it as set; an unset flag means lenient
        // lookup, for example strict unset gives lenient true.
        boolean val = serviceBase.isSet[0] ? serviceBase.strict : false;
        DeviceStore2 deviceStore2 = this.deviceStore;
        String str = serviceBase.sid;
        boolean lenient = !val;
        ArrayList<Device> arrayList;
        synchronized (deviceStore2) {
            arrayList = new ArrayList<>();
            for (Map.Entry<String, DeviceEntry> entry : deviceStore2.devices.entrySet()) {
                DeviceEntry value = entry.getValue();
                // Devices with no record for the requested mode are skipped.
                Device record = value.getRecord(lenient);
                if (record != null) {
                    // An empty sid in the filter returns every device that has a record.
                    if (StringUtils.isEmpty(str)) {
                        arrayList.add(record);
                    } else {
                        DescriptionEntry descriptionEntryFor;
                        synchronized (value) {
                            // A service matches only if the entry's own lenient mode equals the
                            // requested one. The check runs under the entry's monitor while the
                            // store's lock is also held.
                            if (value.isLenient() == lenient) {
                                descriptionEntryFor = value.servicesById.get(str);
                            } else {
                                descriptionEntryFor = null;
                            }
                        }
                        if (descriptionEntryFor != null && CymeRenUtil.fitsFilter(descriptionEntryFor, CymeRenUtil.localDeviceId(record))) {
                            arrayList.add(record);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public List<DescriptionEntry> findServices(ServiceBase serviceBase) throws ParseException {
        // Returns at most one service; a missing service gives an empty list rather than an error,
        // while a null device throws.
        Device device = serviceBase.device;
        if (device == null) {
            throw new ParseException("Device cannot be null");
        }
        ArrayList<DescriptionEntry> list = new ArrayList<>(1);
        String uuid = device.uuid;
        DescriptionEntry descriptionEntry = this.deviceStore.getService(uuid, serviceBase.sid);
        if (descriptionEntry != null) {
            list.add(descriptionEntry);
        } else {
            WhisperLog.logFine("RegistrarService", "service can't be found on device=" + uuid + ", sid=" + serviceBase.sid, null);
        }
        return list;
    }

    @Override
    public void removeDataExporter(DescriptionEntry descriptionEntry) {
        // Undoes addDataExporter: each provider name recorded for the exporter is removed from the
        // name map, and then the exporter itself.
        RegistrarStore registrarStore = RegistrarStore.getInstance();
        Objects.requireNonNull(registrarStore);
        WhisperLog.logInfo("RegistrarStore", "removeDataExporter :" + descriptionEntry, null);
        Iterator<String> it = registrarStore.exporters.get(descriptionEntry).iterator();
        while (it.hasNext()) {
            registrarStore.names.remove(it.next());
        }
        registrarStore.exporters.remove(descriptionEntry);
    }

    @Override
    public synchronized void start() {
        // The flag is set before explorers start, so an announcement made while they start is not
        // ignored.
        this.started = true;
        this.discoveryManager.startExplorers();
    }

    @Override
    public synchronized void stop() {
        WhisperLog.logInfo("RegistrarService", "Stopping Register Service", null);
        this.started = false;
        this.callbackEntries.clear();
        this.sessionStore.clear();
        this.callbackCache.clear();
    }

    @Override
    public ServiceProcessor createBinder() {
        return new ServiceStub<>(this);
    }

    @Override
    public DescriptionEntry createService() {
        return defaultDescription;
    }

    @Override
    public Class<?>[] getSupportedCallbackTypes() {
        // Returns a new array on each call.
        return new Class[]{ServiceCallback.class, DeviceCallback.class};
    }

    @Override
    public String getAppId(String str) throws ParseException {
        LocalServiceEntry localServiceEntry = this.localServices.get(str);
        if (localServiceEntry != null) {
            return localServiceEntry.getAppId();
        }
        CallbackEntry callbackEntry = this.callbackEntries.get(str);
        if (callbackEntry != null) {
            return callbackEntry.appId;
        }
        throw new ParseException("Unable to get AppId for service: " + str);
    }

    @Override
    public ServiceInfo getLatestServiceInfo(String str) throws ParseException {
        // Passes lookup mode 2 to getServiceInfoInternal, which maps it through
        // ServiceLookup.ordinal.
        return getServiceInfoInternal(str, 2);
    }

    @Override
    public ServiceInfo getServiceInfo(String str) throws ParseException {
        // Passes lookup mode 1 to getServiceInfoInternal, which maps it through
        // ServiceLookup.ordinal.
        return getServiceInfoInternal(str, 1);
    }

    @Override
    public void removeListener(CallbackHandle callbackHandle) throws ParseException {
        try {
            CallbackConnectionCache callbackConnectionCache = this.callbackCache;
            // A handle that is not in the cache is ignored. An IllegalArgumentException from the
            // cache is logged, not thrown.
            if (callbackConnectionCache.hasCallback(callbackHandle)) {
                callbackConnectionCache.removeCallback(CallbackConnectionCache.keyOf(callbackHandle));
            }
        } catch (IllegalArgumentException e) {
            WhisperLog.logWarning("RegistrarService", "Illegal remove listener argument: " + CymeRenUtil.describeCallback(callbackHandle) + " Reason:" + e.getMessage(), null);
        }
    }

    @Override
    public DescriptionEntry registerService(DescriptionEntry descriptionEntry, List<String> list) throws ParseException {
        if (descriptionEntry == null) {
            throw new ParseException("Cannot register null service description");
        }
        if (this.systemServices.containsKey(descriptionEntry.sid)) {
            throw new ParseException("Cannot register taken system service names. Service name :" + descriptionEntry.sid);
        }
        if (CymeRenUtil.isCallbackDescription(descriptionEntry)) {
            throw new ParseException("Cannot register service with callback name. Service name :" + descriptionEntry.sid);
        }
        if ((descriptionEntry.security != 0 || (descriptionEntry.accessLevel != 0 && descriptionEntry.accessLevel != 1 && descriptionEntry.accessLevel != 2)) && !PlatformManager.getInstance().contains(SecurityProvider.class)) {
            throw new ParseException("Security not supported, cannot register service requiring Security");
        }
        if (this.localServices.containsKey(descriptionEntry.sid)) {
            LocalServiceEntry localServiceEntry = this.localServices.get(descriptionEntry.sid);
            String callerAppId = getCallerAppId();
            // A null caller app id never matches, so such a caller can never claim a pre-bound
            // service.
            boolean equals = callerAppId == null ? false : callerAppId.equals(localServiceEntry.getAppId());
            if (!equals) {
                throw new ParseException("Can't register service, caller registering the service is different from the service parsed from whisperplay.xml");
            }
            // The pre-bound description is registered, not the caller's, and the returned
            // description lets the caller see which one was used.
            DescriptionEntry description = localServiceEntry.getDescription();
            storeServiceCallback(list, description, localServiceEntry.getAppId());
            // notifyAll wakes any thread waiting on this entry's monitor for the registration.
            synchronized (localServiceEntry) {
                localServiceEntry.notifyAll();
            }
            return description;
        }
        // App data is trimmed before storing, and the same trimmed description is returned.
        descriptionEntry.appData = CymeRenUtil.truncateAppData(descriptionEntry.appData, "RegistrarService");
        this.registeredServices.put(descriptionEntry.sid, descriptionEntry);
        storeServiceCallback(list, descriptionEntry, getCallerAppId());
        return descriptionEntry;
    }

    @Override
    public void searchDevices(DescriptionEntry descriptionEntry, List<String> list, boolean z) throws ParseException {
        try {
            this.discoveryManager.startSearch(list, z);
        } catch (IllegalStateException e) {
            if (list != null) {
                throw new ParseException("Search for all devices on explorers failed", e);
            }
            WhisperLog.logInfo("RegistrarService", "Full search on SearchAll that ran into a problem on an individual explorer: " + e.getMessage(), null);
        }
    }

    @Override
    public void setDiscoverable(boolean z, int i, List<String> list) throws ParseException {
        HashSet hashSet = new HashSet(list);
        WhisperLog.logFine("RegistrarService", "set discoverable=" + z + ", explorers=" + hashSet, null);
        try {
            if (z) {
                DiscoveryManager3 discoveryManager3 = this.discoveryManager;
                discoveryManager3.runTasks(discoveryManager3.createDiscoverableTasks(discoveryManager3.resolveExplorerIds(list), true), "Start discoverable");
            } else {
                DiscoveryManager3 discoveryManager3 = this.discoveryManager;
                discoveryManager3.runTasks(discoveryManager3.createDiscoverableTasks(discoveryManager3.resolveExplorerIds(list), false), "Stop discoverable");
            }
        } catch (IllegalStateException e) {
            throw new ParseException("Fail to change discoverability of the explorers", e);
        }
    }

    @Override
    public void startSearch(DescriptionEntry descriptionEntry, List<String> list) throws ParseException {
        for (String str : list) {
        }
        searchDevices(descriptionEntry, list, true);
    }

    /**
     * Shuts discovery down in a fixed order. Each explorer is stopped, and a failure is logged
     * without aborting the rest. Then the allowed routes are reset to the two network channels and
     * applied. Last, the connectivity verifier's two worker threads are stopped.
     */
    public void stopDiscovery() {
        WhisperLog.logFine("RegistrarService", "stop discovery", null);
        DiscoveryManager3 discoveryManager3 = this.discoveryManager;
        Objects.requireNonNull(discoveryManager3);
        WhisperLog.logFine("DiscoveryManager", "Stopping explorers", null);
        for (Explorer explorer : discoveryManager3.getExplorers()) {
            if (explorer != null) {
                try {
                    explorer.stop(false);
                } catch (Throwable e) {
                    WhisperLog.logFine("DiscoveryManager", "Fail to stop the explorer", e);
                }
            }
        }
        DiscoveryManager2 discoveryManager2 = discoveryManager3.discoveryManager2;
        Objects.requireNonNull(discoveryManager2);
        WhisperLog.logInfo("DiscoveryManager2", "stop", null);
        // The route reset and apply run under one lock, so no other user of that lock sees an
        // empty route set in between.
        synchronized (discoveryManager2.lock) {
            discoveryManager2.allowedRoutes.clear();
            discoveryManager2.allowedRoutes.add("inet");
            discoveryManager2.allowedRoutes.add("cloud");
            discoveryManager2.apply();
        }
        ConnectivityVerifier connectivityVerifier = discoveryManager3.connectivityVerifier;
        // A second call returns here, after the explorer and route steps have already run again.
        if (!connectivityVerifier.running) {
            WhisperLog.logWarning("ConnectivityVerifier", "Already stopped, don't stop again", null);
            return;
        }
        // The flag is cleared before the threads are interrupted, so a repeat call returns early
        // while shutdown is still in progress.
        connectivityVerifier.running = false;
        ValidationScheduler validationScheduler = connectivityVerifier.validationScheduler;
        synchronized (validationScheduler) {
            Thread thread = validationScheduler.thread;
            if (thread != null) {
                // Each worker is interrupted, then joined with a bounded wait, and its executor is
                // shut down. If this thread is interrupted while waiting, its interrupt status is
                // restored rather than lost.
                thread.interrupt();
                try {
                    validationScheduler.thread.join(ValidationScheduler.JOIN_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    WhisperLog.logWarning("DeviceLostVerifier", "Interrupted while waiting for dispatcher to quit", null);
                    Thread.currentThread().interrupt();
                }
            }
            validationScheduler.executor.shutdown(ValidationScheduler.TERMINATE_TIMEOUT_MS, ValidationScheduler.JOIN_TIMEOUT_MS);
        }
        DeviceValidator deviceValidator = connectivityVerifier.deviceValidator;
        synchronized (deviceValidator) {
            Thread thread2 = deviceValidator.thread;
            if (thread2 != null) {
                thread2.interrupt();
                try {
                    deviceValidator.thread.join(DeviceValidator.JOIN_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    WhisperLog.logWarning("DeviceFoundVerifier", "Interrupted while waiting for dispatcher to quit", null);
                    Thread.currentThread().interrupt();
                }
            }
            deviceValidator.executor.shutdown(DeviceValidator.TERMINATE_TIMEOUT_MS, DeviceValidator.JOIN_TIMEOUT_MS);
        }
    }

    /**
     * Starts a service exchange with a device found through an incoming connection. The device is
     * accepted only if it has a uuid and exactly one route, and each rejection adds one to its own
     * counter stat. The route's channel name picks the explorer, and the exchange task runs on a
     * pool thread, so this method returns without waiting for it.
     */
    public void processConnectedDevice(Device device, String str) {
        boolean z;
        Explorer explorer = null;
        DiscoveryManager3 discoveryManager3 = this.discoveryManager;
        Objects.requireNonNull(discoveryManager3);
        WhisperLog.LogSink.StatOperation statOperation = WhisperLog.LogSink.StatOperation.COUNTER;
        if (device == null) {
            WhisperLog.recordStat(null, "DEVICE_FROM_CONNECTION_NULL", statOperation, 1.0d);
            z = false;
            WhisperLog.logWarning("DiscoveryManager", "Remote device is null", null);
        } else if (device.uuid == null) {
            WhisperLog.recordStat(null, "DEVICE_FROM_CONNECTION_NO_UUID", statOperation, 1.0d);
            z = false;
            WhisperLog.logWarning("DiscoveryManager", "Remote device has no UUID", null);
        } else if (device.routeCount() == 0) {
            WhisperLog.recordStat(null, "DEVICE_FROM_CONNECTION_NO_ROUTES", statOperation, 1.0d);
            WhisperLog.logWarning("DiscoveryManager", "Remote device has no routes :" + device.uuid, null);
            z = false;
        } else if (device.routeCount() != 1) {
            WhisperLog.recordStat(null, "DEVICE_FROM_CONNECTION_MULTIPLE_ROUTES", statOperation, 1.0d);
            WhisperLog.logWarning("DiscoveryManager", "Remote device has multiple routes :" + CymeRenUtil.describeRoutes(device), null);
            z = false;
        } else {
            z = true;
        }
        if (z) {
            // With exactly one route this key is the device's only channel.
            String next = device.channels.keySet().iterator().next();
            HashSet hashSet = (HashSet) discoveryManager3.getExplorersOfType(next);
            int size = hashSet.size();
            // A channel with no matching explorer ends the method without scheduling anything.
            if (size == 0) {
                WhisperLog.logInfo("DiscoveryManager", "Could not process device found from connection as channel :" + next + " is not related to any explorer.", null);
                return;
            }
            if (size > 1 && "inet".equals(next)) {
                // Prefers the mdns explorer; otherwise the last one iterated is used
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    explorer = (Explorer) it.next();
                    if ("mdns".equals(explorer.getType())) {
                        break;
                    }
                }
            } else {
                // For a non-inet channel, or when only one explorer matches, the set's iteration
                // order decides which explorer is used.
                explorer = (Explorer) hashSet.iterator().next();
            }
            ThreadUtils.runOnPool("DiscoveryManager_SvcExchng", discoveryManager3.new ServiceExchangeTask(device, explorer, str, next, null));
        }
    }

    /**
     * The entry is marked local when any listed channel equals the platform name. For example, if
     * the platform name is "local" and the list is ["inet","local"], isLocal is true, and
     * getTransport tries the platform channel first. The list must be non-null, and it is kept in
     * the entry as given.
     */
    public final void storeServiceCallback(List<String> list, DescriptionEntry descriptionEntry, String str) {
        WhisperLog.logInfo("RegistrarService", String.format("Registering service %s from package %s", descriptionEntry.sid, str), null);
        Map<String, CallbackEntry> map = this.callbackEntries;
        String str2 = descriptionEntry.sid;
        String platformName = PlatformManager.getInstance().getPlatformName();
        boolean z = false;
        for (String channel : list) {
            if (channel.equals(platformName)) {
                z = true;
                break;
            }
        }
        map.put(str2, new CallbackEntry(descriptionEntry, list, z, str));
    }

    @Override
    public void verifyConnectivity(List<Device> list) throws ParseException {
        try {
            this.discoveryManager.verifyDevices(list);
        } catch (Exception e) {
            WhisperLog.logSevere("RegistrarService", "Exception in Connectivity Verifier", e);
        }
    }

    /**
     * Builds a ServiceInfo with status 0 and the local device. Lookup mode i is mapped through
     * ServiceLookup.ordinal. Ordinal 0 uses getDevice, which throws for an unknown uuid, and
     * ordinal 1 reads the discovery cache. Any other ordinal leaves the device null. In every case
     * the services field lists the names of all services in the device store.
     */
    public final ServiceInfo getServiceInfoInternal(String str, int i) throws ParseException {
        ServiceInfo serviceInfo = new ServiceInfo();
        Device localDevice = CymeRenUtil.localDevice(true);
        serviceInfo.status = 0;
        serviceInfo.isSet[0] = true;
        serviceInfo.localDevice = localDevice;
        Device device = null;
        int ordinal = ServiceLookup.ordinal(i);
        if (ordinal == 0) {
            device = getDevice(str);
        } else if (ordinal == 1) {
            DiscoveryManager2.DeviceCache deviceCache = this.discoveryManager.discoveryManager2.deviceCache;
            synchronized (deviceCache.lock) {
                DiscoveryManager2.DeviceCache.Entry entry = deviceCache.entries.get(str);
                if (entry != null) {
                    Device cachedDevice = entry.device;
                    Objects.requireNonNull(cachedDevice);
                    // A new Device is built from the cached one while the cache lock is held, so
                    // the result is not the cache's own instance.
                    device = new Device(cachedDevice);
                }
            }
            if (device == null) {
                throw new ParseException("No device in DM2 with uuid=" + str);
            }
        }
        serviceInfo.device = device;
        DeviceStore2 deviceStore2 = this.deviceStore;
        synchronized (deviceStore2) {
            // The names are joined under the store's lock, so the list is read as one consistent
            // snapshot.
            serviceInfo.services = DeviceStore2.joinServiceNames(deviceStore2.listServices());
        }
        return serviceInfo;
    }
}
