/*
 * Registers the local device as a network service and attaches a listener for peers of one fixed
 * DNS-SD style type, all through the nested ServiceRegistrar that the outer manager creates and
 * owns. The registrar drives the f3.a_2 held in discovery. addServiceListener and
 * removeServiceListener keep at most one listener registration, recorded in serviceType.
 * createOrResetService unregisters, builds a service name and a key/value map from the local
 * Device and DescriptionEntry, and registers again. The cache-clearing methods lock jmdnsHolder
 * before its JmdnsServiceManager, and the next name counter is computed under the
 * AndroidMdnsRecord class lock.
 */
package app.discovery2;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.auth.AuthManager;
import app.discovery.DeviceStore;
import app.discovery.DiscoveryListener;
import app.discovery.Explorer;
import app.discovery.rpc.DescriptionEntry;
import app.discovery.rpc.Device;
import app.discovery.rpc.ServiceAddress;
import app.discovery.rpc.SessionHandle;
import app.mdns.AndroidMdnsRecord;
import app.platform.PlatformContext;
import app.platform2.PlatformManager;
import app.util.StringUtil;
import app.cymeren.EncryptionUtil;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;
import app.vallavex.AuthStorage;

public class MdnsServiceManager {
    /**
     * The same type is given to discovery.I for the listener and to g3.q_2.B for the registered
     * service, so both refer to one name.
     */
    private static final String SERVICE_DISCOVERY_TYPE = "_amzn-wplay._tcp.local.";
    /**
     * Created in the constructor and never replaced here; all registration state lives in it.
     */
    public ServiceRegistrar registrar;
    /**
     * Set false at construction; nothing in this class changes it.
     */
    public boolean started;

    public static final class ServiceRegistrar {
        public final Context context;
        /**
         * The constructor leaves discovery, jmdnsHolder and descriptionSource null, so they must
         * be set before the methods that use them are called, or those calls fail.
         */
        public f3.a_2 discovery;
        public MdnsServiceListener jmdnsHolder;
        public DiscoveryListener deviceInfo;
        public DeviceStore descriptionSource;
        public final MdnsServiceManager owner;
        public final Explorer settings;
        public SessionHandle session;
        public WifiManager.MulticastLock multicastLock;
        /**
         * lastSnapshot and lastRecord hold the services hash and Device from the last successful
         * registration; createOrResetService compares against them to decide whether the name
         * counter advances.
         */
        public String lastSnapshot;
        public Device lastRecord;
        /**
         * Volatile; null means no listener is registered, otherwise it holds the type given to
         * discovery.I, which removeServiceListener hands back to discovery.P.
         */
        public volatile String serviceType;
        /**
         * Appended to the service name and kept between 0 and 999999, the range the name check in
         * createOrResetService accepts.
         */
        public int updateCounter;

        public ServiceRegistrar(MdnsServiceManager owner, Context context, Explorer settings) {
            int initialCounter;
            // nextInt(999999) yields 0 to 999998, so the seed already lies in the accepted range;
            // the shared random is used under the same class lock taken when the counter is
            // advanced.
            synchronized (AndroidMdnsRecord.class) {
                initialCounter = AndroidMdnsRecord.random.nextInt(999999);
            }
            this.updateCounter = initialCounter;
            this.context = context;
            this.settings = settings;
            this.owner = owner;
        }

        public final void clearDiscoveryCache() {
            MdnsServiceListener listener = this.jmdnsHolder;
            // Locks are taken as listener, then its JmdnsServiceManager, the same order
            // clearAllCaches uses; one order across both methods keeps two threads from each
            // holding one lock while waiting for the other.
            synchronized (listener) {
                JmdnsServiceManager manager = listener.jmdnsServiceManager;
                synchronized (manager) {
                    WhisperLog.logInfo("JmdnsServiceManager", "clearCacheForDiscoveryManager2()", null);
                    manager.services.clear();
                }
            }
        }

        public final void clearAllCaches() {
            MdnsServiceListener listener = this.jmdnsHolder;
            synchronized (listener) {
                JmdnsServiceManager manager = listener.jmdnsServiceManager;
                synchronized (manager) {
                    ServiceRecordCache recordStore = manager.recordStore;
                    synchronized (recordStore) {
                        // The record store's own lock is nested inside the manager lock, giving
                        // the order listener, manager, recordStore.
                        recordStore.records.clear();
                    }
                }
                // Cached services are cleared under cacheLock while the listener lock is still
                // held, after the manager and record store locks have been released.
                synchronized (listener.cacheLock) {
                    listener.cachedServices.clear();
                }
            }
            // Called after every monitor taken above is released.
            this.discovery.J();
        }

