/*
 * Static helpers for devices, service descriptions and connections. Registrar queries (getDevice2,
 * lookupDescription) open a short-lived connection through openRegistrar, read one result and
 * close it in a finally block; connectToRegistrar probes a device the same way with the
 * description from createDescription. Several helpers find the local device through the
 * PlatformRegistry singleton's platform, cast to GenericPlatform, and compare uuids with it. The
 * rest pick a Thrift protocol by short code, build a server from processors, rank device and
 * description matches, and format devices for log messages.
 */
package app.cymeren;

import app.extension.ProcessorFactory;
import app.flags.BitFlags;
import app.platform2.GenericPlatform;
import app.platform2.PlatformRegistry;
import app.server.ServiceProcessor;
import app.server.WhisperPlayServer;
import app.service.ClientBuilder;
import app.service.DescriptionEntry;
import app.service.Device;
import app.service.DeviceAttributes;
import app.service.DeviceCallback;
import app.service.DeviceDetails;
import app.service.ProtocolFlags;
import app.service.ProtocolType;
import app.service.RouteInfo;
import app.service.ServiceBase;
import app.service.ServiceClient;
import app.service.SessionHandle;
import app.service.SessionResult;
import app.text.StringUtil;
import app.transport.ResponseHeaderProtocol;
import app.transport.CymeRenTransport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

public class CymeRenUtil {
  public static boolean connectToRegistrar(Device peer, String uuid, int timeoutMs) {
    DescriptionEntry peerDescription = createDescription();
    DeviceConnection<ServiceClient, ClientBuilder> conn =
        new DeviceConnection<>(peer, peerDescription, new ClientBuilder.Factory(), null);
    conn.metricsEnabled = false;
    try {
      // The result means only that a non-null client came back. The connection is closed in
      // finally either way, so the client is never handed to the caller.
      ServiceClient sc = conn.connectInternal(uuid, true, null, timeoutMs, null);
      if (sc != null) {
        return true;
      }
    } catch (TException e) {
      // A TException is logged and ends in false, the same as a null client.
      WhisperLog.logWarning(
          "CymeRenUtil",
          "cannot connect to DeviceManager of device: " + describeDevice(peer),
          null);
    } finally {
      conn.close();
    }
    return false;
  }

  public static boolean isTypeA(int flags) {
    return BitFlags.hasFlag(flags, ProtocolType.TYPE_A);
  }

  public static TProtocol createProtocol(String protocolType, TTransport transport) {
    // An empty or unknown code gives null rather than an exception. This includes "sjp", which
    // isKnownProtocol rejects with an error log.
    if (StringUtil.isEmpty(protocolType) || !isKnownProtocol(protocolType)) {
      return null;
    }
    if ("bp".equals(protocolType)) {
      // The binary protocol is built with strictRead false and strictWrite true.
      return new TBinaryProtocol(transport, false, true);
    }
    if ("cp".equals(protocolType)) {
      return new TCompactProtocol(transport, -1);
    }
    if ("jp".equals(protocolType)) {
      return new TJSONProtocol(transport);
    }
    // Not reached for the three codes isKnownProtocol accepts; it stays as a fallback.
    return null;
  }

  public static WhisperPlayServer createProcessor(ServiceProcessor[] processors, int maxThreads) {
    // Null entries in the array are skipped and the others keep their order.
    ArrayList<ServiceProcessor> listProcessors = new ArrayList<>();
    for (ServiceProcessor service : processors) {
      if (service != null) {
        listProcessors.add(service);
        WhisperLog.logInfo(
            "CymeRenUtil",
            "Adding processor to WPServer :" + service + ": is data provider :" + service.isDataProvider(),
            null);
      }
    }
    // When the platform registers a ProcessorFactory feature, the factory gets the original array,
    // nulls included. Any processor it returns is added last.
    if (PlatformRegistry.getInstance().hasFeature(ProcessorFactory.class)) {
      ServiceProcessor extraProcessor =
          PlatformRegistry.getInstance().getFeature(ProcessorFactory.class)
                  .createProcessor(processors, null);
      if (extraProcessor != null) {
        listProcessors.add(extraProcessor);
      }
    }
    WhisperPlayServer.ServerConfig config = new WhisperPlayServer.ServerConfig(listProcessors);
    config.maxThreads = maxThreads;
    return new WhisperPlayServer(config);
  }

