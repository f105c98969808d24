/*
 * ServerConnection decorator that forwards each call to wrapped. close first tries a flush and
 * ignores its failure. close, flush and isOpen tolerate a null wrapped. Both reads turn the
 * end-of-stream error type 4 into a -1 return.
 */
package app.transport;

import app.connection.ServerConnection;
import app.connection.TransportException;

public class DelegatingTransport extends ServerConnection {
   public ServerConnection wrapped;

   public DelegatingTransport(ServerConnection wrapped) {
      this.wrapped = wrapped;
   }

   public void close() {
      // The field is read once for the null check; the close below goes through the field again.
      ServerConnection connection = this.wrapped;
      if (connection != null) {
         try {
            connection.flush();
         } catch (Exception e) {
            // a failed flush does not prevent closing
         }

         this.wrapped.close();
      }
   }

   public void setTimeout(int timeout) {
      // Unlike close, flush and isOpen, this and the other plain forwards require a non-null
      // wrapped.
      this.wrapped.setTimeout(timeout);
   }

   public void flush() throws TransportException {
      ServerConnection connection = this.wrapped;
      if (connection != null) {
         connection.flush();
      }

   }

   public byte[] getBytes() {
      return this.wrapped.getBytes();
   }

   public int available() {
      return this.wrapped.available();
   }

   public int getTimeout() {
      return this.wrapped.getTimeout();
   }

   public boolean isOpen() {
      ServerConnection connection = this.wrapped;
      return connection != null && connection.isOpen();
   }

   public int read(byte[] buffer, int offset, int length) throws TransportException {
      try {
         return this.wrapped.read(buffer, offset, length);
      } catch (TransportException e) {
         // end of stream is reported as -1
         if (e.errorType == 4) {
            return -1;
         } else {
            // Any other error type propagates unchanged.
            throw e;
         }
      }
   }

   public int readRaw(byte[] buffer, int offset, int length) throws TransportException {
      try {
         return this.wrapped.readRaw(buffer, offset, length);
      } catch (TransportException e) {
         // end of stream is reported as -1
         if (e.errorType == 4) {
            return -1;
         } else {
            throw e;
         }
      }
   }

   public void write(byte[] buffer, int offset, int length) throws TransportException {
      // Writes are forwarded without error translation, so end of stream is not mapped here.
      this.wrapped.write(buffer, offset, length);
   }
}
