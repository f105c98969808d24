// Stand-in for ConnectSDK's DiscoveryManager (the SDK is not served by any registry): the members
// MainViewActivity calls. start() runs SSDP discovery for the registered DIAL service and hands
// each TV it finds to the listeners on the main thread, as ConnectSDK does.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    private static DiscoveryManager instance;

    private final Map<Class<?>, Class<?>> services = new HashMap<>();
    private final CopyOnWriteArrayList<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SSDPDiscoveryProvider provider;

    /**
     * The context is ignored in this stub, whereas ConnectSDK keeps it for its providers.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new Error("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public void registerDeviceService(Class<?> deviceService, Class<?> discoveryProvider) {
        services.put(deviceService, discoveryProvider);
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public synchronized void start() {
        // Only DIALService registered with SSDPDiscoveryProvider starts a search; other
        // registrations are stored but never searched, unlike ConnectSDK, which starts every
        // registered provider.
        if (provider == null && services.get(DIALService.class) == SSDPDiscoveryProvider.class) {
            provider = new SSDPDiscoveryProvider(this, DIALService.SEARCH_TARGET);
            provider.start();
        }
    }

    public synchronized void stop() {
        if (provider != null) {
            provider.stop();
            provider = null;
        }
        devices.clear();
    }

    public boolean hasDevice(String ipAddress) {
        return devices.containsKey(ipAddress);
    }

    public void onDeviceFound(final ConnectableDevice device) {
        if (devices.putIfAbsent(device.getIpAddress(), device) == null) {
            mainHandler.post(() -> {
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceAdded(this, device);
                }
            });
        }
    }

    public void onDiscoveryFailed(final String reason) {
        mainHandler.post(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                listener.onDiscoveryFailed(this, new ServiceCommandError(reason));
            }
        });
    }
}
