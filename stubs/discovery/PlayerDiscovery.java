// Stand-in for Amazon's Fling player discovery (the SDK is not served by any registry): real mDNS
// discovery of "_amzn-wplay._tcp.local." players through jmdns, bound only to the address that
// the "lan.address" setting gives (default 127.0.0.1). A player's name is the friendly name in
// its TXT record "n". Listener calls come on jmdns threads; opening and closing jmdns run on a
// worker thread, so start and stop never block the caller.
package discovery;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public class PlayerDiscovery {
    private static final String ADDRESS = System.getProperty("lan.address", "127.0.0.1");
    private static final String SERVICE_TYPE = "_amzn-wplay._tcp.local.";

    public interface PlayerDiscoveryListener {
        void playerDiscovered(DiscoveredPlayer player);

        void playerLost(DiscoveredPlayer player);

        void discoveryFailure();
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PlayerDiscovery");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, DiscoveredPlayer> players = new ConcurrentHashMap<>();
    private JmDNS jmdns;

    public PlayerDiscovery(Context context) {
    }

    public void startDiscovery(final PlayerDiscoveryListener listener) {
        worker.execute(() -> {
            if (jmdns != null) {
                return;
            }
            try {
                jmdns = JmDNS.create(InetAddress.getByName(ADDRESS), "PlayerDiscovery");
                jmdns.addServiceListener(SERVICE_TYPE, new Players(listener));
            } catch (IOException e) {
                jmdns = null;
                listener.discoveryFailure();
            }
        });
    }

    public void stopDiscovery() {
        worker.execute(() -> {
            if (jmdns == null) {
                return;
            }
            try {
                jmdns.close();
            } catch (IOException e) {
                // Closing only releases the sockets.
            }
            jmdns = null;
            players.clear();
        });
    }

    private class Players implements ServiceListener {
        private final PlayerDiscoveryListener listener;

        Players(PlayerDiscoveryListener listener) {
            this.listener = listener;
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            event.getDNS().requestServiceInfo(event.getType(), event.getName(), 1);
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            // The first resolution may come before the TXT record: wait for the name in it.
            String name = event.getInfo().getPropertyString("n");
            if (name == null) {
                return;
            }
            DiscoveredPlayer player = new DiscoveredPlayer(name);
            if (players.putIfAbsent(event.getName(), player) == null) {
                listener.playerDiscovered(player);
            }
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            DiscoveredPlayer player = players.remove(event.getName());
            if (player != null) {
                listener.playerLost(player);
            }
        }
    }
}
