/*
 * Android implementation of the platform. The constructor loads plugin classes and adds their
 * factory maps to the shared FactoryRegistry. The other methods read that registry back, so every
 * later lookup sees what the plugins supplied. getState builds the GenericPlatform state: the
 * local Device with a persisted id, security and auth services, and any services declared in the
 * app's manifest XML. createChannelFactories and createChannelConsumers combine built-in
 * transports with those offered by TransportSource factories. initServices lets ServiceRegistrar
 * factories fill the inherited modules map, which hasService and getService read.
 */
package app.platform2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.config.PlatformInitializer;
import app.discovery.AnnouncementExplorer;
import app.discovery.rpc.Device;
import app.discovery.rpc.Dictionary;
import app.discovery.rpc.ExtendedInfo;
import app.platform.DeviceManagerService;
import app.platform.PlatformConfig;
import app.platform.PlatformCoreManager;
import app.platform.PlatformHooks;
import app.platform.RegistrarService;
import app.transport.CacheTransport;
import app.transport.ChannelTransport;
import app.transport.ConfigurableTransport;
import app.transport.ManagedTransport;
import app.transport.TransportSource;
import app.cymeren.WhisperLog;
import app.vallavex.DeviceAuthDatabase;
import app.vallavex.CymerenConfigParser;
import auth.AuthenticationProvider;
import auth.AuthorizationProvider;
import auth.DefaultSecurityService;
import auth.DeviceAuthManager;
import auth.SecurityService;
import connection.AndroidChannelConsumer;
import explorer.ChannelExplorer;
import external.ExternalChannelConsumer;
import info.PlatformInfo;
import internal.InternalChannelFactory;
import network.ConnectivityMonitor;
import plugin.Plugin;

/**
 * Implements the generic Android platform.
 */
public class AndroidPlatform extends PlatformInitializer implements PlatformConfig {

    /**
     * Taken from the state in the constructor; getExplorers and the Android channel consumer use
     * it.
     */
    public Context context;
    public AppContextHolder state;

    /**
     * initialState must be an AppContextHolder or the cast throws. Plugins load in PluginList
     * order, and a failure for one class is logged while the loop moves on to the next.
     */
    public AndroidPlatform(RawState initialState) {
        this.state = (AppContextHolder) initialState;
        this.context = state.context;
        FactoryRegistry registry = PlatformInitializer.registry;
        WhisperLog.logFine("PluginResolver", "ENTER Activate Plugins", null);
        // Plugins receive the application context, not the state's context.
        Context applicationContext = context.getApplicationContext();
        for (String className : PluginList.classNames) {
            try {
                WhisperLog.logFine("PluginResolver", "Loading class:" + className, null);
                // newInstance needs an accessible no-arg constructor. A class that is not present
                // only gets an info log and is skipped.
                Object instance = Class.forName(className).newInstance();
                if (!(instance instanceof Plugin)) {
                    WhisperLog.logSevere("PluginResolver", "Not a Plug In:" + className, null);
                    // This exception is caught by the generic Exception handler below. A
                    // non-Plugin class is therefore logged twice and skipped, and construction
                    // does not fail.
                    throw new RuntimeException("Not a Plugin:" + className);
                }
                // addFactories checks every entry before adding any, so a plugin with one mistyped
                // factory contributes nothing. Its IllegalArgumentException lands in the generic
                // handler.
                registry.addFactories(((Plugin) instance).getFactories(applicationContext));
                WhisperLog.logFine("PluginResolver", className + " Loaded and configured", null);
            } catch (ClassNotFoundException e1) {
                WhisperLog.logInfo("PluginResolver", "Plugin ClassNotFoundException; ignore; class=" + className, null);
            } catch (InstantiationException e1) {
                WhisperLog.logSevere("PluginResolver", "Cannot create plugin.", e1);
            } catch (IllegalAccessException e1) {
                WhisperLog.logSevere("PluginResolver", "Exception loading plugin.", e1);
            } catch (Exception e1) {
                WhisperLog.logSevere("PluginResolver", "Exception configuring plugin.", e1);
            }
        }
        WhisperLog.logFine("PluginResolver", "EXIT Activate Plugins", null);
    }

    @Override
    public Map getExplorers() {
        HashMap map = new HashMap<>();
        map.put("mdns", new AnnouncementExplorer(context));
        for (ConfigurableTransport transport : PlatformManager.getInstance().getChannelConsumers()) {
            String channel = transport.getId();
            String explorerName = (String) ChannelExplorer.channelExplorerIds.get(channel);
            ChannelExplorer explorer;
            if (explorerName != null) {
                explorer = new ChannelExplorer(channel, explorerName);
            } else {
                explorer = null;
            }
            if (explorer != null) {
                map.put(explorer.getExplorerId(), explorer);
            }
        }
        return map;
    }

