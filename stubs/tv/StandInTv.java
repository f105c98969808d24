// Stand-in for a Fire TV device (a device is not rebuilt; this plain stand-in lets the app's
// discovery, pairing, remote and ADB code run against 127.0.0.1). It announces itself over mDNS
// as "_amzn-wplay._tcp.local." (jmdns bound to 127.0.0.1) and answers SSDP M-SEARCH with a DIAL
// description carrying the same friendly name, serves the DIAL launch and the HTTPS remote API
// (RemoteApi) and an ADB daemon (AdbDaemon). Everything it receives is recorded per channel,
// readable by tests through received(channel), and printed on its console; each start() begins
// a new record, and a stopped TV forgets its PIN, tokens and allowed ADB keys.
//
// Settings (system properties, read by start()): lan.address (127.0.0.1), lan.ssdpPort (1900),
// tv.name ("Fire TV Stand-in"), tv.dialPort (8009), tv.apiPort (8080, TLS), tv.adbPort (5555),
// tv.keystore (stubs/tv/tv.p12, the self-signed certificate; password "standin").
// Start from a shell: see README ("Stand-ins in stubs/"); from a test: StandInTv.start()/stop().
package tv;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public final class StandInTv {
    // Record channels.
    public static final String SSDP = "ssdp", DIAL = "dial", PIN = "pin", KEY = "key", TEXT = "text",
            MEDIA = "media", APPS = "apps", REFUSED = "refused", ADB = "adb", SHELL = "shell";

    private static final Map<String, List<String>> RECORD = new ConcurrentHashMap<>();
    private static JmDNS jmdns;
    private static SsdpResponder ssdp;
    private static RemoteApi api;
    private static AdbDaemon adb;

    private StandInTv() {
    }

    public static synchronized void start() throws Exception {
        if (api != null) {
            return;
        }
        RECORD.clear();
        InetAddress address = InetAddress.getByName(System.getProperty("lan.address", "127.0.0.1"));
        String name = System.getProperty("tv.name", "Fire TV Stand-in");
        int dialPort = Integer.getInteger("tv.dialPort", 8009);
        // A new UUID on each start changes the USN and the mDNS instance name between runs, unlike
        // a UPnP device, whose UDN stays fixed over time.
        String uuid = UUID.randomUUID().toString();
        try {
            api = new RemoteApi(address, name, uuid, dialPort, Integer.getInteger("tv.apiPort", 8080),
                    System.getProperty("tv.keystore", "stubs/tv/tv.p12"));
            adb = new AdbDaemon(address, Integer.getInteger("tv.adbPort", 5555));
            ssdp = new SsdpResponder(address, Integer.getInteger("lan.ssdpPort", 1900),
                    "http://" + address.getHostAddress() + ":" + dialPort + "/dd.xml", uuid);
            jmdns = JmDNS.create(address, "firetv-standin");
            jmdns.registerService(ServiceInfo.create("_amzn-wplay._tcp.local.", "amzn.dmgr:" + uuid, dialPort,
                    0, 0, Collections.singletonMap("n", name)));
        } catch (Exception e) {
            stop();
            throw e;
        }
        System.out.println("[tv] \"" + name + "\" is on " + address.getHostAddress());
    }

    public static synchronized void stop() {
        if (jmdns != null) {
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
            } catch (IOException e) {
                // Closing only releases the sockets.
            }
        }
        if (ssdp != null) ssdp.close();
        if (adb != null) adb.close();
        if (api != null) api.close();
        jmdns = null;
        ssdp = null;
        adb = null;
        api = null;
    }

    /** The PIN the TV shows now, or null when none is shown. */
    public static String pin() {
        RemoteApi current = api;
        return current == null ? null : current.pin;
    }

    /** What the TV received on a channel so far, oldest first. */
    public static List<String> received(String channel) {
        List<String> entries = RECORD.get(channel);
        return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    /** Waits up to timeoutMs until the channel holds at least count entries, then returns it. */
    public static List<String> await(String channel, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(channel).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return received(channel);
    }

    public static void clearRecord() {
        RECORD.clear();
    }

    static void record(String channel, String entry) {
        RECORD.computeIfAbsent(channel, c -> Collections.synchronizedList(new ArrayList<>())).add(entry);
        System.out.println("[tv] " + channel + ": " + entry);
    }

    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandInTv::stop));
        System.out.println("[tv] running; Ctrl+C stops it");
        Thread.currentThread().join();
    }
}
