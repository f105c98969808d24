/*
 * Reads the start of an HTTP request line for HeaderProtocol. It checks the method's first letter,
 * copies the method and the URI up to the second space, then copies the next 8 bytes.
 */
package app.transport;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.transport.TTransport;
import app.error.ErrorCodeException;
import org.apache.thrift.TException;

public class RequestHeaderProtocol extends HeaderProtocol {
   public RequestHeaderProtocol(TTransport connection) {
      super(connection);
   }

   public int readHeaderStart(ByteArrayOutputStream output) throws TException {
      this.trans_.readAll(super.buffer, 0, 1);
      // Only 'P' (80) or 'G' (71) is accepted; a rejected byte travels in the HeaderException.
      if (super.buffer[0] == 80 || super.buffer[0] == 71) {
         output.write(super.buffer, 0, 1);
         int spaces = 0;
         int count = 0;

         // method and URI end at the second space, followed by the 8-byte HTTP version
         while(spaces != 2) {
            this.trans_.readAll(super.buffer, 0, 1);
            if (super.buffer[0] == 32) {
               ++spaces;
            }

            output.write(super.buffer, 0, 1);
            // Counts each byte after the first letter, spaces included. "GET /a HTTP/1.1" stops
            // after 6. More than 264 fails with code 414.
            if (++count > 264) {
               throw new ErrorCodeException(414, "URI too long when reading HTTP header");
            }
         }

         this.trans_.readAll(super.buffer, 0, 8);
         output.write(super.buffer, 0, 8);
         // Returns 0 because the CR LF ending the request line is still unread; readHeaderLines
         // takes it to state 2.
         return 0;
      } else {
         throw new HeaderException(super.buffer[0], 1, "HTTP request must start with POST or GET");
      }
   }
}
