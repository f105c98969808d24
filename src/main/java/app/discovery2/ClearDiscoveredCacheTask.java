package app.discovery2;

import app.cymeren.WhisperLog;

/**
     * Event to handle the clearDiscoveredCache on the mdns.
     */
    public class ClearDiscoveredCacheTask implements Runnable {

        public final MdnsServiceManager manager;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public ClearDiscoveredCacheTask(MdnsServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {            
            // Clearing before start is dropped, since the caches belong to a running registrar.
            if (!manager.started) {
                WhisperLog.logSevere("JmdnsManager", "Out of Order clearDiscoveredCache call. This should not happen", null);
                return;
            }
           
            // Clears all caches, unlike ClearCacheTask, which clears only the discovery cache.
            manager.registrar.clearAllCaches();            
        }
    }
