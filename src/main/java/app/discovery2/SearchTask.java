package app.discovery2;

import app.cymeren.WhisperLog;

/**
     * 
     * Event to handle the service discovery add on the Discovery service.
     *
     */
    public class SearchTask implements Runnable {

        public final MdnsServiceManager manager;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public SearchTask(MdnsServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {            
            // A search before start is dropped because no jmdns instance exists yet.
            if (!manager.started) {
                WhisperLog.logSevere("JmdnsManager", "Out of Order search call. This should not happen", null);
                return;
            }

            // Adding the service listener again starts a new search.
            manager.registrar.addServiceListener();            
        }
    }
