/*
 * On failure while opening, the new connection is logged and closed. Its error is rethrown with
 * the same error code, or as a new TransportException. Any other exception from accepting or
 * constructing closes the wrapped server transport itself, and is rethrown as TransportException.
 */
package app.transport;

import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;
import app.error.ErrorCodeException;
import app.cymeren.WhisperLog;

/**
 * Upgrades each accepted connection to a CymeRenTransport and opens it before returning it.
 */
public class CymeRenServerTransport extends ServerTransportWrapper {
   /**
    * Null unless a caller sets it; it is handed to every CymeRenTransport this creates.
    */
   public ProfileMatcher matcher = null;
   public String channel;
   public boolean secure;

   public CymeRenServerTransport(ServerTransport transport, String channel) {
      super(transport);
      this.channel = channel;
      this.secure = false;
   }

   /**
    * flag is not stored; only secure is kept.
    */
   public CymeRenServerTransport(ServerTransport transport, String channel, boolean flag, boolean secure) {
      super(transport);
      this.channel = channel;
      this.secure = secure;
   }

   public ServerConnection acceptImpl() throws TransportException {
      WhisperLog.logFine("TCymeRenServerTransport", "WL Transport AcceptImpl chan=" + this.channel, (Throwable)null);

      try {
         CymeRenTransport transport = new CymeRenTransport(super.wrapped.accept(), null, null, null, null, false, this.matcher, null, this.channel, null, this.secure, null, 0, null, null, null);

         try {
            transport.openConnection();
            return transport;
         } catch (ErrorCodeException e) {
            WhisperLog.logSevere("TCymeRenServerTransport", "Fail to open TCymeRenTransport during TCymeRenServerTransport accept", e);
            transport.close();
            // Rewrapped with the same errorCode so callers keep the numeric code.
            throw new ErrorCodeException(e.errorCode, e);
         } catch (TransportException e) {
            WhisperLog.logSevere("TCymeRenServerTransport", "Fail to open TCymeRenTransport during TCymeRenServerTransport accept", e);
            transport.close();
            throw new TransportException(e);
         }
      } catch (ErrorCodeException e) {
         // These two handlers pass exceptions from accept and from the inner handlers through
         // unchanged, keeping them out of the generic handler below.
         throw e;
      } catch (TransportException e) {
         throw e;
      } catch (Exception e) {
         WhisperLog.logFine("TCymeRenServerTransport", "Problem accepting connection", e);

         try {
            // This closes the wrapped server transport, not just the connection being built.
            super.wrapped.close();
         } catch (Exception closeError) {
            // the original failure is reported below
         }

         throw new TransportException(e);
      }
   }
}
