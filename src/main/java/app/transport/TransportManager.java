/*
 * Chooses channel factories from the platform and builds server and client transports from a
 * DescriptionEntry. createTransport gets a server transport from the plain or the cached factory
 * method, chosen by whether the type is type B. It adds a bridge layer for bridged descriptions.
 * It then wraps the result in a secure or a plain CymeRenServerTransport, unless it is already a
 * wrapper or non-accepting. createInternalTransport resolves a client factory: the one for the
 * named or default channel, else the lowest-priority-number enabled factory not excluded. It
 * returns the connection with that factory's name. Holder provides a shared instance.
 */
package app.transport;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import app.compare.Compare;
import app.connection.ServerConnection;
import app.connection.ServerTransport;
import app.connection.TransportException;
import app.description.DescriptionEntry;
import app.description.ProtocolIds;
import app.description.SecurityIds;
import app.platform2.Platform;
import app.text.Strings;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class TransportManager {
   public ChannelTransport getChannelTransport(String name) {
      // Looks up by name alone, with a null description.
      return Platform.instance().findChannelFactory((DescriptionEntry)null, name);
   }

   public ServerTransport createTransport(DescriptionEntry description, ChannelTransport factory, int timeout) throws TransportException {
      ServerTransport serverTransport;
      // Type B takes the uncached createServer and is never bridged; other types use
      // createServerCached and may gain a bridge layer.
      if (CymeRenUtil.isTypeB(description.type)) {
         // Negative timeouts are clamped before reaching the factory, so -1 becomes 0.
         if (timeout < 0) {
            timeout = 0;
         }

         serverTransport = factory.createServer(description.address, timeout);
      } else {
         if (timeout < 0) {
            timeout = 0;
         }

         serverTransport = factory.createServerCached(description.address, timeout);
         // Bridging requires both the protocol and the security id to match, as isBridged checks.
         if (this.isBridged(description)) {
            serverTransport = new BridgeClientTransport(serverTransport);
         }
      }

      // Wrappers, including bridge and CymeRen ones, and non-accepting transports are returned
      // as they are, without a second wrapper.
      if (serverTransport instanceof ServerTransportWrapper || serverTransport instanceof NonAcceptingServerTransport) {
         return serverTransport;
      } else if (CymeRenUtil.isSecure(description.type)) {
         // Without a registered SecurityProvider, secure types fail rather than falling back to
         // the plain wrapper.
         if (Platform.instance().isSupported(SecurityProvider.class)) {
            return Platform.instance().getService(SecurityProvider.class).wrapTransport(serverTransport, (ProfileMatcher)null, factory.getName(), true, true);
         } else {
            throw new TransportException("Secure Transport not supported");
         }
      } else {
         // This constructor drops the third argument and stores the fourth, so secure is true on
         // this path as well.
         return new CymeRenServerTransport(serverTransport, factory.getName(), true, true);
      }
   }

   public TransportManager.ChannelTransportPair createInternalTransport(DescriptionEntry description, String channel, int timeout, Set<String> excluded) throws TransportException {
      String channelName;
      // When Strings.isEmpty reports the channel empty, the platform default name is used.
      if (Strings.isEmpty(channel)) {
         channelName = Platform.instance().getDefaultName();
      } else {
         channelName = channel;
      }

      // excluded is not consulted for this direct match; it only filters the fallback.
      ChannelTransport factory = Platform.instance().findChannelFactory(description, channelName);
      if (factory == null) {
         // fall back to the enabled factory with the best priority that is not excluded
         TreeSet candidates = new TreeSet();
         Iterator<ChannelTransport> iterator = Platform.instance().channelFactories.values().iterator();

         while(iterator.hasNext()) {
            ChannelTransport candidate = (ChannelTransport)iterator.next();
            boolean usable;
            // A null excluded set excludes nothing.
            if (candidate != null && candidate.isEnabled() && (excluded == null || !excluded.contains(candidate.getName()))) {
               usable = true;
            } else {
               usable = false;
            }

            if (usable) {
               candidates.add(candidate);
            }
         }

         if (candidates.iterator().hasNext()) {
            factory = (ChannelTransport)candidates.iterator().next();
         }
      }

      if (factory == null) {
         WhisperLog.logSevere("TTransportManager", "Unable to get internal transport, channel factory is null", (Throwable)null);
         // Callers receive null, not an exception, when no factory is found.
         return null;
      } else {
         ServerConnection connection;
         // Here type B takes the cached client method, the reverse of createTransport's server
         // choice.
         if (CymeRenUtil.isTypeB(description.type)) {
            connection = factory.createClientCached(description.address, timeout < 0 ? 0 : timeout);
         } else {
            connection = factory.createClient(description.address, timeout < 0 ? 0 : timeout);
         }

         return new TransportManager.ChannelTransportPair(connection, factory.getName());
      }
   }

   public final boolean isBridged(DescriptionEntry description) {
      // Both the protocol and the security id must equal their BRIDGE ids.
      return Compare.same(description.protocol, ProtocolIds.BRIDGE) && Compare.same(description.security, SecurityIds.BRIDGE);
   }

   public static class Holder {
      /**
       * Created when Holder is first used; the public constructor still allows other instances.
       */
      public static final TransportManager INSTANCE = new TransportManager();
   }

   /**
    * Pairs a client connection with the name of the factory that produced it.
    */
   public static class ChannelTransportPair {
      public final ServerConnection transport;
      public final String name;

      public ChannelTransportPair(ServerConnection transport, String name) {
         this.transport = transport;
         this.name = name;
      }
   }
}
