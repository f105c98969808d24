package app.discovery2;

import app.cymeren.WhisperLog;

 /**
     * Event to handle the resolve service request on JmDNS.
     */
    public class ResolveServiceTask implements Runnable {

        public final MdnsServiceManager manager;
        public final String serviceType;
        public final String serviceName;
        public final String subtype;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         * @param serviceType Service type
         * @param serviceName Service name
         * @param subtype Service sub-type
         */
        public ResolveServiceTask(MdnsServiceManager manager, String serviceType, String serviceName, String subtype) {
            this.manager = manager;
            this.serviceType = serviceType;
            this.serviceName = serviceName;
            this.subtype = subtype;
        }

        @Override
        public void run() {
            // The jmdns instance exists only between StartTask and StopTask, so requests outside
            // that window are dropped.
            if (!manager.started) {
                return;
            }
            
            MdnsServiceManager.Registrar registrar = manager.registrar;
            WhisperLog.logInfo("JmdnsManager",
                    String.format("Requesting to resolve service Service Type: %s Service Name: %s Subtype: %s",
                            serviceType, serviceName, subtype),
                    null);
            // The service type, name and subtype are passed on to jmdns unchanged.
            registrar.jmdns.requestServiceInfo(serviceType, serviceName, subtype);
        }
    }