  public static String getDeviceType(Device device) {
    // Walks details, attributes and the value map, and returns null at the first missing level.
    // The device itself must be non-null.
    DeviceDetails d = device.details;
    if (d == null) {
      return null;
    }
    DeviceAttributes att = d.attributes;
    if (att == null) {
      return null;
    }
    Map<String, String> atts = att.values;
    if (atts == null) {
      return null;
    }
    String ret = atts.get("dev.amazon.device.type");
    // An empty attribute value is reported as null, so callers see either null or a non-empty
    // type.
    if (!StringUtil.isEmpty(ret)) {
      return ret;
    }
    return null;
  }

  public static Device getDevice2(String uuid) {
    DeviceConnection<SessionHandle, SessionResult> registrar = null;
    Device device = null;
    // An empty uuid returns null without opening a registrar connection.
    if (StringUtil.isEmpty(uuid)) {
      return null;
    }
    try {
      registrar = openRegistrar();
      device = registrar.getClient().getDevice(uuid);
    } catch (TException e) {
      WhisperLog.logWarning(
          "CymeRenUtil",
          "Cannot obtain device object from Registrar, uuid=" + uuid,
          null);
    } finally {
      // registrar is still null if openRegistrar threw, so it is closed only when it was opened.
      if (registrar != null) {
        registrar.close();
      }
    }
    return device;
  }

  public static DeviceConnection<ServiceClient, ClientBuilder> openInetRegistrar(
      Device routePeer) {
    // Restricts the connection to the "inet" route. connect is not called here, so connecting and
    // closing are left to the caller.
    List<String> routes = new ArrayList<>();
    routes.add("inet");
    return new DeviceConnection<>(routePeer, createDescription(), new ClientBuilder.Factory(), routes);
  }

  public static DescriptionEntry createDescription() {
    // A new entry is built on every call, so a caller may change it without affecting others.
    DescriptionEntry description = new DescriptionEntry();
    description.serviceId = "amzn.dmgr";
    description.accessLevel = 0;
    description.setVersion((short) 2);
    description.flags = 2;
    description.issetFlags[4] = true;
    return description;
  }

  public static String describeCallback(DeviceCallback cb) {
    // A null callback gives a fixed placeholder instead of an exception.
    if (cb == null) {
      return "[devicecb=null]";
    }
    String desc = "[devicecb: device=";
    StringBuffer buf = new StringBuffer(desc);
    // The device part reuses describeDevice, which also handles a null device.
    buf.append(describeDevice(cb.device));
    buf.append(", cb=").append(cb.callback);
    buf.append(", channel=").append(cb.channel);
    buf.append(", connInfo=").append(cb.connInfo);
    buf.append("]");

    return buf.toString();
  }

  public static String describeDevice(Device dev) {
    String desc = "[device=null]";
    if (dev == null) {
      return desc;
    }
    // local is true only when the uuid equals the platform's local device uuid. For example, the
    // output is "[device: local=false, uuid=abc]".
    boolean local = isLocalDevice(dev);
    desc = "[device: local=" + local + ", uuid=" + dev.uuid + "]";

    return desc;
  }

