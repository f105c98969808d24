/*
 * Keeps a registry of DiscoveryManager2 objects, one per device uuid, which hold each device's
 * services; the local device is added at construction. It also stores serialized service lists in
 * the SQLite table "hashservices", keyed by a short hash. Public lookups and edits synchronize on
 * the store, and some also lock the DiscoveryManager2 before touching its entries map. The
 * constructor schedules a PurgeTask that prunes both the registry and the table.
 */
package app.discovery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.android.AndroidHashServicesProvider;
import app.discovery.rpc.DescriptionEntry;
import app.discovery.rpc.Device;
import app.platform.PlatformCoreManager;
import app.platform.ServiceProvider;
import app.platform2.HashServicesProvider;
import app.platform2.PlatformManager;
import app.util.StringUtils;
import app.cymeren.DescriptionListCodec;
import app.cymeren.EncryptionUtil;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class DeviceStore {

  /**
   * Initial capacity 300, the same size above which PurgeTask begins removing devices.
   */
  public final Map<String, DiscoveryManager2> entries;
  public static ServiceComparator comparator;
  
  
  /**
   * Orders services by sid, so every sid must be non-null; computeHash uses it so that the same
   * set of services in any order gives the same hash.
   */
  public static class ServiceComparator implements Comparator<DescriptionEntry> {
    @Override
    public int compare(DescriptionEntry object1, DescriptionEntry object2) {
      return object1.sid.compareTo(object2.sid);
    }
  }
  
  static {
    comparator = new ServiceComparator();
  }

  public DeviceStore() {
    entries = new HashMap<String, DiscoveryManager2>(300);

    // The local device is added with a null service.
    entries.put(CymeRenUtil.localDeviceUuid(),
        new DiscoveryManager2(CymeRenUtil.localDevice(true), null));

    // Adding device purge task here
    PurgeTask task = new PurgeTask(this);

    // 43200000 ms is 12 hours. The first run happens 12 hours after construction, and each later
    // run starts 12 hours after the previous one finishes, because the delay is fixed.
    ThreadUtils.mainThreadPool.scheduleWithFixedDelay(ThreadUtils.timedRunnable(
            "DiscoveryStore_purge", task,
            "CYMEREN_MAIN_THREAD_TASK_TIME_TO_RUN_", 43200000L, 43200000L),
            43200000L, 43200000L, TimeUnit.MILLISECONDS);
  }
  
  /**
   * computeHash sorts the caller's list in place. Outcomes: a row is inserted; -2 for a hash
   * already present, which is not reported as a failure; or -1 when there is no provider database,
   * serialization fails, or the insert fails. When the database is full, onUpgrade(database, 1, 1)
   * runs and the insert is tried once more.
   */
  public static void saveServices(String deviceUuid, List<DescriptionEntry> list) {
    if (list == null || list.isEmpty()) {
      WhisperLog.logWarning("DiscoveryStore", "services is in valid, don't save to database", null);
    }
    
    String hash = computeHash(list);
    
    if (StringUtils.isEmpty(hash)) {
      WhisperLog.logSevere("DiscoveryStore", "services are not empty, but snapshot hash is empty", null);
      return;
    }
    
    WhisperLog.logFine("DiscoveryStore", String.format("Adding hash %s for services from device %s", hash, deviceUuid), null);
    
    long result = -1;
    PlatformManager mgr = PlatformCoreManager.getInstance(); 
    if (mgr != null) {
      HashServicesProvider tmp = mgr.getService(ServiceProvider.class).getService();
      if (tmp != null) {
        AndroidHashServicesProvider provider = (AndroidHashServicesProvider) tmp;
        try {
          byte[] bytes = DescriptionListCodec.serialize(list);
          SQLiteDatabase database = provider.database;
          if (database != null && !StringUtils.isEmpty(hash) && bytes != null) {
            ContentValues values = new ContentValues();
            values.put("hash", hash);
            values.put("services", bytes);
            try {
              result = database.insertWithOnConflict("hashservices", null, values, SQLiteDatabase.CONFLICT_FAIL);
            } catch (SQLiteFullException e) {
              WhisperLog.logSevere("AndroidHashServicesProvider",
                  "Database is full, drop all the tables and recreate again", null);
              provider.onUpgrade(database, 1, 1);
              result = database.insertWithOnConflict("hashservices", null, values, SQLiteDatabase.CONFLICT_FAIL);
            } catch (SQLiteConstraintException e) {
              WhisperLog.logInfo("AndroidHashServicesProvider",
                  "Insertion conflict hit, ignore. hash=" + hash, null);
              result = -2;
            } catch (Exception e) {
              WhisperLog.logSevere("AndroidHashServicesProvider", "Unknown SQLite database exception", e);
            }
          } else {
            WhisperLog.logSevere("AndroidHashServicesProvider", "Fail to add one entry, invalid arguments", null);
          }
        } catch (zc.e_2 e) {
          WhisperLog.logSevere("AndroidHashServicesProvider", "Failed to serialize services", e);
        }
      } else {
        WhisperLog.logFine("DiscoveryStore", "hash service provider doesn't exist", null);
      }
    }
    
    if (result == -1) {
      WhisperLog.logSevere("DiscoveryStore", "Fail to save hash services pair into database", null);
    }
  }
  
  /**
   * Returns null for null input; otherwise returns a new list of the entries that pass fitsFilter
   * for the given device's org id.
   */
  public static List<DescriptionEntry> filterVisible(List<DescriptionEntry> services, Device localDevice) {
    if (services == null)
      return null;
    
    List<DescriptionEntry> filteredServices = new ArrayList<DescriptionEntry>();
    int orgId = CymeRenUtil.localDeviceId(localDevice);
    for (DescriptionEntry e : services) {
      if (CymeRenUtil.fitsFilter(e, orgId)) {
        filteredServices.add(e);
      }
    }
    
    return filteredServices;
  }
  
  /**
   * Sorts by sid, signs the list's toString, and keeps at most the first 10 characters; a
   * 40-character signature gives 10. A null or empty list is signed as an empty string and is not
   * truncated.
   */
  public static String computeHash(List<DescriptionEntry> list) {
    String hash = null;
    if (list == null || list.isEmpty()) {
      hash = EncryptionUtil.signWithDefaultKey("");
    } else {
      Collections.sort(list, comparator);
      hash = list.toString();
      hash = EncryptionUtil.signWithDefaultKey(hash);
      int endIndex = hash.length() > 10 ? 10 : hash.length();
      hash = hash.substring(0, endIndex);
    }
    return hash;
  }

  /**
   * Rejects an empty sid. An unknown uuid gets a new DiscoveryManager2 built from the device and
   * the service; for a known uuid the result comes from addDevice.
   */
  public synchronized boolean addService(DescriptionEntry service, Device device) {
    
    String uuid = device.uuid;
    if (StringUtils.isEmpty(service.sid)) {
      WhisperLog.logWarning("DiscoveryStore", "Empty service id from " + uuid + " is not supported", null);
      return false;
    }

    if (!entries.containsKey(uuid)) {
      DiscoveryManager2 manager2 = new DiscoveryManager2(device, service);
      entries.put(uuid, manager2);
      return true;
    } else {
      DiscoveryManager2 manager2 = entries.get(uuid);
      return manager2.addDevice(service);
    }
  }

  /**
   * The local uuid is answered from CymeRenUtil.localDevice(true), not from the map. With
   * onlyReturningEnabledServices, a device with no enabled service is hidden.
   */
  public synchronized Device getDevice(String uuid, boolean onlyReturningEnabledServices) {
    if (StringUtils.isEmpty(uuid))
      return null;

    if (uuid.equals(CymeRenUtil.localDeviceUuid()))
      return CymeRenUtil.localDevice(true);

    DiscoveryManager2 entry = getEntry(uuid);

    if (entry == null)
      return null;

    if (onlyReturningEnabledServices && !entry.hasEnabled())
      return null;

    return entry.getRecord(onlyReturningEnabledServices);
  }

  /**
   * Follows the same rules as getDevice, but for a map entry that already exists, such as one met
   * while iterating entries.
   */
  public synchronized Device getDeviceFromEntry(Map.Entry<String, DiscoveryManager2> entry, boolean onlyReturningEnabledServices) {
    if (entry == null)
      return null;
    
    String uuid = entry.getKey();

    DiscoveryManager2 manager2 = entry.getValue();

    if (StringUtils.isEmpty(uuid) || manager2 == null)
      return null;

    if (CymeRenUtil.localDeviceUuid().equals(uuid))
      return CymeRenUtil.localDevice(true);

    if ((!onlyReturningEnabledServices) || (onlyReturningEnabledServices && manager2.hasEnabled())) 
      return manager2.getRecord(onlyReturningEnabledServices);

    return null;
  }
  
  public synchronized DiscoveryManager2 getEntry(String uuid) {
    return entries.get(uuid);
  }

  /**
   * Returns null when the device has no enabled service, even if sid is stored there.
   */
  public synchronized DescriptionEntry getService(String uuid, String sid) {
    DescriptionEntry service = null;
    DiscoveryManager2 manager2 = getEntry(uuid);
    if (manager2 != null && manager2.hasEnabled()) {
      synchronized (manager2) {
        service = manager2.entries.get(sid);
      }
    }
    return service;
  }

  public synchronized List<DescriptionEntry> getLocalServices() {
    DiscoveryManager2 manager2 = getEntry(CymeRenUtil.localDeviceUuid());
    return manager2.getDevices(true);
  }

  public synchronized List<DescriptionEntry> getServices(String uuid) {
    DiscoveryManager2 manager2 = getEntry(uuid);
    if (manager2 != null) {
      return manager2.getAllDevices();
    }
    return Collections.emptyList();
  }

  /**
   * Returns true only when sid was present and has been removed.
   */
  public synchronized boolean removeService(String uuid, String sid) {
    DiscoveryManager2 manager2 = getEntry(uuid);
    if (manager2 == null) {
      return false;
    }

    synchronized (manager2) {
      if (manager2.entries.containsKey(sid)) {
        manager2.entries.remove(sid);
        return true;
      }
    }

    return false;
  }
}
