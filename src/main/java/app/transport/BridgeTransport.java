/*
 * Adds a one-time peer-device exchange to a delegated connection. The client side is built with a
 * Device. It writes a flag byte, 1 when it has a peer and 0 otherwise, followed by that device.
 * The server side is built without one. It reads the flag and, when it is true, reads a Device
 * into peer. Each side runs the exchange at most once successfully; its flag blocks repeats.
 */
package app.transport;

import app.connection.ServerConnection;
import app.connection.TransportException;
import app.description.Device;
import app.parsing.ParseException;
import app.protocol.BinaryProtocol;
import app.cymeren.WhisperLog;

public class BridgeTransport extends DelegatingTransport {
   public boolean clientOpened;
   public Device peer;
   public boolean server;
   public boolean serverOpened;

   public BridgeTransport(ServerConnection connection) {
      super(connection);
      this.peer = null;
      this.server = true;
   }

   public BridgeTransport(ServerConnection connection, Device peer) {
      super(connection);
      this.peer = peer;
      this.server = false;
   }

   public void open() throws TransportException {
      // Only the client side opens the underlying connection; the server side uses the accepted
      // connection as it is.
      if (!super.wrapped.isOpen() && !this.server) {
         super.wrapped.open();
      }

      BinaryProtocol protocol;
      if (this.server) {
         if (!this.serverOpened) {
            try {
               protocol = new BinaryProtocol(super.wrapped);
               if (protocol.readBool()) {
                  this.peer = new Device();
                  this.peer.read(protocol);
               }

               // Set only after a successful read, so a failed open leaves it false and a later
               // open repeats the read.
               this.serverOpened = true;
            } catch (ParseException e) {
               WhisperLog.logSevere("TBridgeTransport", "Open Server Error:", e);
               // Parse failures are logged and rethrown as TransportException, the only type open
               // declares.
               throw new TransportException("Bad read of Device", e);
            }
         }
      } else if (!this.clientOpened) {
         try {
            protocol = new BinaryProtocol(super.wrapped);
            byte hasPeer;
            if (this.peer != null) {
               hasPeer = 1;
            } else {
               hasPeer = 0;
            }

            protocol.writeByte(hasPeer);
            if (this.peer != null) {
               this.peer.write(protocol);
            }

            this.clientOpened = true;
         } catch (ParseException e) {
            WhisperLog.logSevere("TBridgeTransport", "Open Client Error:", e);
            throw new TransportException("Bad write of Device", e);
         }
      }

   }
}