  public static String describeRoutes(Device dev) {
    String desc = "[device=null]";
    if (dev == null) {
      return desc;
    }
    StringBuffer buf = new StringBuffer(describeDevice(dev));
    // Removes the closing bracket of describeDevice's text so the routes land inside the same
    // brackets. For example, "[device: local=true, uuid=abc, routes={...}]".
    buf.deleteCharAt(buf.length() - 1);
    buf.append(", routes=");
    boolean[] issetCopy = new boolean[2];
    System.arraycopy(dev.issetFlags, 0, issetCopy, 0, dev.issetFlags.length);
    if (dev.details != null) {
      new DeviceDetails(dev.details);
    }
    // routes are copied so the inet entry can be cleared without touching the device
    Map<String, RouteInfo> tmpRoutes1 = null;
    if (dev.routes != null) {
      tmpRoutes1 = new HashMap<>();
      for (Map.Entry<String, RouteInfo> entry : dev.routes.entrySet()) {
        String rt = entry.getKey();
        RouteInfo ri = entry.getValue();
        tmpRoutes1.put(rt, new RouteInfo(ri));
      }
    }
    // A device with no route map gets an empty routes part.
    String tmpRoutes = "";
    if (tmpRoutes1 == null) {
      tmpRoutes = "";
    } else if (!tmpRoutes1.containsKey("inet")) {
      tmpRoutes = tmpRoutes1.toString();
    } else {
      RouteInfo inetRoute = tmpRoutes1.get("inet");
      // Keeps the inet address out of the formatted text.
      inetRoute.address = null;
      tmpRoutes = tmpRoutes1.toString();
    }
    buf.append(tmpRoutes);
    buf.append("]");
    return buf.toString();
  }

  public static int localDeviceId(Device dev) {
    return matchScore(dev, localDevice(true));
  }

  /**
   * Returns 1337 when dev is the local device or shares idSource's non-null edpId, 1000 when only
   * a non-null customerId matches, and otherwise 0. For example, a remote device with the same
   * customerId but a different edpId scores 1000. idSource is dereferenced only when dev is not
   * local.
   */
  public static int matchScore(Device dev, Device idSource) {
    int ret = 0;
    if (isLocalDevice(dev)) {
      ret = 1337;
    } else {
      String edpid = idSource.edpId;
      String custid = idSource.customerId;
      if (edpid != null && edpid.equals(dev.edpId)) {
        ret = 1337;
      } else if (custid != null && custid.equals(dev.customerId)) {
        ret = 1000;
      }
    }
    return ret;
  }

  public static Device localDevice(boolean fresh) {
    PlatformRegistry pr = PlatformRegistry.getInstance();
    if (pr != null) {
      GenericPlatform platform = (GenericPlatform) pr.platform;
      // The refresh and the construction of the returned Device both happen while holding the lock
      // on the platform's local device object.
      synchronized (platform.localDevice) {
        platform.refreshLocalDevice();
        return new Device(platform.localDevice);
      }
    }
    return null;
  }

  public static String localDeviceUuid() {
    PlatformRegistry pr = PlatformRegistry.getInstance();
    if (pr != null) {
      // Reads the uuid directly, without the lock or refresh that localDevice uses.
      return ((GenericPlatform) pr.platform).localDevice.uuid;
    }
    return null;
  }

  public static DeviceConnection<SessionHandle, SessionResult> openRegistrar() throws TException {
    DeviceConnection<SessionHandle, SessionResult> conn =
        new DeviceConnection<>(createRegistrarDescription(), new SessionResult.Builder());
    // Returns a connection that is already connected. Callers must close it, as getDevice2 and
    // lookupDescription do in finally.
    conn.connect();
    return conn;
  }

  public static DescriptionEntry createRegistrarDescription() {
    DescriptionEntry description = new DescriptionEntry();
    description.serviceId = "amzn.reg";
    description.accessLevel = 3;
    description.security = 1;
    return description;
  }

  public static TProtocol createHeaderTransport(TTransport transport)
      throws TException {
    // Response headers must be read on the base transport, so a CymeRenTransport is turned
    // down with an exception.
    if (!(transport instanceof CymeRenTransport)) {
      return new ResponseHeaderProtocol(transport);
    }
    throw new TException("Must use base layer transport for reading and writing response headers");
  }

  public static boolean isCallbackName(String name) {
    // Accepts non-empty names that start with "wlink_cb_" or "cb_". For example, "cb_42" is true
    // and "xcb_42" is false.
    if (StringUtil.isEmpty(name)
        || !(name.startsWith("wlink_cb_") || name.startsWith("cb_"))) {
      return false;
    }
    return true;
  }

