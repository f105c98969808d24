package app.discovery2;

import rpc.Device;
import text.TextUtil;
import app.cymeren.WhisperLog;

/**
     * Event to handle the service discovery reset search on the discovery service.
     */
    public class ResetSearchTask implements Runnable {

        public final MdnsServiceManager manager;
        /**
         * Local device whose account hint is compared with the current one.
         */
        public final Device device;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public ResetSearchTask(MdnsServiceManager manager, Device device) {
            this.manager = manager;
            this.device = device;
        }

        @Override
        public void run() {            
            if (!manager.started) {
                WhisperLog.logSevere("JmdnsManager", "Out of Order resetSearch call. This should not happen", null);
                return;
            }

            MdnsServiceManager.Registrar registrar = manager.registrar;
            // Restart the search only when the account hint has changed
            if (!TextUtil.isEqual(registrar.localDevice.accountHint, device.accountHint)) {
                WhisperLog.logFine("JmdnsManager",
                        "resetSearch(): account hint was=" + registrar.localDevice.accountHint + " now="
                        + device.accountHint + " last search=" + registrar.lastSearch, null);
                registrar.addServiceListener();
            }
        }
    }
