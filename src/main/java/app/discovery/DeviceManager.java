/*
 * Answers ServiceClient calls for the local device: queries about the local device and its
 * services are served from the platform registrar, and service lists advertised by other devices
 * are passed to ExplorerManager against the explorer named by ID. Several interface callbacks have
 * empty bodies, and getSecurityManager returns null. addServicesAsync validates its input
 * synchronously, hands the incoming services to a pool thread, and immediately returns the local
 * device's own services.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.List;

import app.platform.PlatformCoreManager;
import app.platform.RegistrarService;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;
import protocol.DescriptionEntry;
import protocol.Device;
import protocol.DeviceCallback;
import protocol.DeviceProcessor;
import protocol.DeviceSession;
import protocol.SecurityManager;
import protocol.ServiceClient;
import rpc.ParseException;
import rpc.ServiceProcessor;
import text.StringUtils;

public class DeviceManager extends RegistrarService implements ServiceClient {
    /**
     * Used to resolve the explorer ID given with advertised services and to record found devices
     * and added services.
     */
    public final ExplorerManager explorers;

    @Override // protocol.ServiceClient
    public ServiceProcessor createProcessor() {
        return new DeviceProcessor<>(this);
    }

    @Override // protocol.ServiceClient
    public void onCallbackRegistered(DeviceCallback callback) throws ParseException {
    }

    @Override // protocol.ServiceClient
    public void onInitialized() {
    }

    @Override // protocol.ServiceClient
    public void onShutdown() {
    }

    @Override // protocol.ServiceClient
    public Object asBinder() {
        return this;
    }

    @Override // protocol.ServiceClient
    public SecurityManager getSecurityManager(boolean secure) throws ParseException {
        return null;
    }

    public DeviceManager(ExplorerManager explorerManager) {
        WhisperLog.logInfo("DeviceManagerService", "DeviceManagerService instantiating", null);
        this.explorers = explorerManager;
    }

    @Override // protocol.ServiceClient
    public void setDeviceCallback(DeviceCallback callback, boolean active) throws ParseException {
    }

    @Override // protocol.ServiceClient
    public DeviceSession getLocalDevices() throws ParseException {
        return new DeviceSession(CymeRenUtil.localDevice(false), PlatformCoreManager.getInstance().getRegistrar().getLocalServices());
    }

    @Override // protocol.ServiceClient
    public void addAdvertisedServices(Device device, List<DescriptionEntry> serviceDescriptions, String explorerId) throws ParseException {
        // Null arguments throw, an empty list is only logged and then adds nothing, and an unknown
        // explorer ID is logged and ignored rather than thrown. Unlike replaceAdvertisedServices,
        // no deviceFound call is made.
        if (serviceDescriptions == null || explorerId == null || device == null) {
            throw new ParseException("None of the arguments can be null");
        }
        if (serviceDescriptions.isEmpty()) {
            WhisperLog.logFine("DeviceManagerService", "Number of services advertised device :" + CymeRenUtil.describeDevice(device) + " is 0", null);
        }
        Explorer explorer = this.explorers.getExplorer(explorerId);
        if (explorer == null) {
            WhisperLog.logSevere("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
            return;
        }
        for (DescriptionEntry serviceDescription : serviceDescriptions) {
            this.explorers.serviceAdded(explorer, serviceDescription, device);
        }
    }

    @Override // protocol.ServiceClient
    public void replaceAdvertisedServices(Device device, List<DescriptionEntry> serviceDescriptions, String explorerId) throws ParseException {
        if (serviceDescriptions == null || explorerId == null || device == null) {
            throw new ParseException("None of the arguments can be null");
        }
        if (serviceDescriptions.isEmpty()) {
            WhisperLog.logFine("DeviceManagerService", "Number of services advertised device :" + CymeRenUtil.describeDevice(device) + " is empty", null);
        }
        Explorer explorer = this.explorers.getExplorer(explorerId);
        if (explorer == null) {
            WhisperLog.logSevere("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
            return;
        }
        // deviceFound runs before any service is added, so the device is reported even when its
        // service list is empty.
        this.explorers.deviceFound(explorer, device);
        for (DescriptionEntry serviceDescription : serviceDescriptions) {
            this.explorers.serviceAdded(explorer, serviceDescription, device);
        }
    }

    @Override // protocol.ServiceClient
    public DescriptionEntry createService() {
        return CymeRenUtil.createDescription();
    }

    @Override // protocol.ServiceClient
    public DescriptionEntry getServiceByName(String str) throws ParseException {
        // Null or empty names return null without scanning the registrar.
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        for (DescriptionEntry serviceDescription : PlatformCoreManager.getInstance().getRegistrar().getLocalServices()) {
            // The first local service whose name matches wins; later duplicates are never
            // returned.
            if (str.equals(serviceDescription.c)) {
                return serviceDescription;
            }
        }
        return null;
    }

    @Override // protocol.ServiceClient
    public DeviceSession getServicesByName(String str) throws ParseException {
        // The returned session carries zero or one service.
        ArrayList<DescriptionEntry> entries = new ArrayList<>();
        DescriptionEntry description = getServiceByName(str);
        if (description != null) {
            entries.add(description);
        }
        return new DeviceSession(CymeRenUtil.localDevice(true), entries);
    }

    @Override // protocol.ServiceClient
    public DeviceSession addServicesAsync(final DeviceSession deviceSession, final String explorerId) throws ParseException {
        // Only this validation can make the caller see an error; failures during the asynchronous
        // processing are logged and never reach the caller.
        if (deviceSession == null || deviceSession.c == null || deviceSession.d == null) {
            throw new ParseException("Illegal Arguments. Device/Services cannot be null :" + deviceSession);
        }
        ThreadUtils.runOnPool("DeviceManagerService_SvcExchng", new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceManager.this.replaceAdvertisedServices(deviceSession.c, deviceSession.d, explorerId);
                } catch (ParseException e) {
                    WhisperLog.logSevere("DeviceManagerService", "Exception when adding services from device :" + CymeRenUtil.describeDevice(deviceSession.c), e);
                }
            }
        });
        // Returned before the pool task has run, so the caller gets the local services whether or
        // not its own services are later accepted.
        return new DeviceSession(CymeRenUtil.localDevice(false), PlatformCoreManager.getInstance().getRegistrar().getLocalServices());
    }

    @Override // protocol.ServiceClient
    public DeviceCallback getDataExporter(String serviceName) {
        Device localDevice = CymeRenUtil.localDevice(false);
        ServiceRegistry registry = ServiceRegistry.getInstance();
        // The same registry lookup is made twice, once for the log line and once for the returned
        // callback.
        WhisperLog.logInfo("RegistrarStore", "getDataExporterFor :" + serviceName + ": exporter :" + registry.servicesByName.get(serviceName), null);
        return new DeviceCallback(localDevice, registry.servicesByName.get(serviceName));
    }

    @Override // protocol.ServiceClient
    public Device getDeviceDescriptor() throws ParseException {
        return CymeRenUtil.localDevice(true);
    }
}
