/*
 * Reads an HTTP status line for HeaderProtocol. It checks that the first byte is 'H' (72), copies
 * it and the next 8 bytes, then copies bytes through the CR LF that ends the line.
 */
package app.transport;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

public class ResponseHeaderProtocol extends HeaderProtocol {
   public ResponseHeaderProtocol(TTransport connection) {
      super(connection);
   }

   public int readHeaderStart(ByteArrayOutputStream output) throws TException {
      this.trans_.readAll(super.buffer, 0, 1);
      if (super.buffer[0] != 72) {
         throw new HeaderException(super.buffer[0], 1, "Response header must start with HTTP");
      } else {
         output.write(super.buffer, 0, 1);
         this.trans_.readAll(super.buffer, 0, 8);
         output.write(super.buffer, 0, 8);
         boolean sawCarriageReturn = false;

         int count;
         boolean nextSawCarriageReturn;
         // reads the rest of the status line up to its CR LF
         for(count = 0; count + 1 < 8192; sawCarriageReturn = nextSawCarriageReturn) {
            this.trans_.readAll(super.buffer, 0, 1);
            output.write(super.buffer, 0, 1);
            if (sawCarriageReturn) {
               if (super.buffer[0] == 10) {
                  // Returns 2 because the line's CR LF is already consumed. For "HTTP/1.1 200
                  // OK\r\n\r\n", readHeaderLines then reads only the CR, moving to state 3, and
                  // the LF, which ends the header.
                  return 2;
               }

               nextSawCarriageReturn = false;
            } else if (super.buffer[0] == 13) {
               nextSawCarriageReturn = true;
            } else {
               nextSawCarriageReturn = sawCarriageReturn;
            }

            ++count;
         }

         throw new TProtocolException(1, "Response header text too long");
      }
   }
}
