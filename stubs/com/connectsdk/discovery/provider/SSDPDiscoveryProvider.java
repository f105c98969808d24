// Stand-in for ConnectSDK's SSDPDiscoveryProvider (the SDK is not served by any registry): sends
// an SSDP M-SEARCH, then fetches the DIAL device description named by each answer's LOCATION
// for the TV's friendly name. It binds only to the address that the "lan.address" setting gives
// (default 127.0.0.1) and sends the M-SEARCH to that address on port "lan.ssdpPort" (default
// 1900), where a TV on the same address answers by unicast; it searches again every 5 s.
package com.connectsdk.discovery.provider;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class SSDPDiscoveryProvider implements Runnable {
    private static final String ADDRESS = System.getProperty("lan.address", "127.0.0.1");
    private static final int PORT = Integer.getInteger("lan.ssdpPort", 1900);
    private static final int SEARCH_INTERVAL_MS = 5000;

    private final DiscoveryManager manager;
    private final String searchTarget;
    private DatagramSocket socket;

    public SSDPDiscoveryProvider(DiscoveryManager manager, String searchTarget) {
        this.manager = manager;
        this.searchTarget = searchTarget;
    }

    public void start() {
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ADDRESS), 0));
            socket.setSoTimeout(SEARCH_INTERVAL_MS);
            new Thread(this, "SSDPDiscoveryProvider").start();
        } catch (IOException e) {
            manager.onDiscoveryFailed(e.toString());
        }
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void run() {
        DatagramSocket socket = this.socket;
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + ADDRESS + ":" + PORT + "\r\nMAN: \"ssdp:discover\"\r\n"
                + "MX: 2\r\nST: " + searchTarget + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(ADDRESS), PORT));
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    onResponse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
                            packet.getAddress().getHostAddress());
                }
            } catch (SocketTimeoutException e) {
                // No more answers to this search: search again.
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    manager.onDiscoveryFailed(e.toString());
                    socket.close();
                }
            }
        }
    }

    private void onResponse(String response, String ipAddress) {
        if (!response.startsWith("HTTP/1.1 200") || !searchTarget.equals(header(response, "ST"))
                || manager.hasDevice(ipAddress)) {
            return;
        }
        String location = header(response, "LOCATION");
        if (location == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(SEARCH_INTERVAL_MS);
            connection.setReadTimeout(SEARCH_INTERVAL_MS);
            try (InputStream in = connection.getInputStream()) {
                String friendlyName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("friendlyName").item(0).getTextContent();
                manager.onDeviceFound(new ConnectableDevice(ipAddress, friendlyName));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A device whose description can't be read is not listed.
        }
    }

    private static String header(String response, String name) {
        for (String line : response.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
