package app.devicetask;

import app.discovery.DiscoveryManager3;

/**
 * Holds the found and lost verifiers for one device manager, and both share that manager.
 */
public class ConnectivityVerifier {  
    // Verifies devices found
    public DeviceValidator foundQueue;
    // Verifies devices lost
    public ValidationScheduler lostQueue;
    /**
     * Starts false. It is volatile, so a write by one thread is seen by other threads without
     * locking.
     */
    public volatile boolean running;
    
    public ConnectivityVerifier(DiscoveryManager3 deviceManager) {
        // The found verifier takes the lost verifier, so construct the lost verifier first.
        lostQueue = new ValidationScheduler(deviceManager);
        foundQueue = new DeviceValidator(deviceManager, lostQueue);
        running = false;
    }
}
