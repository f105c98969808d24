/*
 * Decides, for each mDNS service name, whether the device behind it is already known or must be
 * resolved, and turns resolved services into device sessions. processServiceAdded parses the name
 * into a DnsRecord, compares it with the record held in the shared RecordStore and checks the
 * persistent hash store, then either returns the stored device or sets a state on the record.
 * onServiceResolved later fetches the record from the same RecordStore and uses that state to
 * choose between a device-info exchange (state 3) and a services exchange by hash. It stores the
 * resulting session in services, announces changes, and sets the state to 1.
 */
package app.discovery2;

import android.database.Cursor;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

import bitmask.BitmaskUtils;
import details.ServiceDetails;
import app.discovery.DeviceStore;
import app.discovery.DiscoveryListener;
import app.discovery.DiscoveryManager3;
import app.discovery.Explorer;
import net.dalritix.ServiceEvent;
import net.dalritix.ServiceInfo;
import exchange.ServiceExchanger;
import feature.Feature;
import feature.FeatureRegistry;
import platform.HashServicesProvider;
import app.platform2.PlatformManager;
import props.DeviceProperties;
import provider.AndroidHashServicesProvider;
import app.discovery.rpc.DescriptionEntry;
import rpc.Device;
import app.discovery.rpc.DeviceSession;
import app.discovery.rpc.ScopeType;
import app.discovery.rpc.ServiceAddress;
import text.TextUtil;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

