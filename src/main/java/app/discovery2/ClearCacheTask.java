package app.discovery2;

import app.cymeren.WhisperLog;

/**
     * 
     * Event to handle the clearCacheForDiscoveryManager2 on the mdns.
     *
     */
    public class ClearCacheTask implements Runnable {

        public final MdnsServiceManager manager;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public ClearCacheTask(MdnsServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {            
            // Clearing before start is dropped, since the cache belongs to a running registrar.
            if (!manager.started) {
                WhisperLog.logSevere("JmdnsManager", "Out of Order clearCacheForDiscoveryManager2 call. This should not happen", null);
                return;
            }
            
            // Clears only the discovery cache; ClearDiscoveredCacheTask clears all caches.
            manager.registrar.clearDiscoveryCache();            
        }
    }
