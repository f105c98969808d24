/*
 * Tracks one discovered device as seen by several discovery explorers, keeping a merged local
 * record, a record per explorer for its inet route, an enabled flag per explorer and the device's
 * service description entries. Explorers feed updates through enableAndMerge, which enables the
 * explorer and merges the remote record's fields, extended info and route, with an "inet" route
 * stored in that explorer's own record rather than the merged one. Readers such as getActiveRecord
 * and getRecord copy the local record, attach the inet route of the highest-priority enabled
 * explorer and may strip routes that no enabled explorer provides. Most methods lock on the
 * instance, and getNamesFor maps an explorer id to its route name through the platform's transport
 * table.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import app.flags.FlagUtil;
import app.model.AccessFlag;
import app.model.Capabilities;
import app.model.DescriptionEntry;
import app.model.Device;
import app.model.ExtendedInfo;
import app.model.ServiceAddress;
import app.platform.PlatformCoreManager;
import app.support.RouteUtil;
import app.support.StringBuilders;
import app.text.StringUtil;
import app.util.DeviceUtil;
import app.util.LogUtil;

public class DiscoveryManager2 {
    /**
     * Merged device data from every explorer; the constructor copies it with routes cleared, and
     * snapshotRecord throws if it is still null.
     */
    public Device localRecord;
    /**
     * Service description entries keyed by serviceId, so adding an entry with an existing id
     * replaces the earlier one.
     */
    public final Map<String, DescriptionEntry> entries;
    /**
     * Enabled flag per explorer id; an id missing from the map counts as disabled in setEnabled.
     */
    public final Map<String, Boolean> enabledStates;
    /**
     * Per-explorer records keyed by explorer id, created lazily by getOrCreateRecord; their "inet"
     * routes are what snapshotRecord attaches and disableMismatched compares.
     */
    public Map<String, Device> records;
    /**
     * Explorer ids in preference order, front first; firstPreferred ignores any name not listed
     * here.
     */
    public LinkedList<String> priorityOrder;

    public DiscoveryManager2(Device record, DescriptionEntry localEntry) {
        if (record != null) {
            localRecord = new Device(record);
            localRecord.routes = null;
        }

        entries = new HashMap<>();
        if (localEntry != null) {
            entries.put(localEntry.serviceId, localEntry);
        }

        enabledStates = new HashMap<>();
        records = new HashMap<>();
        priorityOrder = new LinkedList<>();

        // Two addFirst calls leave the order as mdns then tclocal, so mdns is preferred until
        // enableAndMerge moves another listed id to the front.
        synchronized (this) {
            priorityOrder.clear();
            priorityOrder.addFirst("tclocal");
            priorityOrder.addFirst("mdns");
        }
    }

    /**
     * A null first route is compared as a default ServiceAddress, so null equals null and also
     * equals any route that RouteUtil finds equal to a default one.
     */
    public static boolean isSameRoute(ServiceAddress a, ServiceAddress b) {
        if (a == null) return b == null || RouteUtil.routesEqual(new ServiceAddress(), b);
        return RouteUtil.routesEqual(new ServiceAddress(a), b);
    }

    /**
     * Copies changed fields from newRecord into oldRecord in place and reports whether anything
     * changed; if either record is null it does nothing and returns (false, false).
     */
    public static UpdateResult mergeRecord(Explorer explorer, Device oldRecord, Device newRecord, DiscoveryManager2 manager) {
        if (newRecord != null && oldRecord != null) {
            boolean changed = false;

            if (!StringUtil.areEqual(oldRecord.name, newRecord.name)) {
                oldRecord.name = newRecord.name;
                changed = true;
            }

            if (!StringUtil.areEqual(oldRecord.accountHint, newRecord.accountHint)) {
                oldRecord.accountHint = newRecord.accountHint;
                changed = true;
            }

            if (!StringUtil.areEqual(oldRecord.sourceId, newRecord.sourceId)) {
                oldRecord.sourceId = newRecord.sourceId;
                changed = true;
            }

            if (oldRecord.deviceType != newRecord.deviceType) {
                oldRecord.setDeviceType(newRecord.deviceType);
                changed = true;
            }

            // A null new extended info keeps the old one, a null old one is replaced by the new
            // object itself, and otherwise fields are copied one by one.
            ExtendedInfo newInfo = newRecord.extendedInfo;
            boolean infoChanged;
            if (newInfo == null) {
                LogUtil.logFine("WPDeviceUtil", "updateDeviceExtendedInfo: new ExInfo is null, keeping old.", null);
                infoChanged = false;
            } else {
                ExtendedInfo oldInfo = oldRecord.extendedInfo;
                if (oldInfo == null) {
                    LogUtil.logFine("WPDeviceUtil", "updateDeviceExtendedInfo: old ExInfo is null, replacing with new.", null);
                    oldRecord.extendedInfo = newRecord.extendedInfo;
                    infoChanged = true;
                } else {
                    boolean fieldsChanged = false;
                    if (!StringUtil.areEqual(oldInfo.manufacturer, newInfo.manufacturer)) {
                        oldInfo.manufacturer = newInfo.manufacturer;
                        fieldsChanged = true;
                    }
                    if (!StringUtil.areEqual(oldInfo.model, newInfo.model)) {
                        oldInfo.model = newInfo.model;
                        fieldsChanged = true;
                    }
                    if (!StringUtil.areEqual(oldInfo.osVersion, newInfo.osVersion)) {
                        oldInfo.osVersion = newInfo.osVersion;
                        fieldsChanged = true;
                    }
                    if (!StringUtil.areEqual(oldInfo.softwareVersion, newInfo.softwareVersion)) {
                        oldInfo.softwareVersion = newInfo.softwareVersion;
                        fieldsChanged = true;
                    }
                    if (!StringUtil.areEqual(oldInfo.deviceClass, newInfo.deviceClass)) {
                        oldInfo.deviceClass = newInfo.deviceClass;
                        fieldsChanged = true;
                    }
                    if (!StringUtil.areEqual(oldInfo.productId, newInfo.productId)) {
                        oldInfo.productId = newInfo.productId;
                        fieldsChanged = true;
                    }

                    Capabilities newCapabilities = newInfo.capabilities;
                    Map<String, String> newDictionary = newCapabilities != null ? newCapabilities.dictionary : null;
                    boolean capabilitiesChanged;
                    // An empty or missing new dictionary never wipes existing capabilities; a
                    // non-empty one is merged key by key, so keys found only in the old dictionary
                    // survive.
                    if (newDictionary != null && !newDictionary.isEmpty()) {
                        Capabilities oldCapabilities = oldInfo.capabilities;
                        Map<String, String> oldDictionary = oldCapabilities != null ? oldCapabilities.dictionary : null;
                        if (oldDictionary != null && !oldDictionary.isEmpty()) {
                            capabilitiesChanged = false;
                            for (String key : newDictionary.keySet()) {
                                String newValue = newDictionary.get(key);
                                String oldValue = oldDictionary.get(key);
                                if (!StringUtil.areEqual(oldValue, newValue)) {
                                    if (oldCapabilities.dictionary == null) {
                                        oldCapabilities.dictionary = new HashMap<>();
                                    }
                                    oldCapabilities.dictionary.put(key, newValue);
                                    LogUtil.logFine("WPDeviceUtil",
                                            StringBuilders.concat(new StringBuilder()
                                            .append("updateDeviceExtendedInfoCapabilities: updating value for key=")
                                            .append(key), " from=", oldValue, " to=", newValue), null);
                                    capabilitiesChanged = true;
                                }
                            }
                        } else {
                            LogUtil.logFine("WPDeviceUtil",
                                    "updateDeviceExtendedInfoCapabilities: old dictionary is empty, replacing with new.",
                                    null);
                            // The old dictionary was empty or missing, so the whole new
                            // Capabilities object is shared rather than copied.
                            oldInfo.capabilities = newCapabilities;
                            capabilitiesChanged = true;
                        }
                    } else {
                        LogUtil.logFine("WPDeviceUtil",
                                "updateDeviceExtendedInfoCapabilities: new dictionary is empty, keeping old.", null);
                        capabilitiesChanged = false;
                    }
                    infoChanged = capabilitiesChanged | fieldsChanged;
                }
            }

            changed |= infoChanged;
            String name = explorer.getRouteName();
            boolean routeChanged = false;
            boolean inetFirst = false;

            // For an inet explorer the route goes into that explorer's own record, keyed by its
            // id, so each explorer keeps its own inet route and snapshotRecord can choose between
            // them; inetFirst tells enableAndMerge this happened.
            if ("inet".equals(name)) {
                inetFirst = true;
                String first = explorer.getId();
                Device firstRecord = manager.getOrCreateRecord(first);
                routeChanged = RouteUtil.mergeRoute(firstRecord, newRecord, name, true);
            } else {
                routeChanged = RouteUtil.mergeRoute(oldRecord, newRecord, name, true);
            }

            changed = changed || routeChanged;
            return new UpdateResult(changed, inetFirst);
        }
        return new UpdateResult(false, false);
    }

    /**
     * Prefers an enabled explorer and falls back to any known one, so a device whose explorers are
     * all disabled still gets an inet route; the route may be null if that explorer never supplied
     * one.
     */
    public final synchronized Device snapshotRecord() {
        Objects.requireNonNull(localRecord);
        Device result = new Device(localRecord);
        String inetName = firstPreferred(getEnabledNames());
        if (inetName == null) inetName = firstPreferred(enabledStates.keySet());
        if (inetName != null) {
            ServiceAddress route = getRoute(getOrCreateRecord(inetName), "inet");
            result.putRoute("inet", route);
        }
        return result;
    }

    /**
     * With includeDisabled false the unfiltered snapshot is returned; with true it returns the
     * filtered snapshot when hasEnabled holds, and null otherwise.
     */
    public synchronized Device getRecord(boolean includeDisabled) {
        Device snapshot = snapshotRecord();
        if (hasEnabled() && includeDisabled) {
            return filterRoutes(snapshot);
        }
        return includeDisabled ? null : snapshot;
    }

    /**
     * Builds a route map from every per-explorer record, keyed by that record's explorer id, then
     * writes the local record's routes keyed by scheme, so a local route wins on a key collision.
     */
    public Device mergeRoutes() {
        Objects.requireNonNull(localRecord);
        Device result = new Device(localRecord);
        HashMap<String, ServiceAddress> routes = new HashMap<>();

        for (Map.Entry<String, Device> entry : records.entrySet()) {
            Map<String, ServiceAddress> recordRoutes = entry.getValue().routes;
            if (recordRoutes != null) {
                for (Map.Entry<String, ServiceAddress> routeEntry : recordRoutes.entrySet()) {
                    routes.put(entry.getKey(), routeEntry.getValue());
                }
            }
        }

        Map<String, ServiceAddress> localRoutes = localRecord.routes;
        if (localRoutes != null) {
            for (Map.Entry<String, ServiceAddress> routeEntry : localRoutes.entrySet()) {
                routes.put(routeEntry.getKey(), routeEntry.getValue());
            }
        }

        result.routes = routes;
        return result;
    }

    /**
     * Returns null for a null record, a null or empty route map, or a missing scheme, so callers
     * never need their own null checks.
     */
    public final ServiceAddress getRoute(Device record, String scheme) {
        if (record == null) return null;
        Map<String, ServiceAddress> routes = record.routes;
        if (routes != null && routes.size() != 0) {
            return routes.get(scheme);
        }
        return null;
    }

    /**
     * Mutates and returns the given record, dropping each route whose scheme no enabled explorer
     * provides; a record without routes is logged and returned unchanged.
     */
    public final Device filterRoutes(Device record) {
        if (record.getRouteCount() == 0) {
            LogUtil.logFine("DeviceServicesRecord",
                DeviceUtil.describeDevice(localRecord) + " is enabled but it does not have any routes.", null);
            return record;
        }

        Map<String, ServiceAddress> routes = record.routes;
        // Route names are gathered once before iterating, and removal goes through the iterator to
        // avoid a ConcurrentModificationException.
        Set<String> allowedRoutes = getAllowedRouteNames();

        Iterator<Map.Entry<String, ServiceAddress>> iterator = routes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ServiceAddress> entry = iterator.next();
            if (!allowedRoutes.contains(entry.getKey())) {
                iterator.remove();
            }
        }
        return record;
    }

    /**
     * Unlike getRecord(true), a device with nothing enabled still gets its unfiltered snapshot
     * rather than null.
     */
    public synchronized Device getActiveRecord() {
        Device snapshot = snapshotRecord();
        if (!hasEnabled()) return snapshot;

        return filterRoutes(snapshot);
    }

    public final Set<String> getEnabledNames() {
        HashSet<String> result = new HashSet<>(enabledStates.keySet().size());
        for (String name : enabledStates.keySet()) {
            // Unboxes the stored Boolean, which setEnabled and disableMismatched always write.
            if (enabledStates.get(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Returns enabled explorer ids whose transport route name equals scheme; the TreeSet's natural
     * ordering lets setEnabled compare sets and gives reportExplorers a stable index order.
     */
    public final SortedSet<String> getSortedNamesFor(String scheme) {
        Set<String> enabledNames = getEnabledNames();
        TreeSet<String> result = new TreeSet<>();
        for (String name : enabledNames) {
            if (getNamesFor(name).contains(scheme)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Union of the route names of all enabled explorers; filterRoutes keeps only routes named
     * here.
     */
    public final Set<String> getAllowedRouteNames() {
        Set<String> result = new HashSet<>();
        for (String name : enabledStates.keySet()) {
            if (enabledStates.get(name)) {
                result.addAll(getNamesFor(name));
            }
        }
        return result;
    }

    /**
     * Walks priorityOrder rather than names, so the result follows preference order; null when no
     * listed id is in names.
     */
    public final synchronized String firstPreferred(Set<String> names) {
        for (String name : priorityOrder) {
            if (names.contains(name)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Inserts an empty Device for an unknown name, so readers such as reportExplorers add records
     * as a side effect.
     */
    public final synchronized Device getOrCreateRecord(String name) {
        Device record = records.get(name);
        if (record == null) {
            record = new Device();
            records.put(name, record);
        }
        return record;
    }

    /**
     * Returns entries only when hasEnabled() equals the flag; for a local device it also drops
     * entries with an empty serviceId, callback names or the HIDDEN or RESTRICTED flag.
     */
    public synchronized List<DescriptionEntry> getDevices(boolean includeDisabled) {
        List<DescriptionEntry> result = new ArrayList<>();
        if (hasEnabled() == includeDisabled) {
            if (DeviceUtil.isLocalDevice(localRecord)) {
                for (DescriptionEntry entry : entries.values()) {
                    if (entry != null && !StringUtil.isEmpty(entry.serviceId) && !DeviceUtil.isCallbackName(entry.serviceId)) {
                        // The two flags are combined into one mask, so an entry carrying either of
                        // them is left out.
                        boolean isCallback = (entry.flags & FlagUtil.toMask(new AccessFlag[]{
                            AccessFlag.HIDDEN, AccessFlag.RESTRICTED})) != 0;
                        if (!isCallback) {
                            result.add(entry);
                        }
                    }
                }
            } else {
                result.addAll(entries.values());
            }
        }
        return result;
    }

    /**
     * Returns a new list, so callers can change it without touching the entries map.
     */
    public synchronized List<DescriptionEntry> getAllDevices() {
        List<DescriptionEntry> result = new ArrayList<>();
        result.addAll(entries.values());
        return result;
    }

    /**
     * Resolves an explorer id to a one-element list holding its transport's route name, or an
     * empty list when the platform has no such transport.
     */
    public final List<String> getNamesFor(String name) {
        PlatformCoreManager manager;
        // The singleton is fetched under the class lock; the transports lookup itself runs outside
        // it.
        synchronized (PlatformCoreManager.class) {
            manager = PlatformCoreManager.getInstance();
        }
        Explorer explorer = manager.transports.get(name);
        if (explorer == null) return Collections.emptyList();
        ArrayList<String> result = new ArrayList<>();
        result.add(explorer.getRouteName());
        return result;
    }

    public synchronized boolean hasEnabled() {
        // A local device counts as enabled even when every explorer flag is false.
        if (DeviceUtil.isLocalDevice(localRecord)) return true;

        for (String name : enabledStates.keySet()) {
            if (enabledStates.get(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only if the explorer was enabled; after disabling it, every explorer whose inet
     * route differs from this explorer's is disabled too.
     */
    public synchronized boolean disable(Explorer explorer) {
        String name = explorer.getId();
        if (enabledStates.containsKey(name) && enabledStates.get(name)) {
            enabledStates.put(name, false);
            if (records.containsKey(name)) {
                disableMismatched(records.get(name));
            }
            return true;
        }
        return false;
    }

    public synchronized void disableMismatched(Device record) {
        if (localRecord == null) return;

        // Records with no inet route match a null reference, so they stay enabled when the
        // reference explorer also lacks one.
        ServiceAddress reference = getRoute(record, "inet");
        for (Map.Entry<String, Device> entry : records.entrySet()) {
            ServiceAddress currentRoute = getRoute(entry.getValue(), "inet");
            if (!isSameRoute(reference, currentRoute)) {
                enabledStates.put(entry.getKey(), false);
            }
        }
    }

    /**
     * Returns true only on a real change; setting false for an unknown name is a no-op and adds no
     * map entry.
     */
    public final boolean setEnabled(String name, Boolean enabled) {
        boolean result = false;
        boolean currentlyEnabled = false;

        synchronized (this) {
            if (enabledStates.containsKey(name)) {
                currentlyEnabled = enabledStates.get(name);
            }

            if (currentlyEnabled != enabled) {
                // The set of enabled inet explorers is captured before the update so its size can
                // be compared afterwards.
                SortedSet<String> oldSet = getSortedNamesFor("inet");
                enabledStates.put(name, enabled);
                result = true;

                try {
                    // Enabling an explorer whose route name is "inet" counts one discovery stat
                    // for it.
                    if (enabled && getNamesFor(name).contains("inet")) {
                        reportInetDiscovery(name);
                    }
                    SortedSet<String> newSet = getSortedNamesFor("inet");
                    if (oldSet.size() != newSet.size()) {
                        reportExplorers(newSet);
                    }
                } catch (Exception e) {
                    LogUtil.logFine("DeviceServicesRecord", "Caught error when generating ", e);
                }
            }
            return result;
        }
    }

    /**
     * Returns true if the explorer was newly enabled or the merge changed anything; remote data is
     * merged into localRecord even when the explorer was already enabled.
     */
    public boolean enableAndMerge(Explorer explorer, Device remoteRecord) {
        synchronized (this) {
            boolean enabled = setEnabled(explorer.getId(), true);
            UpdateResult result = mergeRecord(explorer, localRecord, remoteRecord, this);

            // An explorer that newly provides the inet route becomes the preferred one.
            if (enabled && result.inet && !"tclocal".equals(explorer.getId())) {
                String name = explorer.getId();
                synchronized (this) {
                    // Only ids already in priorityOrder are moved; remove returns false for
                    // others, so they are never added.
                    if (priorityOrder.remove(name)) {
                        priorityOrder.addFirst(name);
                    }
                }
            }

            return enabled || result.changed;
        }
    }

    /**
     * Returns true when the map changed, either a new serviceId or an entry that sameAs reports as
     * different; a null entry throws on the serviceId read.
     */
    public synchronized boolean addDevice(DescriptionEntry entry) {
        String name = entry.serviceId;
        if (entries.containsKey(name)) {
            if (!entries.get(name).sameAs(entry)) {
                entries.put(name, entry);
                return true;
            }
            return false;
        }
        entries.put(name, entry);
        return true;
    }

    public final void reportInetDiscovery(String name) {
        // The counter name is the prefix followed by the explorer id, one counter per explorer.
        String statName = String.format("%s%s", "INET_DISCOVERY_", name);
        LogUtil.recordStat(null, statName,
            LogUtil.LogSink.StatOperation.COUNTER, 1.0);
    }

    /**
     * Counts one stat whose name encodes the sorted explorer ids and a digit pattern built from
     * their inet routes; an empty set gives "INET_EXPLORERS_NONENONE".
     */
    public final void reportExplorers(SortedSet<String> names) {
        StringBuilder nameList = new StringBuilder();
        if (names.size() == 0) {
            nameList.append("NONE");
        } else {
            for (String name : names) {
                // Each id is followed by an underscore, so {a,b} yields "a_b_".
                nameList.append(name).append("_");
            }
        }

        StringBuilder routes = new StringBuilder();
        if (names.size() == 0) {
            routes.append("NONE");
        } else {
            ServiceAddress[] addresses = new ServiceAddress[names.size()];
            int index = 0;
            for (String name : names) {
                addresses[index++] = getRoute(getOrCreateRecord(name), "inet");
            }

            int count = names.size();
            int[] mapping = new int[count];
            // mapping[i] starts as i and becomes the first earlier index j whose route isSameRoute
            // reports as different; for routes a=R1, b=R1, c=R2 this gives 0, then 1 since b
            // matches a, then 0 since c differs from a, written "0.1.0".
            for (int i = 0; i < count; i++) {
                mapping[i] = i;
                boolean found = false;

                for (int j = 0; j < i && !found; j++) {
                    if (!isSameRoute(addresses[i], addresses[j])) {
                        mapping[i] = j;
                        found = true;
                    }
                }

                if (i != 0) routes.append(".");
                routes.append(mapping[i]);
            }
        }

        String statName = String.format("%s%s%s", "INET_EXPLORERS_", nameList, routes);
        LogUtil.recordStat(null, statName,
            LogUtil.LogSink.StatOperation.COUNTER, 1.0);
    }

    /**
     * Outcome of mergeRecord: changed is true if any field, extended info or route merge changed,
     * and inet is true when the route went into the explorer's own record.
     */
    public static class UpdateResult {
        public boolean changed;
        public boolean inet;

        public UpdateResult(boolean changed, boolean inet) {
            this.changed = changed;
            this.inet = inet;
        }
    }
}
