/*
 * Declares the security hooks a platform service provides. These cover authenticating a
 * connection, naming its mechanism, building a CymeRenTransport for a connection from
 * descriptions, devices and ids, creating server handlers and options, checking names, a device
 * handshake, and wrapping a server transport. TransportManager looks it up through Platform for
 * secure description types.
 */
package app.transport;

import java.util.Map;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;
import app.description.DescriptionEntry;
import app.description.Device;
import app.parsing.ParseException;
import app.platform2.PrefsHelper;

public interface SecurityProvider extends PrefsHelper {
   Authenticator.AuthResult authenticate(ServerConnection connection, Object data, String name, Map<String, String> properties) throws ParseException;

   String getMechanism(Object data);

   CymeRenTransport createTransport(ServerConnection connection, String channel, DescriptionEntry description, Device localDevice, Device remoteDevice, String callerId, String serviceName, String connectionId, int version, String protocol, String security, String extra) throws TransportException;

   Object createServerHandler(DescriptionEntry description) throws TransportException;

   void checkName(String name) throws TransportException;

   Object handshake(Device device, DescriptionEntry description, ServerConnection connection) throws TransportException;

   /**
    * TransportManager calls this with a null matcher, the factory's name and true for both flags.
    */
   CymeRenServerTransport wrapTransport(ServerTransport transport, ProfileMatcher matcher, String channel, boolean flag, boolean secure);

   Object createOptions(Map<String, String> properties);
}
