/*
 * Sends a string to a remote Device. It looks up a DeviceSession through the registrar, opens a
 * DeviceConnection to the device, and passes the session and the encoded text to the ServiceClient
 * that this connection returns. Each connection it opens is closed in a finally block. A missing
 * input, an empty encoding, no session, or a zc.e_2 makes the send return false.
 */
package app.cymeren;

import androidx.appcompat.widget.o_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import core.ClientService;
import core.DescriptionEntry;
import core.Device;
import core.DeviceSession;
import core.ServiceClient;
import core.SessionHandle;
import core.SessionResult;
import text.StringUtil;

public class MessageSender {
   /**
    * 10 seconds expressed in milliseconds, which is 10000.
    */
   public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    public static boolean send(Device remoteDevice, String string) {
        if(remoteDevice!=null && !StringUtil.isEmpty(string))
        {
            String b64string = o_2.a(string);

            if (StringUtil.isEmpty(b64string)) {
                return false;
            }

            DeviceSession ds  =
                    findSessionToClient();

            if(ds==null)return false;

            DescriptionEntry localDescription =
                    CymeRenUtil.createDescription();

            final DeviceConnection conn =
                    new DeviceConnection(
                            remoteDevice, localDescription,
                            new ClientService.ClientBuilder(), null);

            conn.metricsEnabled = true;

            // Passes 10000 to connectWithRetryCount. An exception other than zc.e_2 reaches the
            // caller, after finally has closed conn.
            try {
                ((ServiceClient)conn.connectWithRetryCount((int) TIMEOUT_MILLIS)).send(ds,b64string);
                return true;
            } catch (zc.e_2 e) {
                return false;
            } finally {
                conn.close();
            }
        }
        return false;
    }

    /**
     * Returns null when the registrar lists no descriptions, has no device for the local UUID, or
     * throws zc.e_2; session is still null in that catch. Once the registrar connection is open,
     * it is closed on every path.
     */
    private static DeviceSession findSessionToClient() {
        DeviceConnection<SessionHandle, SessionResult> registrarConn = null;
        DeviceSession session = null;
        List<DescriptionEntry> entries = null;
        try {
            registrarConn = CymeRenUtil.openRegistrar();
            SessionHandle sh = registrarConn.getClient();
            entries = sh.getDescriptions();

            if (entries == null || entries.isEmpty())
                return null;

            Device cDevice = sh.getDevice(CymeRenUtil.localDeviceUuid());
            if (cDevice == null)
                return null;

            session = new DeviceSession(cDevice, entries);
        } catch (zc.e_2 e) {
            return session;
        } finally {
            if (registrarConn != null)
                registrarConn.close();
        }
        return session;
    }
}