  public static boolean isCallbackDescription(DescriptionEntry desc) {
    if (desc != null) {
      return isCallbackName(desc.serviceId);
    }
    return false;
  }

  public static boolean isLocalDevice(Device dev) {
    PlatformRegistry pr = PlatformRegistry.getInstance();
    boolean local = false;
    // A missing registry, device or uuid gives false rather than an exception.
    if (pr != null) {
      GenericPlatform platform = (GenericPlatform) pr.platform;
      if (dev != null) {
        String uuid = dev.uuid;
        if (uuid != null && uuid.equals(platform.localDevice.uuid)) {
          local = true;
        }
      }
    }
    return local;
  }

  public static boolean isKnownProtocol(String protocolType) {
    if ("bp".equals(protocolType)) {
      return true;
    }
    if ("cp".equals(protocolType)) {
      return true;
    }
    if ("jp".equals(protocolType)) {
      return true;
    }
    // Any code other than the three accepted ones and "sjp" is rejected silently; "sjp" is
    // rejected with an error log.
    if (!"sjp".equals(protocolType)) {
      return false;
    }
    WhisperLog.logError(
        "CymeRenUtil",
        "Error, this version of Thrift does not support reading TSimpleJSONProtocol correctly",
        null);
    return false;
  }

  public static boolean fitsFilter(DescriptionEntry description, int filter) {
    int flags = description.accessLevel;
    // Turns the description's accessLevel bits into a rank on the same scale as matchScore. The
    // flags are checked in the order ALL, CUSTOMER, LOCAL, and the first one set wins: ALL gives
    // 100, CUSTOMER 1000, LOCAL 1337 and no flag 0.
    int best = BitFlags.hasFlag(flags, ProtocolFlags.ALL)
            ? 100
            : BitFlags.hasFlag(flags, ProtocolFlags.CUSTOMER)
              ? 1000
              : BitFlags.hasFlag(flags, ProtocolFlags.LOCAL)
                ? 1337
                : 0;
    // A zero filter admits only ranks 0 and 100; any other filter must be at least the rank. For
    // example, filter 1000 admits ALL (100) and CUSTOMER (1000) but not LOCAL (1337).
    if (filter == 0 && (best == 0 || best == 100)) {
      return true;
    }
    return best <= filter;
  }

  public static DescriptionEntry lookupDescription(ServiceBase filter) {
    // The device is checked before any connection is opened.
    if (filter.device == null) {
      throw new IllegalArgumentException("Filter must specify device for description lookup");
    }

    DeviceConnection<SessionHandle, SessionResult> regCon = null;
    List<DescriptionEntry> descriptions = null;
    try {
      regCon = openRegistrar();
      descriptions = regCon.getClient().lookupServices(filter);
    } catch (TException parseExp) {
      WhisperLog.logError(
          "CymeRenUtil",
          "Failed to get Registrar Connection in description lookup",
          parseExp);
    } finally {
      if (regCon != null) {
        regCon.close();
      }
    }
    // A failed lookup, no match and more than one match all give null; only a single unambiguous
    // result is returned.
    if (descriptions == null || descriptions.size() != 1) {
      return null;
    }
    return descriptions.get(0);
  }

  public static boolean isTypeB(int type) {
    return BitFlags.hasFlag(type, ProtocolType.TYPE_B);
  }

  public static String truncateAppData(String appData, String tag) {
    // Null, empty or strings of at most 1024 chars pass through unchanged. A longer string is cut
    // to its first 1024 chars with a warning under the caller's tag, so 1500 chars become 1024.
    if (StringUtil.isEmpty(appData) || appData.length() <= 1024) {
      return appData;
    }
    WhisperLog.logWarning(
        tag,
        String.format("AppData too long, truncating to supported length %d", 1024),
        null);
    return appData.substring(0, 1024);
  }
}
