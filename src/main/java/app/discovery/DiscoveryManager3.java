/*
 * Coordinates device and service discovery across the explorers registered with the platform core
 * manager, and keeps a shared device store and announcement state in step with what those
 * explorers report. Explorers start together with a connectivity verifier, then are driven in
 * batches for search and discoverability, where each explorer's failure is collected by id. Found
 * and lost devices are merged into, or disabled in, the device store under its monitor, and
 * service callbacks are raised through the registrar. Service exchange tasks run per device,
 * guarded by a concurrent set of uuids, and record the resulting sessions in the announcement
 * state. verifyDevices throws until startExplorers has marked the verifier started.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.appcompat.widget.DiscoveryRecordUpdate;
import app.collections.ConcurrentSets;
import app.connectivity.ConnectivityVerifier;
import app.connectivity.DeviceValidator;
import app.connectivity.ValidatedDeviceKey;
import app.connectivity.ValidationEntry;
import app.connectivity.ValidationScheduler;
import app.connectivity.ValidationThread;
import app.connectivity.ValidationWorker;
import app.data.DescriptionEntry;
import app.data.Device;
import app.data.DeviceSession;
import app.data.ServiceCallback;
import app.exchange.ServiceExchanger;
import app.platform.PlatformCoreManager;
import app.util.StringUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class DiscoveryManager3 implements DiscoveryListener {
    public final RegistrarService registrar;
    public final DeviceStore deviceStore;
    public final ConnectivityVerifier connectivityVerifier;
    /**
     * Uuids of devices with an exchange in progress. A ServiceExchangeTask adds its uuid before
     * exchanging and removes it in a finally block, so the set acts as a per-device guard across
     * threads.
     */
    public final Set<String> exchangingDeviceIds = ConcurrentSets.create();

    /**
     * Information on the last update made to the announcement explorers.
     * Use to avoid duplicate updates in reAnnounce.
     */
    public AnnounceState announceState;

    /**
     * Exchanges services with one device through one explorer. It tries the primary exchange,
     * falls back when that returns null, and records a non-null session in the current
     * announcement state against the first announcement explorer whose type equals explorerType.
     */
    public class ServiceExchangeTask implements Runnable {

        public final Explorer explorer;
        public final Device device;

        public final String serviceType;
        public final String explorerType;

        private ServiceExchangeTask(Device device, Explorer explorer,
                                    String serviceType, String explorerType) {
            this.explorer = explorer;
            this.device = device;
            this.serviceType = serviceType;
            this.explorerType = explorerType;
        }

        @Override
        public void run() {
            // add returns false when the uuid is already present, so a second task for the same
            // device returns here. It returns before the try, so it never removes the running
            // task's entry.
            if (!exchangingDeviceIds.add(device.uuid)) {
                // Another task is already exchanging services with this device, bail
                WhisperLog.logInfo("DiscoveryManager", "Services already being exchanged for :"
                        + device.uuid, null);
                return;
            }
            try {
                DeviceSession probe = ServiceExchanger.exchangeServices(device, serviceType, deviceStore,
                        DiscoveryManager3.this, explorer, false);
                if (probe == null) {
                    // Try the fallback exchange strategy.
                    probe = ServiceExchanger.exchangeServicesFallback(device, DiscoveryManager3.this, explorerType, explorer, deviceStore);
                }
                if (probe != null) {
                    // The field is read once, so the session goes to a single state object even if
                    // announceState is reassigned while the loop runs.
                    AnnounceState state = announceState;
                    AnnouncementExplorer announcementExplorer = null;
                    for (Explorer candidate : getExplorers()) {
                        if (candidate instanceof AnnouncementExplorer && candidate.getType().equals(explorerType)) {
                            announcementExplorer = (AnnouncementExplorer) candidate;
                            break;
                        }
                    }
                    state.addSession(announcementExplorer, probe);
                }
            } finally {
                // Runs on success, on a null result and on an exception, so a failed exchange
                // never blocks later tasks for the same device.
                exchangingDeviceIds.remove(device.uuid);
            }
        }


    }

    /**
     * The device store is the registrar's device registry itself, so both share one store. The
     * verifier gets this manager as its back reference.
     */
    public DiscoveryManager3(RegistrarService registrar, SessionState sessionState) {
        this.registrar = registrar;
        deviceStore = registrar.deviceRegistry;
        connectivityVerifier = new ConnectivityVerifier(this);
        announceState = new AnnounceState(sessionState);
    }

    /**
     * Starts the verifier's scheduler and validator threads once, resets announcement state to the
     * current local device, then starts each registered explorer with the registrar's current
     * discovery record update. A second call only logs a warning for the verifier, but it still
     * resets announcement state and starts the explorers again.
     */
    public void startExplorers() {
        WhisperLog.logFine("DiscoveryManager", "starting explorers", null);

        ConnectivityVerifier verifier = connectivityVerifier;
        // The started flag prevents a second thread pair. It is set only after both threads have
        // been started.
        if (verifier.started) {
            WhisperLog.logWarning("ConnectivityVerifier", "Already started, don't start again", null);
        } else {
            ValidationScheduler scheduler = verifier.scheduler;
            // Each executor is initialized and its thread created while holding that component's
            // own monitor, so other code synchronizing on it sees the executor and thread set
            // together.
            synchronized (scheduler) {
                scheduler.executor.initialize(1);
                (scheduler.thread = new ValidationThread(scheduler, scheduler.listener, scheduler.executor)).start();
            }
            DeviceValidator validator = verifier.validator;
            synchronized (validator) {
                validator.executor.initialize(6);
                (validator.worker = new ValidationWorker(validator, validator.callback, validator.executor,
                        validator.listener)).start();
            }
            verifier.started = true;
        }

        AnnounceState state = announceState;
        Device localDevice = CymeRenUtil.localDevice(false);
        SessionState sessionState = state.sessionState;
        synchronized (sessionState.lock) {
            sessionState.localDevice = localDevice;
        }
        // Records the local device's state key. reAnnounceDiscoveryRecords2 acts on the local
        // device only once this key differs.
        state.lastUpdate = localDevice.stateKey;
        synchronized (state.lock) {
            // Drops any sessions queued before this start, under the state's lock.
            state.pendingSessions.clear();
        }

        List<Explorer> backupExplorers = new ArrayList<>();

        DiscoveryRecordUpdate update = registrar.sessionStore.currentUpdate();
        WhisperLog.logFine("DiscoveryManager", "update=" + update, null);

        for (Explorer explorer : getExplorers()) {
            explorer.start(this, registrar, update);
        }

        PlatformCoreManager platform = PlatformCoreManager.getInstance();
        for (Explorer explorer : backupExplorers) {
            String explorerId = explorer.getId();
            platform.explorers.remove(explorerId).shutdown(false);
        }

    }

    /**
     * Starts search on each explorer in explorerIds, or on every registered explorer when the list
     * is null. Ids with no explorer, including empty ids, and explorers whose startSearch throws
     * are collected, and checkSearchFailures then throws one IllegalStateException naming them.
     * Example: ids [a, b] with b unknown, a still searches, then the exception lists [b].
     */
    public void startSearch(List<String> explorerIds, boolean discoverableOnly) throws IllegalStateException {
        List<String> list = resolveExplorerIds(explorerIds);
        Set<String> failedIds = new HashSet();
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String explorerId = (String) iterator.next();
            Explorer explorer = getExplorer(explorerId);
            if (explorer != null) {
                try {
                    explorer.startSearch(discoverableOnly);
                } catch (Throwable e) {
                    WhisperLog.logFine(
                            "DiscoveryManager",
                            (new StringBuilder()).append(
                                    "Fail to search on explorer, explorer id=").append(
                                    explorer.getId()).toString(), null);
                    failedIds.add(explorer.getId());
                }
                continue;
            }
            failedIds.add(explorerId);
        } while (true);
        checkSearchFailures(failedIds, "Start search");
    }

    /**
     * Mirrors startSearch but calls stopSearch, with the same rules for a null list and for
     * collecting failures.
     */
    public void stopSearch(List<String> explorerIds) throws IllegalStateException {
        List<String> list = resolveExplorerIds(explorerIds);
        Set<String> failedIds = new HashSet();
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String explorerId = (String) iterator.next();
            Explorer explorer = getExplorer(explorerId);
            if (explorer != null) {
                try {
                    explorer.stopSearch();
                } catch (Throwable e) {
                    WhisperLog.logFine("DiscoveryManager",
                            "Failed to mark discoverable for explorer, explore id=" + explorerId, e);
                    failedIds.add(explorerId);
                }
                continue;
            }
            failedIds.add(explorerId);
        } while (true);
        checkSearchFailures(failedIds, "Stop search");
    }

    /**
     * Returns true if updated.
     */
    public boolean deviceFound2(Explorer explorer,
                         Device device)
    {
        // Merges a device reported by explorer into the store and returns whether the store entry
        // changed. The local device is rejected with false and never stored.
        if (CymeRenUtil.isLocalDevice(device))
        {
            WhisperLog.logSevere("DiscoveryManager", "Local device re-discovered again! This should not happen", null);
            return false;
        }

        Device duplicate = null;
        List serviceList = null;
        List storeDevices;
        // Builds a snapshot of the store's devices under the store monitor, so the duplicate
        // search below runs without holding the lock. Entries that toDevice turns into null are
        // left out.
        synchronized (deviceStore) {
            storeDevices = new ArrayList(deviceStore.devices.size());
            for (Map.Entry<String, DeviceAdapter> entry : deviceStore.devices.entrySet()) {
                Device storeDevice = deviceStore.toDevice(entry, true);
                if (storeDevice != null) {
                    storeDevices.add(storeDevice);
                }
            }
        }
        String cdsId = device.cdsId;
        // Duplicates match by cdsId, ignoring case, and only when the new device has a non-empty
        // cdsId. The first match in the snapshot wins.
        if(!StringUtils.isEmpty(cdsId) && storeDevices.size() != 0) {
            Iterator iterator = storeDevices.iterator();
            do {
                if(!iterator.hasNext()) {
                    break;
                }
                Device d = (Device)iterator.next();
                String foundCdsId = d.cdsId;
                if(!StringUtils.isEmpty(foundCdsId) && cdsId.equalsIgnoreCase(foundCdsId)) {
                    duplicate = d;
                    WhisperLog.logFine("WPDeviceUtil", (new StringBuilder()).append("Found CdsId in list:").append(CymeRenUtil.describeDevice(duplicate)).toString(), null);
                    break;
                }
            } while(true);
        }

        if(duplicate != null) {
            // Only a duplicate of type 5 is replaced: its services are taken from the store under
            // the duplicate's uuid, and the old entry is disabled for this explorer. Any other
            // duplicate is only logged and kept.
            if(duplicate.deviceType == 5) {
                WhisperLog.logInfo("DiscoveryManager", "Found duplicate WhisperCast device - removing and transferring services", null);
                // The duplicate's services are read before deviceLost2 runs its removal callbacks,
                // so they can be re-added under the new device below.
                serviceList = deviceStore.getServices(duplicate.uuid);
                deviceLost2(explorer, duplicate);
            } else {
                WhisperLog.logFine("DiscoveryManager", (new StringBuilder()).append("Found CDS Duplicate that is not a WhisperCastDisplay! New Device=").append(CymeRenUtil.describeDevice(device)).append(" duplicate=").append(CymeRenUtil.describeDevice(duplicate)).toString(), null);
            }
        }
        boolean create = false;
        boolean changed;
        synchronized (deviceStore) {
            // Creates a store entry when the uuid is new. The non-short-circuit | still calls
            // enableAndMerge on a fresh adapter, so the explorer is enabled on it, and changed is
            // true for a new entry whatever the merge returns.
            DeviceAdapter adapter = (DeviceAdapter) deviceStore.devices.get(device.uuid);
            if (adapter == null) {
                adapter = new DeviceAdapter(device, null);
                deviceStore.devices.put(device.uuid, adapter);
                create = true;
            }
            changed = create | adapter.enableAndMerge(explorer, device);
        }
        WhisperLog.logInfo("DiscoveryManager", "deviceFound(): uuid=" +
                CymeRenUtil.describeDevice(device) + " explorer=" + explorer.getId() + " updated=" + changed, null);

        // Transferred services are re-added only when the entry changed. Each goes through
        // serviceAdded, so it is stored under the new device, and its callback depends on the
        // access level.
        if (changed) {
            if (serviceList != null) {
                for (Iterator i = serviceList.iterator(); i.hasNext(); ) {
                    DescriptionEntry entry = (DescriptionEntry) i.next();
                    WhisperLog.logFine("DiscoveryManager", "service transferred: device=" +
                            CymeRenUtil.describeDevice(device) + ", service=" + entry.serviceName, null);
                    serviceAdded(explorer, entry, device);
                }
            }
        }

        return changed;
    }

    /**
     * Disables the device for explorer in the store, without removing its entry from the map. If
     * that changed the entry, it raises a service-removed callback for each service stored under
     * the uuid, read before the lock.
     */
    public void deviceLost2(Explorer explorer,
                        Device device) {
        List serviceList = deviceStore.getServices(device.uuid);

        boolean changed = false;
        synchronized (deviceStore) {
            // An unknown uuid gives a null adapter, so changed stays false and no callbacks fire.
            DeviceAdapter adapter = deviceStore.devices.containsKey(device.uuid) ?
                    deviceStore.devices.get(device.uuid) : null;
            if (adapter != null) {
                changed |= adapter.disable(explorer);
            }
        }
        WhisperLog.logFine("DiscoveryManager", "deviceLost(): uuid=" +
                CymeRenUtil.describeDevice(device) + " explorer=" + explorer.getId() + " updated=" + changed, null);
        if (changed) {
            if (serviceList != null)
                for (Iterator i = serviceList.iterator(); i.hasNext(); ) {
                    DescriptionEntry entry = (DescriptionEntry) i.next();
                    registrar.invokeServiceRemovedCallback(explorer, entry, device);
                }
        }
    }


    /**
     * Always stores the service. ServiceCallback callbacks run only when the description is
     * accessible at the device's access level.
     */
    public void serviceAdded(Explorer explorer, DescriptionEntry description, Device device) {
        // Update device store
        deviceStore.addService(description, device);

        // Invoke callback if the service may be accessed from this device
        RegistrarService registrarService = registrar;
        if (CymeRenUtil.isAccessible(description, CymeRenUtil.getAccessLevel(device))) {
            String explorerId = explorer.getId();
            registrarService.invokeCallbacks(ServiceCallback.class,
                    new ServiceAddedTask(registrarService, device, description, explorerId));
        } else {
            WhisperLog.logFine("RegistrarService", "Service :" + description + ": from device :"
                    + CymeRenUtil.describeDevice(device)
                    + " to be accessed from this device. Skipping serviceAdded callback", null);
        }
    }

    /**
     * Removes the service by its name under the device's uuid, and raises the removed callback
     * only when the store reports a change.
     */
    public void serviceLost(Explorer explorer, DescriptionEntry description, Device device) {
        WhisperLog.logFine("DiscoveryManager", "serviceLost: device=" + device.uuid +
                ", service=" + description.serviceName + ", explorer=" + explorer.getId(), null);

        // Update device store
        final boolean changed = deviceStore.removeService(device.uuid, description.serviceName);

        // Invoke callback
        if (changed) {
            registrar.invokeServiceRemovedCallback(explorer, description, device);
        }
    }

    /**
     * Re-announce discovery records if needed.
     */
    public void reAnnounceDiscoveryRecords2(boolean reprobe) {
        // Takes the current update. If the local device's state key has changed since it was last
        // recorded, the tcomm explorer is asked to re-announce and session state gets the new
        // local device and the stored announce records. The update then goes to every explorer
        // either way, with reprobe passed through.
        DiscoveryRecordUpdate update = registrar.sessionStore.currentUpdate();
        Explorer tcommExplorer = null;
        WhisperLog.logFine("DiscoveryManager", "reAnnounceDiscoveryRecords() update=" + update, null);

        //Check if the device needs to be updated.
        AnnounceState state = announceState;
        String previousKey = state.lastUpdate;
        Device device = CymeRenUtil.localDevice(false);
        // The new key is stored as part of the comparison, so the next call compares against it
        // even if a later step throws. Example: stored "k1", device now "k2", so k2 is stored and
        // the block runs. A following call that still sees "k2" skips the block.
        if (!StringUtils.isEqual(previousKey, state.lastUpdate = device.stateKey)) {
            // Looks up the explorer with id "tcomm" in the platform map. If there is none, only
            // the session state update below runs.
            for (Explorer candidate : PlatformCoreManager.getInstance().explorers.values()) {
                if ("tcomm".equals(candidate.getId())) {
                    tcommExplorer = candidate;
                    break;
                }
            }
            if (tcommExplorer != null) {
                tcommExplorer.reAnnounce();
            }
            // Update the announcing device in the session state
            synchronized (state.lock) {
                SessionState sessionState = state.sessionState;
                synchronized (sessionState.lock) {
                    sessionState.localDevice = device;
                }
                List<AnnounceState.AnnounceRecord> records = state.recordStore.getRecords();
                // Sessions are updated only when there are stored records.
                if (!records.isEmpty()) {
                    state.sessionState.updateSessions(records);
                }
            }
        }

        for (Explorer explorer : getExplorers()) {
            // The per-explorer catch means one failing explorer does not stop the others from
            // receiving the record.
            try {
                explorer.addDiscoveryRecord(update, reprobe);
            } catch (Exception e) {
                WhisperLog.logSevere("DiscoveryManager", "Explorer " + (explorer != null ? explorer.getId() : "null") + " failed adding discovery record for " + update.records, e);
            }

        }
    }

    /**
     * Replaces the validator's device keys with keys from the given devices, drops expired
     * validation entries and clears the scheduler's pending queue. A null or empty list returns
     * early, so the previous keys stay.
     */
    public void verifyDevices(List<Device> devices) {
        ConnectivityVerifier verifier = connectivityVerifier;
        if  (!verifier.started) {
            throw new IllegalStateException("Can't check devices before validator is started");
        }
        if ((devices == null) || devices.isEmpty()) {
            WhisperLog.logInfo("ConnectivityVerifier", "No devices to verifiy, return", null);
            return;
        }

        // Sync keys from given devices
        DeviceValidator validator = verifier.validator;
        synchronized (validator) {
            // The key set is cleared and refilled inside one validator monitor, so code
            // synchronizing on the validator never sees it half replaced.
            Set<ValidatedDeviceKey> keys = validator.toKeys(devices);
            validator.deviceKeys.clear();
            validator.deviceKeys.addAll(keys);
        }

        // Drop expired validation entries
        validator = verifier.validator;
        synchronized (validator) {
            // An explicit iterator lets entries be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<Map.Entry<ValidatedDeviceKey, ValidationEntry>> iterator = validator.entries.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue().isExpired()) {
                    iterator.remove();
                }
            }
        }

        // Reset schedule
        ValidationScheduler scheduler = verifier.scheduler;
        synchronized (scheduler) {
            scheduler.pending.clear();
        }
    }

    /**
     * An empty or null id yields null, which the batch methods count as a failure.
     */
    public Explorer getExplorer(String explorerId) {
        if (StringUtils.isEmpty(explorerId)) return null;
        return PlatformCoreManager.getInstance().explorers.get(explorerId);
    }

    /**
     * A null list means every registered explorer, in the order getExplorerIds returns them.
     */
    public final List<String> resolveExplorerIds(List<String> explorerIds) {
        return explorerIds == null ? getExplorerIds() : explorerIds;
    }

    /**
     * Registered explorers come from the platform core manager's explorers map, which every lookup
     * in this class shares.
     */
    public Collection<Explorer> getExplorers() {
        return PlatformCoreManager.getInstance().explorers.values();
    }

    /**
     * explorerType must be non-null because equals is called on it.
     */
    public Set<Explorer> getExplorersOfType(String explorerType) {
        Collection<Explorer> explorers = getExplorers();
        Set<Explorer> matchingExplorers = new HashSet<Explorer>(explorers.size() * 2);
        for (Explorer explorer : explorers) {
            if (explorerType.equals(explorer.getType())) {
                matchingExplorers.add(explorer);
            }
        }
        return matchingExplorers;
    }

    /**
     * Throws only when at least one id failed. The message names the operation and the failed ids.
     */
    public final void checkSearchFailures(Set<String> failedExplorers, String operation) {
        if (!failedExplorers.isEmpty()) {
            throw new IllegalStateException(operation + " failed on explorers, explorers ids=" + failedExplorers);
        }
    }

    /**
     * Ids come in the iteration order of the platform's explorers.
     */
    public List<String> getExplorerIds() {
        Collection<Explorer> explorers = getExplorers();
        List<String> list = new ArrayList(explorers.size());
        for (final Explorer explorer : explorers) {
            list.add(explorer.getId());
        }
        return list;
    }

    /**
     * Unlike startSearch, returns the failed ids instead of throwing. explorerIds must be non-null
     * because no default list is used here.
     */
    public final Set<String> setDiscoverable(List<String> explorerIds, boolean discoverable) {
        Set failedIds = new HashSet();
        for (String explorerId : explorerIds) {
            Explorer explorer = getExplorer(explorerId);
            if (explorer == null) {
                failedIds.add(explorerId);
                continue;
            }
            try {
                if (discoverable) {
                    explorer.enableDiscoverable();
                } else {
                    explorer.disableDiscoverable();
                }
            } catch (Throwable e) {
                WhisperLog.logFine("DiscoveryManager",
                        "Failed to mark discoverable for explorer, explore id=" + explorerId, e);
                failedIds.add(explorerId);
            }
        }

        return failedIds;
    }
}
