// Stand-in for a player found by Amazon's Fling discovery SDK (not served by any registry): a
// Fire TV announced over mDNS, named by its friendly name.
package discovery;

public class DiscoveredPlayer {
    private final String name;

    public DiscoveredPlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
