/*
 * Adapts Thrift's TProtocol to read and write HTTP-style header text rather than typed values. On
 * the write side, only writeString reaches the transport. Structural begin and end calls do
 * nothing, and every scalar or binary write throws. On the read side, readString has the subclass
 * consume the start line through readHeaderStart. readHeaderLines then copies bytes up to the
 * blank line, and the block is decoded as UTF-8. Structural reads return null or an empty TStruct,
 * and scalar reads throw. Subclasses decide the start-line format and the state that reading
 * resumes in.
 */
package app.transport;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocol;

public abstract class HeaderProtocol extends TProtocol {
   /**
    * Scratch bytes for single-byte reads and the subclasses' 8-byte reads, reused across calls on
    * this instance.
    */
   public final byte[] buffer = new byte[8];

   public HeaderProtocol(TTransport connection) {
      super(connection);
   }

   public void writeFieldBegin(TField field) throws TException {
   }

   public void writeFieldEnd() {
   }

   public void writeFieldStop() throws TException {
   }

   /**
    * Type 5 is Thrift's NOT_IMPLEMENTED protocol-exception code, used by each unsupported read and
    * write here.
    */
   public void writeI32(int value) throws TException {
      throw new TProtocolException(5, "Cannot write i32 to headers");
   }

   public void writeI64(long value) throws TException {
      throw new TProtocolException(5, "Cannot write i64 to headers");
   }

   public void writeListBegin(TList list) throws TException {
   }

   public void writeListEnd() {
   }

   public void writeMapBegin(TMap map) throws TException {
   }

   public void writeMapEnd() {
   }

   public void writeMessageBegin(TMessage message) throws TException {
   }

   public void writeMessageEnd() {
   }

   public void writeString(String value) throws TException {
      try {
         // The limit counts chars, not bytes: a string of 8192 non-ASCII chars can encode to up to
         // three UTF-8 bytes per char, and all of them are written.
         if (value.length() > 8192) {
            throw new TException("String write contains more than max chars. Size:" + value.length() + ". Max:8192");
         } else {
            byte[] bytes = value.getBytes("UTF-8");
            // Bytes go out raw, with no length prefix or separator, so any line breaks must be
            // part of the string.
            this.trans_.write(bytes, 0, bytes.length);
         }
      } catch (UnsupportedEncodingException e) {
         throw new TException("JVM does not support UTF-8");
      }
   }

   public void writeStructBegin(TStruct struct) {
   }

   public void writeStructEnd() {
   }

   /**
    * Consumes the start line's opening bytes into output. Returns the state readHeaderLines starts
    * in: 0 when nothing of the final CR LF CR LF is consumed, 2 when a CR LF was just read.
    */
   public abstract int readHeaderStart(ByteArrayOutputStream output) throws TException;

   /**
    * Reads one byte at a time, copying each to output. The state moves 0 to 1 on CR (13), 1 to 2
    * on LF (10), and 2 to 3 on CR, and it returns from 3 on LF. For "Host: x\r\n\r\n" from state
    * 0, it returns right after the last LF, having consumed nothing past it. At most 8192 bytes
    * are read per call.
    */
   public final void readHeaderLines(ByteArrayOutputStream output, int state) throws TException {
      // state counts the CR LF CR LF sequence that ends the header block
      for (int count = 0; count < 8192; count++) {
         this.trans_.readAll(this.buffer, 0, 1);
         output.write(this.buffer, 0, 1);
         if (state != 0) {
            if (state != 1) {
               if (state != 2) {
                  if (state != 3) {
                     // Only a start state outside 0 to 3 can reach this, since the loop itself
                     // assigns only 0 to 3.
                     throw new TException("Unknown state reading header");
                  }

                  if (this.buffer[0] == 10) {
                     return;
                  }
               } else if (this.buffer[0] == 13) {
                  state = 3;
                  continue;
               }
            } else if (this.buffer[0] == 10) {
               state = 2;
               continue;
            }

            // Reached when state 1 sees a byte other than LF, state 2 a byte other than CR, or
            // state 3 a byte other than LF.
            state = 0;
         } else if (this.buffer[0] == 13) {
            state = 1;
         }
      }

      // Type 1 is Thrift's INVALID_DATA, thrown after 8192 bytes without the closing blank line.
      throw new TProtocolException(1, "Header data too long.");
   }

   public TField readFieldBegin() throws TException {
      // Callers get null, not a field descriptor, and must not dereference it; the same holds for
      // the list, map, message and set begin reads.
      return null;
   }

   public void readFieldEnd() {
   }

   public java.nio.ByteBuffer readBinary() throws TException {
      throw new TProtocolException(5, "Cannot read binary data from headers");
   }

   public boolean readBool() throws TException {
      throw new TProtocolException(5, "Cannot read boolean from headers");
   }

   public byte readByte() throws TException {
      throw new TProtocolException(5, "Cannot read byte from headers");
   }

   public double readDouble() throws TException {
      // readI64 always throws, so this always throws too, with the i64 message.
      return Double.longBitsToDouble(this.readI64());
   }

   public short readI16() throws TException {
      throw new TProtocolException(5, "Cannot read i16 from headers");
   }

   public int readI32() throws TException {
      throw new TProtocolException(5, "Cannot read i32 from headers");
   }

   public long readI64() throws TException {
      throw new TProtocolException(5, "Cannot read i64 from headers");
   }

   public TList readListBegin() throws TException {
      return null;
   }

   public void readListEnd() {
   }

   public TMap readMapBegin() throws TException {
      return null;
   }

   public void readMapEnd() {
   }

   public TMessage readMessageBegin() throws TException {
      return null;
   }

   public void readMessageEnd() {
   }

   public org.apache.thrift.protocol.TSet readSetBegin() throws TException {
      return null;
   }

   public void readSetEnd() {
   }

   public String readString() throws TException {
      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream(200);
         // Both steps append to the same buffer, so the returned text holds the start line, each
         // header line and the closing CR LF CR LF.
         this.readHeaderLines(output, this.readHeaderStart(output));
         String header = output.toString("UTF-8");
         return header;
      } catch (UnsupportedEncodingException e) {
         throw new TException("JVM does not support UTF-8");
      }
   }

   public TStruct readStructBegin() {
      // A fresh empty TStruct, unlike the other begin reads, which return null.
      return new TStruct();
   }

   public void readStructEnd() {
   }

   public void writeBool(boolean value) throws TException {
      throw new TProtocolException(5, "Cannot write boolean to headers");
   }

   public void writeI16(short value) throws TException {
      throw new TProtocolException(5, "Cannot write i16 to headers");
   }

   public void writeByte(byte value) throws TException {
      throw new TProtocolException(5, "Cannot write byte to headers");
   }

   public void writeDouble(double value) throws TException {
      throw new TProtocolException(5, "Cannot write double to headers");
   }

   public void writeBinary(java.nio.ByteBuffer value) throws TException {
      throw new TProtocolException(5, "Cannot write binary data to headers");
   }

   public void writeSetBegin(org.apache.thrift.protocol.TSet set) throws TException {
   }

   public void writeSetEnd() {
   }
}
