/*
 * Runnable that asks the manager's registrar to create or reset the advertised mDNS service for
 * one description. It acts only after the manager has been started; before that it logs a severe
 * message and returns.
 */
package app.discovery2;

import app.discovery.rpc.DescriptionEntry;
import app.cymeren.WhisperLog;

/**
     * 
     * Event to handle the addDiscoveryRecord on the mdns.
     *
     */
    public class AddDiscoveryRecordTask implements Runnable {

        public final MdnsServiceManager manager;
        public final DescriptionEntry description;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public AddDiscoveryRecordTask(MdnsServiceManager manager, DescriptionEntry description) {
            this.manager = manager;
            this.description = description;
        }

        @Override
        public void run() {            
            // The flag is read when the task runs, not when the task is built.
            if (!manager.started) {
                WhisperLog.logSevere("JmdnsManager", "Out of Order addDiscoveryRecord call. This should not happen", null);
                return;
            }
            
            manager.registrar.createOrResetService(description);
        }
    }