/**
 * Keeps track of the mDNS records seen on the network and turns resolved
 * services into devices with their services.
 */
 public class JmdnsServiceManager {
    
    /**
     * The device sessions found so far, keyed by device UUID.
     */
    public Map<String, DeviceSession> services = new HashMap<>();
   
    public Explorer context;
    
    public MdnsServiceManager manager;

    /**
     * The local DNS record store.
     */
    public RecordStore recordStore;
    
    /**
     * Must be a DiscoveryManager3: the constructor casts it to read its device store, and
     * onServiceResolved casts it to announce changes.
     */
    public DiscoveryListener environment;

    /**
     * Taken from environment once, in the constructor; processServiceAdded looks known devices up
     * here, and it is passed to every service exchange.
     */
    public DeviceStore discoveryStore;
    
    /**
     * Standard constructor.
     * 
     * @param environment
     *            runtime configuration
     */
    public JmdnsServiceManager(Explorer context, MdnsServiceManager manager, DiscoveryListener environment){
        this.context = context;
        this.manager = manager;
        this.environment = environment;
        this.discoveryStore = ((DiscoveryManager3)environment).deviceStore;
        this.recordStore = new RecordStore(0);
    }

    /**
     * Depending on the state of the record found, the known device is returned or the record
     * is updated or added to the record store.
     * 
     * @param name name of the service
     * @return the known device, or null when the service still has to be resolved
     */
    public final Device processServiceAdded(String name) {

        final String tag = "JmdnsServiceManager";
        final String logPrefix = "processServiceAdded " + name;
        
        // A name that cannot be parsed is not skipped: the caller gets an
        // IllegalArgumentException.
        final DnsRecord record = DnsRecord.fromServiceName(name);
        if (record == null) {
            throw new IllegalArgumentException(String.format("Could not create a mdns record. Service Name: %s", name));
        }

        DnsRecord known;
        // The store is locked only around the lookup; the comparisons below work on the record
        // that was found.
        synchronized (recordStore) {
            known = recordStore.find(record.getName(), record.getUuid());
        }
        if (null != known) {            
            boolean complete = false;
            synchronized (known) {
                complete = known.complete;
            }
            // Compares the stored hash with the hash parsed from the new name; a changed hash
            // sends the record down the incomplete path below, whatever its complete flag says.
            boolean hashChanged = !known.getHash().equals(record.getHash());
            
            int sequence;
            synchronized (record) {
                sequence = record.sequence;
            }
            
            // A sequence change only matters for a complete record with an unchanged hash, where
            // it forces a fresh device-info exchange even if the device is stored.
            boolean sequenceChanged;
            synchronized (known) {
                sequenceChanged = sequence != known.sequence;
            }
            
            // Look the hash up in the persistent hash services store
            boolean discoveryStoreExists = false;
            // The database lookup runs for every known record, but its result is used only when
            // the record is incomplete or its hash changed, to choose state 2 (hash already
            // stored) or state 3.
            FeatureRegistry features = PlatformManager.getFeatureRegistry();
            if (features != null) {
                Feature feature = features.getFeature(HashServicesProvider.class).get();
                if (feature != null) {
                    // The registered feature must be the Android provider, because its database is
                    // queried directly.
                    AndroidHashServicesProvider provider = (AndroidHashServicesProvider) feature;
                    Cursor cursor = null;
                    try {
                        // Looks for rows of the hashservices table whose hash column equals the
                        // new record's hash; only a non-empty value in the first row sets
                        // discoveryStoreExists.
                        cursor = provider.database.query("hashservices", new String[]{"hash"},
                                "hash=?", new String[]{record.getHash()}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            discoveryStoreExists = !TextUtil.isEmpty(cursor.getString(0));
                        }
                    } catch (Exception e) {
                        // A failed query is logged and counts as an unknown hash, so the record
                        // falls back to state 3; the cursor is closed in either case.
                        WhisperLog.logSevere("AndroidHashServicesProvider", "Fail to query database", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // Without a provider, or without a feature registry, discoveryStoreExists
                    // stays false.
                    WhisperLog.logFine("DiscoveryStore", "hash service provider doesn't exist", null);
                }
            }
            
            // State 3 makes onServiceResolved exchange the device info and services again
            if (complete && !hashChanged) {
                
                if (sequenceChanged) {
                    WhisperLog.logSevere(tag, logPrefix + " Known record, different sequence.", null);
                    recordStore.update(known, record);
                    record.state = 3;
                } else {
                    // Complete, same hash, same sequence: the device is returned from the store
                    // and the record's state is left unchanged, so nothing has to be resolved. If
                    // the store no longer has the device, the record is updated and set to state
                    // 3.
                    Device device = discoveryStore.getDevice(record.getUuid(),false);
                    if (device != null) {
                        WhisperLog.logSevere(tag, logPrefix + " Known record, in DiscoveryStore.", null);
                        return device;
                    }
                    WhisperLog.logSevere(tag, logPrefix + " Known record, not in DiscoveryStore.", null);
                    recordStore.update(known, record);
                    record.state = 3;
                }
            } else {
                // Example: an incomplete record whose hash is found in the hashservices table gets
                // state 2; a record with an unknown hash, or whose query failed, gets state 3.
                WhisperLog.logFine(tag, logPrefix + " Known record, complete=" + complete + " sameHash=" + !hashChanged, null);
                recordStore.update(known, record);
                record.state = discoveryStoreExists ? 2 : 3;
            }
        } else {
            WhisperLog.logSevere(tag, logPrefix + " Unknown record.", null);
            // A first sighting always needs the full device-info exchange; the record is stored
            // under its own key so onServiceResolved can fetch it later.
            record.state = 3;
            synchronized (recordStore) {
                recordStore.records.put(record.getKey(), record);
            }
        }
        // Null tells the caller the service still has to be resolved; a device is returned only
        // for a complete, unchanged record that is still in the store.
        return null;
    }
    

    /**
     * Builds the device and its description from a resolved service and exchanges services with it.
     */
    public void onServiceResolved(ServiceEvent serviceEvent) {
        String name = serviceEvent.getName();
        ServiceInfo serviceInfo = serviceEvent.getServiceInfo();
        
        Device device = null;
        ServiceAddress serviceAddress = null;
        DescriptionEntry description = null;
        
        //populate the device and description object from service details
        ServiceDetails details = new ServiceDetails(serviceInfo, recordStore.getRecord(name));

        // The device half is built only when the resolved service has at least one IPv4 address.
        // The description half below is built either way, and both halves are needed before any
        // exchange.
        if (serviceInfo.getInet4Addresses() != null && details.serviceInfo.getInet4Addresses().length != 0) {

            String ipv4 = null;
            String ipv6 = null;
            String hardwareAddr = null;
            // Only the first address is used; its text form decides whether it is kept as ipv4 or
            // ipv6.
            InetAddress ia = details.serviceInfo.getInet4Addresses()[0];
            String addr = ia.getHostAddress();
            if (addr != null) {
                if(InetAddressUtils.isIPv4Address(addr)){
                    ipv4 = addr;
                    
                } else if (InetAddressUtils.isIPv6Address(addr)){
                    ipv6 = addr;
                    
                } 
            }
            
            // hardwareAddr is never set in this method, so an address object is created only when
            // the text parsed as an IP address.
            if(!TextUtil.isEmpty(ipv4) || !TextUtil.isEmpty(ipv6) || !TextUtil.isEmpty(hardwareAddr)){
                serviceAddress = new ServiceAddress();
                serviceAddress.hardwareAddr = hardwareAddr;
                serviceAddress.ipv4 = ipv4;
                serviceAddress.ipv6 = ipv6;
            }
            // The port from the service info becomes the unsecure port; the secure port comes from
            // the TXT attributes further down.
            serviceAddress.setUnsecurePort(details.serviceInfo.getPort());
            Map<String, String> attributes = details.attributes;
            DnsRecord record = details.record;

            // A result of -1 means no discovery version was found; the device then stays null.
            int discoveryVersion = ServiceDetails.discoveryVersion(attributes); 
            if (discoveryVersion == -1) {
                WhisperLog.logSevere("AndroidMdnsUtil", "no discovery version found, return", null);
            } else {
                device = new Device();
                // The UUID comes from the u attribute first and otherwise from the UUID parsed out
                // of the service name; if neither gives one, the device is dropped.
                String deviceUuid = attributes.get("u");
                if (TextUtil.isEmpty(deviceUuid)) {
                    
                    if (record == null) {
                        WhisperLog.logSevere("AndroidMdnsUtil",
                                "Unable to create UUID for Device from TXT record.",
                                null);
                        device = null;
                        
                    } else {
                        deviceUuid = record.getUuid();
                        // Verify that we could parse UUID from the name also
                        if (!TextUtil.isEmpty(deviceUuid)) {
                            device.uuid = deviceUuid;
                        } else {
                            WhisperLog.logSevere(
                                    "AndroidMdnsUtil",
                                    "Unable to create UUID for Device from Avahi service name.",
                                    null);
                            device = null;
                            
                        }
                    }
                } else {
                    device.uuid = deviceUuid;
                }
                
                if (device != null) {
                    // to make sure not to populate device with same UUID as local device
                    if (!TextUtil.isEmpty(device.uuid) && device.uuid.equals(CymeRenUtil.localDeviceUuid()))
                    {
                        // A service advertised by this same device is never turned into a remote
                        // device.
                        device = null;
                        WhisperLog.logSevere("AndroidMdnsUtil","Unable to populate device with the same UUID as local device", null);
                    }
                    else
                    {
                        String name1 = attributes.get("n");
                        if (TextUtil.isEmpty(name1)) {
                            // Without an n attribute, the UUID doubles as the friendly name.
                            device.friendlyName = device.uuid;
                        } else {
                            device.friendlyName = name1;
                        }
                                    
                        device.setDeviceType(ServiceDetails.parseIntOrDefault(attributes.get("t"), 0));
                        device.accountHint = attributes.get("at");
                        device.cdsId = attributes.get("c");
                        device.familyHint = attributes.get("fy");
                        // pv is applied only when the key is present, so an absent key leaves the
                        // device's protocol version untouched.
                        if (attributes.containsKey("pv")) {
                            device.setExtProtocolVersion(ServiceDetails.parseIntOrDefault(attributes.get("pv"), 0));
                        }
                        
                        // Create the route back into the device.
                        final String path = "inet";
                        if (!TextUtil.isEmpty(path)) {
                            // sp falls back to -1, so a missing secure port rejects the device,
                            // and a port equal to the unsecure one is rejected too. Example: with
                            // unsecure port 4070, sp=4071 adds an inet route with secure port
                            // 4071, while sp=4070 or no sp sets the device to null.
                            int port = ServiceDetails.parseIntOrDefault(attributes.get("sp"), -1);
                            if (port > 0 && port != serviceAddress.unsecurePort ) {
                                serviceAddress.setSecurePort(port);
                                
                                // The route is keyed by path, and the ad attribute is copied into
                                // a device property only once the route has been added.
                                device.putToRoutes(path, serviceAddress);
                                DeviceProperties.setProperty(device, "dev.amazon.device.type", attributes.get("ad"));
                                
                            }else {
                                WhisperLog.logSevere("AndroidMdnsUtil", "Unable to find secure port for Device: " + device.uuid, null);
                                device = null;
                            }
                            
                        } else {
                            WhisperLog.logSevere("AndroidMdnsUtil", "Unable to create route for Device: " + device.uuid, null);
                            device = null;
                        }
                                        
                    }
                }
            }

        } else {
            WhisperLog.logFine("AndroidMdnsUtil", "No ipv4 address", null);
        }
        
        // Attributes and record are read again here, and the version is recomputed, because this
        // part also runs when the address check above failed.
        Map<String, String> attributes = details.attributes;
        DnsRecord record = details.record;
        int discoveryVersion = ServiceDetails.discoveryVersion(attributes);
        if (discoveryVersion == -1) {
            WhisperLog.logSevere("AndroidMdnsUtil", "no discovery version found, return", null);
        } else {
            
            description = new DescriptionEntry();
            // Try to fetch the SID from TXT first, then fetch from Avahi service name
            String serviceId = attributes.get("i");
            if (TextUtil.isEmpty(serviceId)) {
                if (record == null) {
                    WhisperLog.logSevere("AndroidMdnsUtil","Unable to get sid for Description.",null);
                    description = null;
                    
                } else {
                    serviceId = record.getName();
                    
                    // Verify that we could parse SID from the name also
                    if (!TextUtil.isEmpty(serviceId)) {
                        description.sid = serviceId;
                    } else {
                        WhisperLog.logSevere("AndroidMdnsUtil","Unable to get sid for Description",null);
                        description = null;
                    }
                }
            } else {
                description.sid = serviceId;
            }
            
            if (description != null) {
                // Only one service id is accepted; any other sid is rejected with an info log
                // instead of a severe one.
                if ("amzn.dmgr".equals(description.sid))
                {
                    description.setAccessLevel(ServiceDetails.parseIntOrDefault(attributes.get("a"), 0));

                    // The mask combines the family, account and guest scopes. Any of those bits in
                    // the a attribute rejects the description, so only an access level with none
                    // of them passes, for example a = 0 or a missing a.
                    int discoveryAccess = BitmaskUtils.toMask(new ScopeType[]{ScopeType.FAMILY, ScopeType.ACCOUNT, ScopeType.GUEST});
                    boolean hasAccess = (description.accessLevel & discoveryAccess) != 0;
                    if (hasAccess) {
                        WhisperLog.logSevere("AndroidMdnsUtil","Rejecting DeviceManager description, needs to be publicly accessible.", null);
                        description = null;
                        
                    } else {
                        // v below 2 is rejected, and so is mv above 2. Example: v=2 with mv=2 is
                        // accepted, while v=1, or mv=3, drops the description.
                        description.setVersion((short) ServiceDetails.parseIntOrDefault(attributes.get("v"), 0));
                        if(description.version < 2){
                            WhisperLog.logSevere("AndroidMdnsUtil","Other DeviceManager version is too low to use this version of DeviceManager", null);
                            description = null;
                        } else {

                            description.setSecurity(ServiceDetails.parseIntOrDefault(attributes.get("s"), 0));
                            description.flags = ServiceDetails.parseIntOrDefault(attributes.get("f"), 0);
                            description.issetVector[2] = true;

                            description.minSupportedVersion = (short) ServiceDetails.parseIntOrDefault(attributes.get("mv"), 0);
                            description.issetVector[4] = true;
                            if(description.minSupportedVersion > 2){
                                WhisperLog.logSevere("AndroidMdnsUtil","Other DeviceManager requires higher version, ignoring service", null);
                                description = null;
                            }else{
                                description.friendlyName = attributes.get("sn");
                            }
                                    
                        }
                    }
                } else {
                    WhisperLog.logInfo("AndroidMdnsUtil", "Rejecting Description, expected only DeviceManager service", null);
                    description = null;
                }
            }
        }
                
        
        
        // Nothing is exchanged unless both the device and the description survived every check.
        if (device != null && description != null) {
            
            /* Fetch the record from the Record Store. */
            DnsRecord dnsRecord = recordStore.getRecord(name);
            // The record is fetched again by service name; if it is no longer in the store, the
            // method returns without changing any state.
            if (dnsRecord == null) {
                WhisperLog.logWarning("JmdnsServiceManager", "Cannot find the record. Service Name: " + name, null);                
                return;
            }
            
            DeviceSession deviceSession = null;
            // State 3 (a new record, a changed sequence, a device missing from the store, or an
            // unknown hash) takes the full device-info exchange. Any other state first tries
            // exchangeServices with the record's hash and falls back to device info when that
            // returns no session.
            if(dnsRecord.state == 3) {
                WhisperLog.logInfo("JmdnsServiceManager", "Device info only or hash unknown, exchange services", null);
                deviceSession = ServiceExchanger.exchangeDeviceInfo(device, environment, "inet", context, discoveryStore);
            }else {
                WhisperLog.logInfo("JmdnsServiceManager", "Services found with known hash", null);
                deviceSession = ServiceExchanger.exchangeServices(device, dnsRecord.getHash(), discoveryStore,
                        environment, context, true);
                if (deviceSession == null) {
                    deviceSession = ServiceExchanger.exchangeDeviceInfo(device, environment, "inet", context, discoveryStore);
                }
            } 
            // Only a successful exchange marks the record complete, and that is what lets
            // processServiceAdded return the stored device later.
            if (deviceSession != null) {
                synchronized (dnsRecord) {
                    dnsRecord.complete = true;
                }
                
                List servicelist = deviceSession.services;
                if (servicelist == null)
                {
                    WhisperLog.logSevere("DiscoveryStore", "Invalid input null services, can't sort", null);
                }
                else
                {
                    // Sorting gives the list a fixed order, so the equals check below compares
                    // contents and not arrival order.
                    Collections.sort(servicelist, DeviceStore.comparator);
                }
                Device device2 = deviceSession.device;
                // The session replaces any earlier one for the same UUID; the returned old session
                // decides whether to announce.
                DeviceSession old = services.put(device2.uuid, deviceSession);
                
                // Announces when the UUID is new, when the device no longer matches, or when the
                // service lists differ (null against non-null counts as different); an identical
                // re-resolve is silent.
                if (old == null || !old.device.matches(deviceSession.device)
                        || (old.services == null ? deviceSession.services != null : !old.services.equals(deviceSession.services))) {
                    DiscoveryManager3 manager = (DiscoveryManager3) this.environment;
                    manager.announceState.announce(context, deviceSession);
                }
            }
            
            // The state is reset to 1 whether or not an exchange produced a session.
            dnsRecord.state = 1;
            context.getId();
            
        } else {
            WhisperLog.logSevere("JmdnsServiceManager", "Failed to populate device or description", null);
        }
    }
}
