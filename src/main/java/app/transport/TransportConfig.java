/*
 * Immutable config built from a Builder. It copies the builder's protocol, retries and timeout, so
 * changing the builder later does not alter built configs.
 */
package app.transport;

import app.discovery.rpc.ServiceAddress;

public class TransportConfig {
   public final ServiceAddress protocol;
   public final int retries;
   public final int timeout;

   public TransportConfig(Builder builder) {
      this.protocol = builder.protocol;
      this.retries = builder.retries;
      this.timeout = builder.timeout;
   }

   public static class Builder {
      public ServiceAddress protocol;
      public int retries;
      public int timeout;

      public TransportConfig build() {
         return new TransportConfig(this);
      }
   }
}
