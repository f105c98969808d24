package app.transport;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import app.connection.ServerConnection;
import app.meta.DescriptionMeta;
import app.parsing.ParseException;
import app.protocol.FieldHeader;
import app.protocol.ListHeader;
import app.protocol.MapHeader;
import app.protocol.MessageHeader;
import app.protocol.ProtocolException;
import app.protocol.ProtocolInput;

/**
 * Text header codec: strings go out as raw UTF-8, and reads return a whole header block; most
 * typed values throw or are ignored.
 */
public abstract class HeaderProtocol extends ProtocolInput {
   /**
    * Scratch buffer of 8 bytes, the largest single read, which is the HTTP version.
    */
   public final byte[] buffer = new byte[8];

   public HeaderProtocol(ServerConnection connection) {
      super(connection);
   }

   public void writeFieldBegin(FieldHeader field) throws ParseException {
   }

   public void writeFieldEnd() {
   }

   public void writeFieldStop() throws ParseException {
   }

   public void writeI32(int value) throws ParseException {
      throw new ProtocolException(5, "Cannot write i32 to headers");
   }

   public void writeI64(long value) throws ParseException {
      throw new ProtocolException(5, "Cannot write i64 to headers");
   }

   public void writeListBegin(ListHeader list) throws ParseException {
   }

   public void writeListEnd() {
   }

   public void writeMapBegin(MapHeader map) throws ParseException {
   }

   public void writeMapEnd() {
   }

   public void writeMessageBegin(MessageHeader message) throws ParseException {
   }

   public void writeMessageEnd() {
   }

   public void writeString(String value) throws ParseException {
      try {
         // Checks the length in chars, not encoded bytes, so multibyte text can exceed 8192 bytes.
         // No length prefix is written.
         if (value.length() > 8192) {
            throw new ParseException("String write contains more than max chars. Size:" + value.length() + ". Max:8192");
         } else {
            byte[] bytes = value.getBytes("UTF-8");
            this.transport.write(bytes, 0, bytes.length);
         }
      } catch (UnsupportedEncodingException e) {
         throw new ParseException("JVM does not support UTF-8");
      }
   }

   public void writeStructBegin(DescriptionMeta struct) {
   }

   public void writeStructEnd() {
   }

   /**
    * Reads the opening of the header into output and returns the state to continue from: 0 for a
    * fresh line, 2 after a CR LF.
    */
   public abstract int readHeaderStart(ByteArrayOutputStream output) throws ParseException;

   public final void readHeaderLines(ByteArrayOutputStream output, int state) throws ParseException {
      // state counts the CR LF CR LF sequence that ends the header block
      for (int count = 0; count < 8192; count++) {
         this.transport.readRaw(this.buffer, 0, 1);
         output.write(this.buffer, 0, 1);
         if (state != 0) {
            if (state != 1) {
               if (state != 2) {
                  if (state != 3) {
                     throw new ParseException("Unknown state reading header");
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

            // Any other byte breaks the sequence, so matching starts over. A CR seen in state 1 or
            // 3 also resets to 0 instead of 1.
            state = 0;
         } else if (this.buffer[0] == 13) {
            state = 1;
         }
      }

      throw new ProtocolException(1, "Header data too long.");
   }

   public FieldHeader readFieldBegin() throws ParseException {
      return null;
   }

   public void readFieldEnd() {
   }

   public byte[] readBinary() throws ParseException {
      throw new ProtocolException(5, "Cannot read binary data from headers");
   }

   public boolean readBool() throws ParseException {
      throw new ProtocolException(5, "Cannot read boolean from headers");
   }

   public byte readByte() throws ParseException {
      throw new ProtocolException(5, "Cannot read byte from headers");
   }

   public double readDouble() throws ParseException {
      // Always throws, because readI64 is not supported.
      return Double.longBitsToDouble(this.readI64());
   }

   public short readI16() throws ParseException {
      throw new ProtocolException(5, "Cannot read i16 from headers");
   }

   public int readI32() throws ParseException {
      throw new ProtocolException(5, "Cannot read i32 from headers");
   }

   public long readI64() throws ParseException {
      throw new ProtocolException(5, "Cannot read i64 from headers");
   }

   public ListHeader readListBegin() throws ParseException {
      return null;
   }

   public void readListEnd() {
   }

   public MapHeader readMapBegin() throws ParseException {
      return null;
   }

   public void readMapEnd() {
   }

   public MessageHeader readMessageBegin() throws ParseException {
      return null;
   }

   public void readMessageEnd() {
   }

   public ListHeader readSetBegin() throws ParseException {
      return null;
   }

   public void readSetEnd() {
   }

   public String readString() throws ParseException {
      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream(200);
         // The start and the header lines go into one buffer, so the returned string holds the
         // whole raw header, including the final blank line.
         this.readHeaderLines(output, this.readHeaderStart(output));
         String header = output.toString("UTF-8");
         return header;
      } catch (UnsupportedEncodingException e) {
         throw new ParseException("JVM does not support UTF-8");
      }
   }

   public DescriptionMeta readStructBegin() {
      return new DescriptionMeta();
   }

   public void readStructEnd() {
   }

   public void writeBool(boolean value) throws ParseException {
      throw new ProtocolException(5, "Cannot write boolean to headers");
   }

   public void writeI16(short value) throws ParseException {
      throw new ProtocolException(5, "Cannot write i16 to headers");
   }
}
