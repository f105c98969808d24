/*
 * Placeholder client transport that holds only a name. It always reports open, its open and close
 * do nothing, and any read or write throws TTransportException.
 */
package app.transport;

import java.util.Hashtable;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class NullTransport extends TTransport {
   public static final Hashtable<String, Object> registry = new Hashtable<>();
   public String name;

   public NullTransport(String name) {
      this.name = name;
   }

   public int read(byte[] buffer, int offset, int length) throws TTransportException {
      throw new TTransportException("Should not be read!!");
   }

   public void write(byte[] buffer, int offset, int length) throws TTransportException {
      throw new TTransportException("Should not be written to!!");
   }

   public void close() {
   }

   /**
    * Reporting open lets callers proceed; the failure comes only at the first read or write.
    */
   public boolean isOpen() {
      return true;
   }

   public void open() throws TTransportException {
   }
}
