// Part of the stand-in Fire TV (see StandInTv): answers SSDP M-SEARCH for the DIAL service on
// its own address, by unicast to the sender, with the LOCATION of its DIAL description.
package tv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Unlike an SSDP device, this sends no NOTIFY announcements and ignores MX, so it only replies to
 * searches, and replies at once.
 */
final class SsdpResponder implements Runnable {
    static final String DIAL_TARGET = "urn:dial-multiscreen-org:service:dial:1";

    private final DatagramSocket socket;
    private final byte[] answer;

    SsdpResponder(InetAddress address, int port, String location, String uuid) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(address, port));
        answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location + "\r\n"
                + "SERVER: Linux UPnP/1.0 StandInTv/1.0\r\nST: " + DIAL_TARGET + "\r\n"
                + "USN: uuid:" + uuid + "::" + DIAL_TARGET + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        new Thread(this, "tv-ssdp").start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH")) {
                    continue;
                }
                String target = "";
                for (String line : request.split("\r\n")) {
                    if (line.regionMatches(true, 0, "ST:", 0, 3)) {
                        target = line.substring(3).trim();
                    }
                }
                StandInTv.record(StandInTv.SSDP, "M-SEARCH " + target + " from " + packet.getSocketAddress());
                if (target.equals(DIAL_TARGET) || target.equals("ssdp:all")) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // Closed by close(), or a bad packet: go on while the socket is open.
            }
        }
    }

    void close() {
        socket.close();
    }
}
