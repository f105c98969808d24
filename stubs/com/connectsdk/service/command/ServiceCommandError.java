// Stand-in for ConnectSDK's ServiceCommandError (the SDK is not served by any registry):
// the reason handed to onDiscoveryFailed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