    @Override
    public PlatformState getState() {
        GenericPlatform platform = new GenericPlatform();
        Context context = platform.context = this.state.context;
        WhisperLog.logInfo("WPLOG",
                "New log handler set is :" + String.valueOf(WhisperLog.handler = new AndroidLogHandler(context)), null);
        HashMap map = new HashMap<>();
        // PlatformManager.getService checks this map before the platform's modules, so entries
        // here take precedence.
        platform.servicesByType = map;
        map.put(PlatformHooks.class, new GenericPlatformHooks(platform));
        platform.servicesByType.put(SecurityService.class, new DefaultSecurityService());
        WhisperLog.logInfo("GenericAndroidPlatform", "Initializing.", null);
        // Mode 0 is Context.MODE_PRIVATE. The stored id survives restarts, so a new one is
        // generated only when none has been saved yet.
        SharedPreferences sharedPreferences = platform.context.getSharedPreferences("CymeRenUUIDFile", 0);
        String uuid = sharedPreferences.getString("uuid", null);
        boolean isNew;
        if (uuid == null) {
            // Derive a new device id from the MD5 of a random UUID and the package name.
            Context appContext = platform.context;
            String longId = UUID.randomUUID().toString() + appContext.getPackageName();
            androidx.activity.k_2.a("m_szLongID ", longId, "DeviceIds", null);
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e1) {
                WhisperLog.logSevere("DeviceIds", "MessageDigst not found", e1);
                digest = null;
            }
            digest.update(longId.getBytes(), 0, longId.length());
            byte[] hash = digest.digest();
            String hex = new String();
            for (int i = 0; i < hash.length; i++) {
                // & 0xff maps the signed byte into 0..255, e.g. -1 becomes 255. Values of 15 or
                // less take the extra "0" step below.
                int value = hash[i] & 0xff;
                if (value <= 15) {
                    hex = androidx.activity.j_2.a(hex, "0");
                }
                hex = androidx.activity.i_2.a(value, android.support.v4.media.b_2.a(hex));
            }
            // Locale.US keeps the upper-casing independent of the device locale.
            uuid = hex.toUpperCase(Locale.US);
            WhisperLog.logFine("DeviceIds", "-------------DeviceID Generated------------:" + uuid, null);
            WhisperLog.logFine("DeviceIds", "DeviceUUID to return :" + uuid, null);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", uuid);
            // commit writes synchronously, so the id is saved before the method goes on to use it.
            editor.commit();
            // isNew is only used in the log line below.
            isNew = true;
        } else {
            isNew = false;
        }
        WhisperLog.logInfo("GenericAndroidPlatform", "setupLocalDevice() UUID=" + uuid + " isNew=" + isNew, null);
        Device device = new Device();
        device.friendlyName = "";
        device.uuid = uuid;
        device.deviceType = 0;
        // Marks the first entry of issetVector true after the fields above are assigned.
        device.issetVector[0] = true;
        platform.device = device;
        device.routes = new HashMap<>();
        // Built from the fixed strings "Computer" and "Android" plus the Build values of the
        // running device.
        ExtendedInfo info = new ExtendedInfo("Computer", "Android", Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL);
        Dictionary capabilities = new Dictionary();
        info.capabilities = capabilities;
        capabilities.version = 1;
        capabilities.issetVector[0] = true;
        Device localDevice = platform.device;
        localDevice.exInfo = info;
        // DeviceAuthManager takes the finished local device, so it is created only after uuid and
        // exInfo are set. The same instance is registered under three service keys.
        DeviceAuthManager authManager = platform.authManager = new DeviceAuthManager(platform.context, localDevice);
        platform.servicesByType.put(DeviceManagerService.class, authManager);
        platform.servicesByType.put(AuthenticationProvider.class, platform.authManager);
        platform.servicesByType.put(AuthorizationProvider.class, platform.authManager);
        // The GenericPlatform itself answers PlatformInfo lookups.
        platform.servicesByType.put(PlatformInfo.class, platform);
        ((DeviceAuthDatabase) platform.authManager.database).initialize();
        platform.connectivityMonitor = new ConnectivityMonitor(platform.context);
        platform.configParser = new CymerenConfigParser(platform.context, new PlatformCallback(0));
        try {
            PackageManager packageManager = platform.context.getPackageManager();
            // 128 is PackageManager.GET_META_DATA; without it metaData would not be filled in.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(platform.context.getPackageName(), 128);
            Bundle metaData = applicationInfo.metaData;
            // The "whisperplay" meta-data holds an XML resource id, which is parsed together with
            // the package name. If it is absent, or parsing throws, no services are hosted, but
            // the platform is still returned.
            if (metaData != null && metaData.containsKey("whisperplay")) {
                platform.configParser.parse(packageManager.getResourcesForApplication(applicationInfo)
                        .getXml(applicationInfo.metaData.getInt("whisperplay")), applicationInfo.packageName);
                WhisperLog.logFine("GenericAndroidPlatform",
                        "Found " + platform.configParser.services.size() + " services, and "
                        + platform.configParser.dialServices.size() + " dial services in "
                        + applicationInfo.packageName + " xml", null);
            } else {
                WhisperLog.logInfo("GenericAndroidPlatform", "No Whisperplay XML, will not be hosting any services", null);
            }
        } catch (Exception e1) {
            WhisperLog.logSevere("GenericAndroidPlatform", "Error parsing Application XML file. No services will be hosted", e1);
        }
        WhisperLog.logInfo("GenericAndroidPlatform", "Initialized.", null);
        return platform;
    }

    @Override
    public void initServices() {
        // Each ServiceRegistrar in the registry, in plugin load order, writes into the inherited
        // modules map that hasService and getService read.
        for (ServiceRegistrar factory : registry.getFactories(ServiceRegistrar.class)) {
            factory.registerServices(modules);
        }
    }

    @Override
    public Map<String, RegistrarService> getServices() {
        // Returns a new empty map on every call.
        return new HashMap<>();
    }

    @Override
    public <F extends AdCallback> boolean hasService(Class<F> t) {
        // Reads only modules. Until initServices has run, this finds nothing and getService throws
        // PlatformException.
        return this.modules.containsKey(t);
    }

    @Override
    public <F extends AdCallback> F getService(Class<F> t) {
        if (!modules.containsKey(t)) {
            throw new PlatformException();
        }

        return (F) modules.get(t);
    }

    @Override
    public Map<String, ChannelTransport> createChannelFactories(PlatformState<?> platformState) {
        // The memory cache and internal factories are added first, then every ChannelTransport
        // entry of each TransportSource. Null entry arrays are skipped, and other entry types are
        // left to createChannelConsumers.
        GenericPlatform platform = (GenericPlatform) platformState;

        Map<String, ChannelTransport> factories = new ConcurrentHashMap<>();
        addConfig(factories, new CacheTransport());
        WhisperLog.logInfo("PlatformOptionsImpl", "Added memory channel as internal channel", null);
        addConfig(factories, new InternalChannelFactory());

        for (TransportSource source : registry.getFactories(TransportSource.class)) {
            ManagedTransport[] entries = source.getEntries();
            if (entries != null) {
                for (ManagedTransport transport : entries) {
                    if (transport instanceof ChannelTransport) {
                        addConfig(factories, (ChannelTransport) transport);
                    }
                }
            }
        }
        return factories;
    }

    @Override
    public Map<String, ConfigurableTransport> createChannelConsumers(PlatformState<?> platformState) {
        // The Android consumer gets a NoOpPlatformHook bound to this platform. A transport that is
        // both a ChannelTransport and a ConfigurableTransport ends up in this map and in the
        // factories map.
        GenericPlatform platform = (GenericPlatform) platformState;

        Map<String, ConfigurableTransport> channelConsumers = new ConcurrentHashMap<>();
        NoOpPlatformHook hook = new NoOpPlatformHook(platform);
        registerTransport(channelConsumers, new AndroidChannelConsumer(context, hook));
        registerTransport(channelConsumers, new ExternalChannelConsumer());
        for (TransportSource source : registry.getFactories(TransportSource.class)) {
            ManagedTransport[] entries = source.getEntries();
            if (entries != null) {
                for (ManagedTransport transport : entries) {
                    if (transport instanceof ConfigurableTransport) {
                        registerTransport(channelConsumers, (ConfigurableTransport) transport);
                    }
                }
            }
        }

        return channelConsumers;
    }

    @Override
    public PlatformManager createManager() {
        return new PlatformCoreManager();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Fixed identity values: node "AOSP", channel type "memory", and supported, local and ready
     * always reported true.
     */
    @Override
    public String getNodeId() {
        return "AOSP";
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getChannelType() {
        return "memory";
    }

    public static final int NONE = 0;
}
