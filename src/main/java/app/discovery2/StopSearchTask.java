/*
 * Runnable that ends an mDNS search on a started manager. It removes the registrar's service
 * listener, tells the registrar service's search tracker that the explorer's search has stopped,
 * and invokes the registered DiscoveryCallback callbacks with a search-complete invoker.
 */
package app.discovery2;

import app.discovery.DiscoveryListener;
import app.discovery.DiscoveryManager3;
import app.discovery.Explorer;
import app.discovery.RegistrarService;
import discovery.SearchCompleteInvoker;
import rpc.DiscoveryCallback;
import app.cymeren.WhisperLog;

/**
     * 
     * Event to handle the service discovery remove on the mdns.
     *
     */
    public class StopSearchTask implements Runnable {

        public final MdnsServiceManager manager;

        /**
         * Standard constructor.
         * 
         * @param manager the mDNS service manager
         */
        public StopSearchTask(MdnsServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {            
            if (!manager.started) {
                WhisperLog.logSevere("JmdnsManager", "Out of Order stopSearch call. This should not happen", null);
                return;
            }

            MdnsServiceManager.Registrar registrar = manager.registrar;
            registrar.removeServiceListener();
            DiscoveryListener listener = registrar.discoveryListener;
            Explorer explorer = registrar.explorer;
            // The registrar's discovery listener must be a DiscoveryManager3 to reach its
            // registrar service; StartTask sets that listener.
            RegistrarService registrarService = ((DiscoveryManager3) listener).registrarService;
            registrarService.searchTracker.stopSearch(explorer.getId());
            registrarService.invokeCallbacks(DiscoveryCallback.class, new SearchCompleteInvoker(registrarService, explorer));
        }
    }
