/*
 * Runnable that brings mDNS discovery up once. It stores the listener, device store and session
 * callback on the registrar, holds a Wi-Fi multicast lock, and opens an MdnsDiscovery bound to the
 * local IP address. It then starts listening for services and advertises the local description.
 * manager.started is set from the outcome, and the other tasks act only when that flag is true.
 */
package app.discovery2;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

import app.discovery.DeviceStore;
import app.discovery.DiscoveryListener;
import app.discovery.DiscoveryManager3;
import jmdns.MdnsDiscovery;
import network.NetworkUtils;
import app.discovery.rpc.SessionHandle;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

/**
     * Event to handle the start of the Jmdns.
     */
    public class StartTask implements Runnable {

        public final MdnsServiceManager manager;
        public final DiscoveryListener config;
        public final SessionHandle callback;
        
        /**
         * Standard constructor.
         * @param manager a reference to the main MdnsServiceManager object
         * @param config device details
         * @param callback session details
         */
        public StartTask(MdnsServiceManager manager, DiscoveryListener config, SessionHandle callback) {
            this.manager = manager;
            this.config = config;
            this.callback = callback;
        }

        @Override
        public void run() {            
            // A second start does nothing; after a failed start the flag is false, so a later
            // start tries again.
            if (manager.started) {
                WhisperLog.logInfo("JmdnsManager", "Ignoring start, already started.", null);               
                return;
            }
                        
            MdnsServiceManager.Registrar registrar = manager.registrar;
            // config must be a DiscoveryManager3, because its device store is read through a cast.
            DeviceStore deviceStore = ((DiscoveryManager3) config).deviceStore;
            registrar.discoveryListener = config;
            registrar.deviceStore = deviceStore;
            registrar.callback = callback;
            WhisperLog.logInfo("JmdnsManager", "Starting JMDNS", null);
            // The listener is built only once; StopTask does not clear it, so a restart reuses it.
            if (registrar.serviceListener == null) {
                WhisperLog.logInfo("JmdnsManager", "Fresh start, creating JmdnsServiceListener", null);
                registrar.serviceListener = new JmdnsServiceListener(registrar.explorer, registrar.manager,
                        registrar.discoveryListener);
            }
            boolean started;
            try {
                WifiManager.MulticastLock lock = registrar.multicastLock;
                // A new lock is created and acquired only when none is held, which avoids taking a
                // second lock while one is active.
                if (lock == null || !lock.isHeld()) {
                    registrar.multicastLock = ((WifiManager) registrar.context.getSystemService("wifi"))
                            .createMulticastLock("WP JMDNS Explorer");
                    registrar.multicastLock.acquire();
                    WhisperLog.logFine("JmdnsManager", "Multicast Lock acquired", null);
                }
                InetAddress address = InetAddress.getByName(NetworkUtils.getLocalIpAddress());
                registrar.jmdns = new MdnsDiscovery(address, null);
                registrar.addServiceListener();
                registrar.createOrResetService(CymeRenUtil.getLocalDescription());
                started = true;
            } catch (IOException e) {
                // Only IOException is handled here: the lock is released and a failure counter is
                // logged. Any other exception leaves manager.started unchanged.
                WhisperLog.logSevere("JmdnsManager", "Failed to initialize JMDNS", e);
                registrar.releaseMulticastLock();
                WhisperLog.logMetric(null, "JMDNS_START_FAILURE", WhisperLog.Metrics.MetricType.COUNTER, 1.0);
                started = false;
            }
        
            manager.started = started;
        }
    }
