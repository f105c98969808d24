package app.transport;

import java.util.Hashtable;

import app.connection.ServerConnection;
import app.connection.TransportException;

public class NullTransport extends ServerConnection {
   public static final Hashtable<String, Object> registry = new Hashtable<>();
   public String name;

   public NullTransport(String name) {
      this.name = name;
   }

   public int read(byte[] buffer, int offset, int length) throws TransportException {
      throw new TransportException("Should not be read!!");
   }

   public void write(byte[] buffer, int offset, int length) throws TransportException {
      throw new TransportException("Should not be written to!!");
   }

   public void close() {
   }

   public boolean isOpen() {
      return true;
   }

   public void open() throws TransportException {
   }
}
