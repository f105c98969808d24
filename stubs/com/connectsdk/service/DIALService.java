// Stand-in for ConnectSDK's DIALService (the SDK is not served by any registry): the DIAL
// service that DiscoveryManager is told to look for; it names the SSDP search target.
package com.connectsdk.service;

public class DIALService {
    public static final String SEARCH_TARGET = "urn:dial-multiscreen-org:service:dial:1";
}
