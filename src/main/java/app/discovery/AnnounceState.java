/*
 * Keeps a cache of discovered devices, one entry per device uuid, and reports each change to a
 * SessionState listener. A record arriving through mergeServices goes to DiscoveryCache.mergeAll
 * and then merge2. merge2 filters the record's services, diffs them and the device fields against
 * the cached entry using MergeHelper, merges the route for the reporting explorer, and stores a
 * fresh CacheEntry. Every non-null MergeResult, with a copied snapshot, is passed to
 * onDevicesUpdated. removeServices strips routes whose ids are in pendingServiceIds from every
 * cached device and reports those routes as changed. Reads and merges hold the cache's lock, and
 * writes to the entries map also take writeLock inside it.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.discovery.rpc.DescriptionEntry;
import app.discovery.rpc.Device;
import app.discovery.rpc.DeviceSession;
import app.discovery.rpc.ExtendedInfo;
import app.discovery.rpc.ServiceAddress;
import app.util.StringUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class AnnounceState {
  public final SessionState listener;
  public final DiscoveryCache cache;
  /**
   * Serializes mergeServices calls; mergeAll then takes cache.lock inside it, so the lock order is
   * this lock first, then cache.lock.
   */
  public final Object lock;
  public String lastUuid;
  /**
   * Explorer or route identifiers; mergeServices ignores records from an explorer listed here, and
   * removeServices strips routes with these ids from every cached device.
   */
  public List<String> pendingServiceIds;

  public AnnounceState(SessionState session) {
    cache = new DiscoveryCache();
    pendingServiceIds = new ArrayList<String>();
    lock = new Object();
    lastUuid = null;
    listener = session;
  }

  /**
   * The single record is wrapped in a list because mergeAll takes a list. When merge2 finds no
   * change it returns null and mergeAll drops it, so the listener is only called with a non-empty
   * list. The listener is called while this lock is still held.
   */
  public void mergeServices(Explorer explorer, DeviceSession record) {
    List<DeviceSession> records = new ArrayList<DeviceSession>();
    records.add(record);
    synchronized (lock) {
      if (!pendingServiceIds.contains(explorer.getIdentifier())) {
        List<MergeResult> results = cache.mergeAll(explorer, records);
        if (!results.isEmpty()) {
          listener.onDevicesUpdated(results);
        }
      }
    }
  }

  /**
   * Does nothing while pendingServiceIds is empty. Example: pending ["inet"] and a cached device
   * with routes {inet, cloud} gives one result with routesChanged ["inet"] and a snapshot that
   * keeps only the cloud route. The routes map of the cached Device is edited in place, so both
   * cache locks are taken in the same order snapshotAll uses. The listener is called only after
   * both locks are released.
   */
  public final void removeServices() {
    if (!pendingServiceIds.isEmpty()) {
      List<MergeResult> results = new ArrayList<MergeResult>();
      synchronized (cache.lock) {
        synchronized (cache.writeLock) {
          for (DiscoveryCache.CacheEntry entry : cache.entries.values()) {
            MergeResult result = new MergeResult();

            for (String routeId : pendingServiceIds) {
              if (entry.state.routes.remove(routeId) != null) {
                MergeResult.addRouteChanged(result, routeId);
              }
            }

            // routesChanged stays null unless addRouteChanged ran, so a non-null value means this
            // entry lost at least one route; untouched entries are not reported.
            if (result.routesChanged != null) {
              result.snapshot = cache.toSnapshot(entry);
              results.add(result);
            }
          }
        }
      }
      if (!results.isEmpty()) listener.onDevicesUpdated(results);
    }
  }

  public static class MergeHelper {
    
    /**
     * Copies the identity fields of a newly seen device into a blank one. exInfo is never left
     * null: it is rebuilt from the source's exInfo or created empty. Routes are not copied here;
     * merge2 adds the explorer's route itself.
     */
    public static void copyState(Device source, Device destination) {
      destination.uuid = source.uuid;
      destination.friendlyName = source.friendlyName;
      destination.accountHint = source.accountHint;
      destination.familyHint = source.familyHint;
      destination.cdsId = source.cdsId;
      destination.setDeviceType(source.deviceType);
      destination.setExtProtocolVersion(source.extProtocolVersion);
      if (source.exInfo != null) 
        destination.exInfo = new ExtendedInfo(source.exInfo);
      else 
        destination.exInfo = new ExtendedInfo();
    }
    
    /**
     * Sorts service ids into three groups. Found: in the new map but not the old. Lost: in the old
     * map but not the new. Changed: in both, with a different version, security or appData.
     * Example: old {a v1, b} and new {a v2, c} give found {c}, lost {b}, changed {a}. A null old
     * map counts as having no services, so every new service is found. destinationEntries must not
     * be null.
     */
    public static void diffServices(Map<String, DescriptionEntry> sourceEntries, 
                             Map<String, DescriptionEntry> destinationEntries, 
                             MergeResult mergeResult) {

      Map<String, DescriptionEntry> serviceLost = new HashMap<String, DescriptionEntry>();
      Map<String, DescriptionEntry> serviceFound = new HashMap<String, DescriptionEntry>();
      Map<String, DescriptionEntry> serviceChanged = new HashMap<String, DescriptionEntry>();
      
      if (sourceEntries != null) {
         serviceLost.putAll(sourceEntries);
      }
      
      serviceFound.putAll(destinationEntries);
      
      if (sourceEntries != null) {
        for (String sid : sourceEntries.keySet()) {
          serviceFound.remove(sid);
        }
      }
      
      for (Map.Entry<String, DescriptionEntry> entry : destinationEntries.entrySet()) {
        String id = entry.getKey();
        // Removing each new id from serviceLost leaves only the ids that were dropped. The removed
        // old entry is then compared with the new one.
        DescriptionEntry descriptionEntry = serviceLost.remove(id);
        if (descriptionEntry != null
            && (entry.getValue().version != descriptionEntry.version
                || entry.getValue().security != descriptionEntry.security
                || !StringUtils.isEqual(entry.getValue().appData, descriptionEntry.appData))) {
          WhisperLog.logInfo("DiscoveryManager2", "service changed; old=" + descriptionEntry
                             + " new=" + entry.getValue(), null);
          serviceChanged.put(id, entry.getValue());
        }
      }
      
      // Only non-empty groups are assigned, so a null field in MergeResult means nothing of that
      // kind happened.
      if (!serviceFound.isEmpty()) 
        mergeResult.svcFound = serviceFound;
      if (!serviceLost.isEmpty())
        mergeResult.svcLost = serviceLost;
      if (!serviceChanged.isEmpty())
        mergeResult.svcChanged = serviceChanged;
    }

    /**
     * Fills resultDevice from the old device, taking each new value only where isValueChanged says
     * it is non-empty and differs, and returns whether anything changed. accountHint is the
     * exception: it is compared with isEqual alone, so an empty new hint that differs still
     * replaces the old one. For deviceType and extProtocolVersion, a new value of 0 keeps the old
     * value. Example: old friendlyName "A" with new "" stays "A" and counts as no change.
     */
    public static boolean mergeState(Device oldDevice, Device newDevice, Device resultDevice) {
      
      boolean deviceChanged = false;
      // each field takes the new value only where that field itself changed
      boolean fieldChanged;

      resultDevice.uuid = newDevice.uuid;

      fieldChanged = isValueChanged(oldDevice.friendlyName, newDevice.friendlyName);
      if (fieldChanged) {
        deviceChanged = true;
      }
      resultDevice.friendlyName = fieldChanged ? newDevice.friendlyName : oldDevice.friendlyName;

      fieldChanged = !StringUtils.isEqual(oldDevice.accountHint, newDevice.accountHint);
      if (fieldChanged) {
        deviceChanged = true;
      }
      resultDevice.accountHint = fieldChanged ? newDevice.accountHint : oldDevice.accountHint;

      fieldChanged = isValueChanged(oldDevice.familyHint, newDevice.familyHint);
      if (fieldChanged) {
        deviceChanged = true;
      }
      resultDevice.familyHint = fieldChanged ? newDevice.familyHint : oldDevice.familyHint;

      fieldChanged = isValueChanged(oldDevice.cdsId, newDevice.cdsId);
      if (fieldChanged) {
        deviceChanged = true;
      }
      resultDevice.cdsId = fieldChanged ? newDevice.cdsId : oldDevice.cdsId;

      fieldChanged = newDevice.deviceType != 0 && oldDevice.deviceType != newDevice.deviceType;
      if (fieldChanged) {
        deviceChanged = true;
      }
      resultDevice.setDeviceType(fieldChanged ? newDevice.deviceType : oldDevice.deviceType);

      fieldChanged = newDevice.extProtocolVersion != 0 &&
          oldDevice.extProtocolVersion != newDevice.extProtocolVersion;
      if (fieldChanged) {
        deviceChanged = true;
      }
      resultDevice.setExtProtocolVersion(fieldChanged ? newDevice.extProtocolVersion
                                         : oldDevice.extProtocolVersion);

      // The merged exInfo is a new ExtendedInfo built from the old one, and the edits below apply
      // to that new object.
      ExtendedInfo exinfo = new ExtendedInfo(oldDevice.exInfo);
      resultDevice.exInfo = exinfo;

      if (newDevice.exInfo != null) {

        if (isValueChanged(exinfo.deviceClassMajor, newDevice.exInfo.deviceClassMajor)) {
          exinfo.deviceClassMajor = newDevice.exInfo.deviceClassMajor;
          deviceChanged = true;
        }

        if (isValueChanged(exinfo.deviceClassMinor, newDevice.exInfo.deviceClassMinor)) {
          exinfo.deviceClassMinor = newDevice.exInfo.deviceClassMinor;
          deviceChanged = true;
        }

        if (isValueChanged(exinfo.manufacturer, newDevice.exInfo.manufacturer)) {
          exinfo.manufacturer = newDevice.exInfo.manufacturer;
          deviceChanged = true;
        }

        if (isValueChanged(exinfo.model, newDevice.exInfo.model)) {
          exinfo.model = newDevice.exInfo.model;
          deviceChanged = true;
        }

        if (isValueChanged(exinfo.osMajor, newDevice.exInfo.osMajor)) {
          exinfo.osMajor = newDevice.exInfo.osMajor;
          deviceChanged = true;
        }

        if (isValueChanged(exinfo.osMinor, newDevice.exInfo.osMinor)) {
          exinfo.osMinor = newDevice.exInfo.osMinor;
          deviceChanged = true;
        }

        // When the old device has a non-empty capabilities map, each new key is merged one at a
        // time and old keys missing from the new map are kept. Example: old {a:1, b:2} with new
        // {a:3, c:""} gives {a:3, b:2}, because c's empty value is skipped. When the old map is
        // missing or empty, the new capabilities object is taken as a whole.
        if (newDevice.exInfo.capabilities != null) {
          Map<String, String> newCaps = newDevice.exInfo.capabilities.entries;
          if (newCaps != null && !newCaps.isEmpty()) {
            Map<String, String> exCaps = exinfo.capabilities != null ? exinfo.capabilities.entries : null;
            if (exCaps != null && !exCaps.isEmpty()) {
              for (String key : newCaps.keySet()) {
                String newValue = newCaps.get(key);
                String oldValue = exCaps.get(key);
                if (isValueChanged(oldValue, newValue)) {
                  if (exinfo.capabilities.entries == null) {
                    exinfo.capabilities.entries = new HashMap<String, String>();
                  }
                  exinfo.capabilities.entries.put(key, newValue);
                  deviceChanged = true;
                }
              }
            } else {
              exinfo.capabilities = newDevice.exInfo.capabilities;
              deviceChanged = true;
            }
          }
        }
      }

      if (deviceChanged)
        return true;
      else
        return false;
    }
    
    /**
     * Updates the netId route of oldDevice in place from newDevice and returns whether it changed.
     * newDevice must carry a route for netId. For an existing route, ipv4 and ipv6 are replaced
     * only by a non-null different value, while ports are replaced whenever they differ. A missing
     * route is added as a copy and always counts as a change.
     */
    public static boolean mergeRoute(Device oldDevice, Device newDevice, String netId) {
      boolean routeChanged = false;

      if (oldDevice.routes != null && oldDevice.routes.containsKey(netId)) {
        ServiceAddress address = oldDevice.routes.get(netId);
        ServiceAddress newAddress = newDevice.routes.get(netId);

        if (newAddress.ipv4 != null && !newAddress.ipv4.equals(address.ipv4)) {
          address.ipv4 = newAddress.ipv4;
          routeChanged = true;
        }
        if (newAddress.ipv6 != null && !newAddress.ipv6.equals(address.ipv6)) {
          address.ipv6 = newAddress.ipv6;
          routeChanged = true;
        }

        if (newAddress.unsecurePort != address.unsecurePort) {
          address.setUnsecurePort(newAddress.unsecurePort);
          routeChanged = true;
        }
        if (newAddress.securePort != address.securePort) {
          address.setSecurePort(newAddress.securePort);
          routeChanged = true;
        }

        if (routeChanged)
          return true;
        else
          return false;

      } else {
        ServiceAddress address = new ServiceAddress(newDevice.routes.get(netId));

        // For an "inet" route, uri and hardwareAddr are blanked before storing; merge2 does the
        // same for a device it sees for the first time.
        if (netId.equals("inet")) {
          address.uri = "";
          address.hardwareAddr = null;
        }

        oldDevice.putRoute(netId, address);
        return true;
      }
    }
    
    /**
     * Examples: ("a", "") gives false, because an empty new value never counts; (null, "b") gives
     * true; ("b", "b") gives false.
     */
    public static boolean isValueChanged(String oldValue, String newValue) {
      // an empty new value never counts as a change
      return !StringUtils.isEmpty(newValue) && !StringUtils.isEqual(oldValue, newValue);
    }
  }
  
 
  public static class DiscoveryCache {

    /**
     * Pairs the merged device with its services keyed by sid; only services that passed fitsFilter
     * are kept.
     */
    public static class CacheEntry {
      public Device state;
      public Map<String, DescriptionEntry> services;

      public CacheEntry(Device mergedState,
          Map<String, DescriptionEntry> serviceList) {
        state = mergedState;
        services = serviceList;
      }
    }

    /**
     * Keyed by device uuid; merge2 writes to it under writeLock.
     */
    public Map<String, CacheEntry> entries;

    // held in addition to lock while entries is written
    public final Object writeLock = new Object();

    // held by merges and readers of entries
    public final Object lock = new Object();
    
    public DiscoveryCache() {
      entries = new HashMap<String, CacheEntry>();
    }

    /**
     * Builds a DeviceSession around a new Device made from the entry's state. The services list
     * stays null when the entry has no services, so consumers can see null instead of an empty
     * list. entry.services must not be null.
     */
    public final DeviceSession toSnapshot(CacheEntry entry) {
      DeviceSession record = new DeviceSession();
      record.device = new Device(entry.state);
      
      for (DescriptionEntry e : entry.services.values()) {
        if (record.services == null) {
          record.services = new ArrayList<DescriptionEntry>();
        }
        record.services.add(e);
      }
      
      return record;
    }

    /**
     * For each entry that holds sid, returns a copy of its device together with a one-element list
     * containing just that service. Returns an empty list when no entry holds sid.
     */
    public List<DeviceSession> findByService(String sid) {
      List<DeviceSession> results = new ArrayList<DeviceSession>();
      
      synchronized (lock) {
        for (CacheEntry entry : entries.values()) {
          if (entry.services.containsKey(sid)) {
            ArrayList<DescriptionEntry> services = new ArrayList<DescriptionEntry>(1);
            services.add(entry.services.get(sid));
            results.add(new DeviceSession(new Device(entry.state), services));
          }
        }
        return results;
      }
    }
    
    /**
     * Returns null when nothing changed. Otherwise it returns the diff and stores a new entry
     * under the device's uuid. mergedState.uuid always comes from newDevice, through copyState or
     * mergeState. The cached services map is replaced as a whole by the filtered new list.
     */
    public MergeResult merge2(Explorer explorer, Device newDevice, List<DescriptionEntry> newServices) {
      MergeResult mergeResult = new MergeResult();
      // The org id taken from the reporting device decides, through fitsFilter, which of its
      // services are kept.
      int orgId = CymeRenUtil.localDeviceId(newDevice);
      Map<String, DescriptionEntry> newServiceList = new HashMap<String, DescriptionEntry>();
      for (DescriptionEntry s : newServices) {
        if (CymeRenUtil.fitsFilter(s, orgId)) {
          newServiceList.put(s.sid, s);
        }
      }
      
      Device mergedState = new Device();
      boolean cacheChanged = false;
      String dmUuid = newDevice.uuid;
      synchronized (lock) {
        CacheEntry entry = entries.get(dmUuid);
        // First sighting: every service is found, deviceChanged is set, and the explorer's route
        // is recorded, so the entry is always stored.
        if (entry == null) {
          MergeHelper.diffServices(null, newServiceList, mergeResult);
          mergeResult.deviceChanged = true;
      
          MergeHelper.copyState(newDevice, mergedState);
      
          // reconcile route
          MergeResult.addRouteChanged(mergeResult, explorer.getIdentifier());
      
          // newDevice must carry a route under the explorer's identifier.
          ServiceAddress newAddress = new ServiceAddress(newDevice.routes.get(explorer.getIdentifier()));
          
          if (explorer.getIdentifier().equals("inet")) {
            newAddress.uri = "";
            newAddress.hardwareAddr = null;
          }
          
          mergedState.putRoute(explorer.getIdentifier(), newAddress);
          
        } else {
          MergeHelper.diffServices(entry.services, newServiceList, mergeResult);
          boolean deviceChanged = MergeHelper.mergeState(entry.state, newDevice, mergedState);
          mergeResult.deviceChanged = deviceChanged;
      
          // Copies the cached routes into the merged device. Example: cached routes {inet, cloud}
          // with a merged accountHint that is null keep only inet, report "cloud" as changed, and
          // then mergeRoute applies the explorer's route.
          for (Map.Entry<String, ServiceAddress> route : entry.state.routes.entrySet()) {
            if (mergedState.accountHint == null 
                && route.getKey().equals("cloud")) {
              MergeResult.addRouteChanged(mergeResult, "cloud");
              continue;
            }
            mergedState.putRoute(route.getKey(), route.getValue());
          }
          
          boolean updatedRoute = MergeHelper.mergeRoute(mergedState, newDevice, explorer.getIdentifier());
          if (updatedRoute)
            MergeResult.addRouteChanged(mergeResult, explorer.getIdentifier());
        }
        
        if (mergeResult.svcFound != null || mergeResult.svcLost != null 
            || mergeResult.deviceChanged || mergeResult.routesChanged != null
            || mergeResult.svcChanged != null) {
          cacheChanged = true;
        }
    
        if (cacheChanged) {
          CacheEntry newEntry = new CacheEntry(mergedState, newServiceList);
          mergeResult.snapshot = toSnapshot(newEntry);
          // writeLock is nested inside lock, in the same order used by snapshotAll and
          // removeServices.
          synchronized (writeLock) {
            entries.put(mergedState.uuid, newEntry);
          }
          WhisperLog.logInfo("DiscoveryManager2", "merge() " + explorer.getName() + " " + mergeResult.toString(), null);
          
          return mergeResult;
        }
      }
      WhisperLog.logInfo("DiscoveryManager2", "merge() " + explorer.getName() + " noChanges uuid=" + newDevice.uuid, null);
      return null;
    }

    /**
     * merge2 takes lock again on the same thread, which Java monitors allow because they are
     * reentrant. The whole batch is merged under one hold of the lock.
     */
    public List<MergeResult> mergeAll(Explorer explorer, List<DeviceSession> records) {
      List<MergeResult> results = new ArrayList<MergeResult>();
      synchronized (lock) {
        for (DeviceSession record : records) {
          MergeResult result = merge2(explorer, record.device, record.services);
          if (result != null) results.add(result);
        }
        return results;
      }
    }
    
    /**
     * Reports every cached entry as changed. Before taking each snapshot it removes the cloud
     * route and the "tcommDeviceSerial" capability from the cached entry itself, so those removals
     * stay in the cache. Returns one result per entry.
     */
    public List<MergeResult> snapshotAll() {
      synchronized (lock) {
        synchronized (writeLock) {
          List<MergeResult> results = new ArrayList<MergeResult>(entries.size());
          for (CacheEntry entry : entries.values()) {
            MergeResult result = new MergeResult();
            result.deviceChanged = true;

            ServiceAddress address = entry.state.routes.remove("cloud");
            if (address != null) {
              MergeResult.addRouteChanged(result, "cloud");
            }
            
            if (entry.state.exInfo != null && entry.state.exInfo.capabilities != null 
                && entry.state.exInfo.capabilities.entries != null) {
              entry.state.exInfo.capabilities.entries.remove("tcommDeviceSerial");
            }

            result.snapshot = toSnapshot(entry);
            results.add(result);
          }
          
          return results;
        }
      }
    }
  }

  /**
   * Holds one device's diff. A null collection field means nothing of that kind, and the getters
   * turn null into an empty collection.
   */
  public static class MergeResult {
    // what to report to listener
    public DeviceSession snapshot;
    public boolean deviceChanged;
    public List<String> routesChanged = null;
    public Map<String, DescriptionEntry> svcFound = null;
    public Map<String, DescriptionEntry> svcLost = null;
    public Map<String, DescriptionEntry> svcChanged = null;
    
    /**
     * Creates the list when the first route is added; adding the same route twice keeps both
     * copies.
     */
    public static void addRouteChanged(MergeResult result, String route) {
      if (result.routesChanged == null) result.routesChanged = new ArrayList<String>();
      result.routesChanged.add(route);
    }
    
    public List<String> getRoutesChanged() {
      return routesChanged == null ? Collections.<String> emptyList() : routesChanged;
    }

    public Map<String, DescriptionEntry> getSvcChanged() {
      return svcChanged == null ? Collections. <String, DescriptionEntry>emptyMap() : svcChanged;
    }

    public Map<String, DescriptionEntry> getSvcFound() {
      return svcFound == null ? Collections. <String, DescriptionEntry>emptyMap() : svcFound;
    }

    /**
     * Needs a non-null snapshot. The service list is shortened to "<same_as_found>" whenever the
     * found count equals the snapshot's service count, for example on a first sighting where every
     * service is new; only the sizes are compared.
     */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("MergeResult");
      sb.append(" uuid="); sb.append(snapshot.device.uuid);
      sb.append(" acct="); sb.append(snapshot.device.accountHint);
      sb.append(" deviceChanged="); sb.append(deviceChanged);
      sb.append(" routesChanged="); sb.append(getRoutesChanged());
      sb.append(" svcFound="); sb.append(getSvcFound().keySet());
      sb.append(" svcLost="); 
      Map<String, DescriptionEntry> svcLost = this.svcLost != null ? this.svcLost : Collections.<String, DescriptionEntry>emptyMap();
      sb.append(svcLost.keySet());
      sb.append(" svcs=[");
      List<DescriptionEntry> services = snapshot.services != null ? snapshot.services : Collections.<DescriptionEntry>emptyList();
      if (getSvcFound().size() == services.size()) {
        sb.append("<same_as_found>]");
      } else {
        for (DescriptionEntry service : services) {
          sb.append(service.sid);
          sb.append(" ");
        }
        sb.append("]");
      }
      sb.append(" svcChanged="); sb.append(getSvcChanged().keySet());
      return sb.toString();
    }
  }
}