        public final void addServiceListener() {
            try {
                // Dropping any earlier registration first keeps at most one listener attached;
                // calling this twice attaches once.
                removeServiceListener();
                this.discovery.I(MdnsServiceManager.SERVICE_DISCOVERY_TYPE, this.jmdnsHolder);
                // Recorded only after discovery.I returns; if it throws, serviceType keeps what
                // removeServiceListener left, which is null unless that removal also failed.
                this.serviceType = MdnsServiceManager.SERVICE_DISCOVERY_TYPE;
            } catch (Exception e) {
                WhisperLog.logSevere("JmdnsManager", "failed adding service listener", e);
            }
        }

        public final void removeServiceListener() {
            try {
                // A null serviceType makes this a no-op, so calling it when nothing was added does
                // nothing.
                if (this.serviceType != null) {
                    this.discovery.P(this.serviceType, this.jmdnsHolder);
                    // Cleared only when discovery.P returns; on an exception the old type is kept
                    // and the next call tries the removal again.
                    this.serviceType = null;
                }
            } catch (Exception e) {
                WhisperLog.logSevere("JmdnsManager", "failed removing service listener", e);
            }
        }

        /**
         * Only a description whose sid equals the one from CymeRenUtil.createDescription() is
         * handled; null or any other sid returns before anything is unregistered. The service is
         * unregistered and then registered again with a fresh name.
         */
        public final void createOrResetService(DescriptionEntry description) {
            // Starts true and is cleared when either the device or the services hash differs from
            // the last successful registration.
            boolean unchanged = true;
            WhisperLog.logInfo("JmdnsManager", "Creating or resetting service for Description: " + description, null);
            boolean descriptionSupported = description != null && CymeRenUtil.createDescription().sid.equals(description.sid);
            if (!descriptionSupported) {
                WhisperLog.logWarning("JmdnsManager", "Description not supported. Unable to create or reset service for Description: " + description, null);
                return;
            }
            try {
                // Any exception here ends the call: nothing is registered and the DeviceStore
                // update at the end is skipped.
                this.discovery.R();
            } catch (Exception e) {
                WhisperLog.logSevere("JmdnsManager", "Failed unregistering service", e);
                return;
            }
            DeviceStore localDeviceInfo = this.descriptionSource;
            String snapshot;
            // The hash of the local services is computed while holding the store's monitor.
            synchronized (localDeviceInfo) {
                snapshot = DeviceStore.computeHash(localDeviceInfo.getLocalServices());
            }
            Device localDevice = CymeRenUtil.localDevice(true);
            // A changed counter makes the new service name differ from the previous one even when
            // sid and uuid stay the same.
            if (!localDevice.matches(this.lastRecord) || !StringUtil.isEqual(this.lastSnapshot, snapshot)) {
                unchanged = false;
            }
            WhisperLog.logFine("JmdnsManager", String.format("Last updated snapshot: %s Current snapshot: %s Changed: %s", this.lastSnapshot, snapshot, Boolean.valueOf(!unchanged)), null);
            if (!unchanged) {
                // Advance the counter, wrapping around below 1000000
                int counter = this.updateCounter;
                int nextCounter;
                synchronized (AndroidMdnsRecord.class) {
                    // Example: 41 becomes 42, while 999999 becomes 1000000, which is reset to 0.
                    nextCounter = counter + 1;
                    if (nextCounter >= 1000000) {
                        nextCounter = 0;
                    }
                }
                this.updateCounter = nextCounter;
            }
            // Without an inet route there is no port, so registration is skipped, but the
            // DeviceStore update at the end still runs.
            if (!localDevice.routes.containsKey("inet")) {
                WhisperLog.logWarning("JmdnsManager", "skipping registerService as local device does not contain inet route", null);
            } else {
                int port = localDevice.routes.get("inet").unsecurePort;
                String sid = description.sid;
                String uuid = localDevice.uuid;
                int counter = this.updateCounter;
                String serviceName;
                // Service name is "sid:uuid:snapshot:counter"
                if (!StringUtil.isEmpty(sid) && !StringUtil.isEmpty(snapshot) && !StringUtil.isEmpty(uuid) && counter < 1000000 && counter >= 0) {
                    serviceName = new StringBuffer().append(sid).append(":").append(uuid).append(":").append(snapshot).append(":")
                            .append(counter).toString();
                } else {
                    WhisperLog.logFine("AndroidMdnsRecord",
                            TextBuilder.concat("Fail to compile avahi service name using:", sid, ",", uuid, ",").append(snapshot)
                            .append(",").append(counter).toString(), null);
                    serviceName = null;
                }
                ServiceAddress inetAddress = localDevice.routes.get("inet");
                // The map starts with tr=tcp; the other keys come from the local Device and the
                // DescriptionEntry, with numbers written as decimal strings.
                HashMap map = MapUtils.createSingleEntryMap("tr", "tcp");
                map.put("dpv", String.valueOf(1));
                map.put("n", localDevice.friendlyName);
                map.put("u", localDevice.uuid);
                map.put("t", String.valueOf(localDevice.deviceType));
                map.put("at", localDevice.accountHint);
                map.put("c", localDevice.cdsId);
                map.put("fy", localDevice.familyHint);
                map.put("pv", Integer.toString(localDevice.extProtocolVersion));
                String deviceType = CymeRenUtil.getDeviceType(localDevice);
                if (deviceType != null) {
                    map.put("ad", deviceType);
                }
                map.put("mv", String.valueOf(description.minSupportedVersion));
                map.put("a", String.valueOf(description.accessLevel));
                map.put("v", String.valueOf(description.version));
                map.put("s", String.valueOf(description.security));
                map.put("f", String.valueOf(description.flags));
                map.put("sn", description.friendlyName);
                // sp carries the inet route's secure port, while the port passed to g3.q_2 is the
                // unsecure one.
                if (inetAddress != null) {
                    map.put("sp", String.valueOf(inetAddress.securePort));
                    WhisperLog.logInfo("AndroidMdnsUtil", "Secure port compiled from device :" + inetAddress.securePort, null);
                }
                // Entries whose value StringUtil.isEmpty reports as empty are removed, so values
                // such as "at" or "fy" are left out of the map when absent.
                Iterator entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    if (StringUtil.isEmpty((String) ((Map.Entry) entries.next()).getValue())) {
                        entries.remove();
                    }
                }
                PlatformManager platformManager = PlatformManager.getInstance();
                String subtype;
                if (platformManager.hasService(PlatformContext.class)) {
                    // A null handler makes requireNonNull throw NullPointerException, which is not
                    // caught here and ends the call before anything is registered.
                    Objects.requireNonNull((AuthManager.Handler) ((AuthStorage) platformManager.getService(PlatformContext.class).getDiscovery()).handler);
                    if (!StringUtil.isEmpty(null)) {
                        String hashed = EncryptionUtil.hash(null);
                        int length = hashed.length();
                        // At most the first 12 characters of the hash are kept: a 40-character
                        // hash yields its first 12, a 5-character one stays whole.
                        subtype = hashed.substring(0, length > 12 ? 12 : length);
                    } else {
                        subtype = null;
                    }
                } else {
                    subtype = null;
                }
                g3.q_2 serviceInfo = new g3.q_2(g3.q_2.B(MdnsServiceManager.SERVICE_DISCOVERY_TYPE, serviceName, subtype), port, 0, 0, false, g3.q_2.K(map));
                try {
                    this.discovery.O(serviceInfo);
                    // lastSnapshot and lastRecord change only after a successful register; after
                    // an IOException they keep the old values, so the next call sees a change
                    // again and advances the counter once more.
                    this.lastSnapshot = snapshot;
                    this.lastRecord = localDevice;
                    WhisperLog.logFine("JmdnsManager", "Successfully registered. Service Name: " + serviceInfo.g(), null);
                } catch (IOException e2) {
                    WhisperLog.logSevere("JmdnsManager", "Failed to register service", e2);
                }
            }
            DeviceStore store = this.descriptionSource;
            // Reached whenever neither early return was taken, whether registration succeeded,
            // failed or was skipped; it uses a fresh localDevice(false), not the Device used for
            // the name.
            Device currentDevice = CymeRenUtil.localDevice(false);
            List<DescriptionEntry> services = store.getLocalServices();
            DeviceStore.updateServices(currentDevice.uuid, services);
        }

        public final void releaseMulticastLock() {
            // Only a held lock is released and cleared; an unheld lock stays in the field.
            if (this.multicastLock != null && this.multicastLock.isHeld()) {
                this.multicastLock.release();
                this.multicastLock = null;
                WhisperLog.logFine("JmdnsManager", "Multicast Lock released", null);
            }
        }
    }

    public MdnsServiceManager(Context context, Explorer settings) {
        this.registrar = new ServiceRegistrar(this, context, settings);
        this.started = false;
    }
}
