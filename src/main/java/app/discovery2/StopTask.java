/*
 * Runnable that shuts down a started mDNS manager. It drops the local device and description,
 * unregisters every advertised service, closes the MdnsDiscovery, releases the multicast lock,
 * unregisters from the service exchanger, and clears the caches and the registrar's references.
 */
package app.discovery2;

import java.io.IOException;

import exchange.ServiceExchanger;
import app.cymeren.WhisperLog;

/**
     * Event to handle the stop of mdns based service.
     */
    public class StopTask implements Runnable {

        public final MdnsServiceManager manager;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public StopTask(MdnsServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {            
            if (!manager.started) {                
                WhisperLog.logInfo("JmdnsManager", "Ignoring stop, already stopped.", null);
                return;
            }

            MdnsServiceManager.Registrar registrar = manager.registrar;
            registrar.localDevice = null;
            registrar.localDescription = null;
            // Unregister failures are logged and shutdown continues, so close is still attempted.
            try {
                registrar.jmdns.unregisterAllServices();
            } catch (Exception e) {
                WhisperLog.logSevere("JmdnsManager", "failed unregistering service", e);
            }
            try {
                WhisperLog.logInfo("JmdnsManager", "Stopping JMDNS", null);
                registrar.jmdns.close();
            } catch (IOException e) {
                WhisperLog.logSevere("JmdnsManager", "Failed to stop JMDNS", e);
                WhisperLog.logMetric(null, "JMDNS_STOP_FAILURE", WhisperLog.Metrics.MetricType.COUNTER, 1.0);
            } finally {
                // The lock is released even when close fails.
                registrar.releaseMulticastLock();
            }
            // Runs before the discovery listener and callback are set to null, because it passes
            // them on.
            ServiceExchanger.unregister(registrar.explorer, registrar.discoveryListener, registrar.callback);
            registrar.clearAllCaches();
            registrar.jmdns = null;
            registrar.discoveryListener = null;
            registrar.deviceStore = null;
            registrar.callback = null;
            registrar.clearDiscoveryCache();
            // Set last, and also after a failed close, so a later StartTask can start again.
            manager.started = false;
        }
    }
