/*
 * Resolves a Provider by type and name from three maps and a fallback Lookup. primaryLookup is
 * always tried first. Type 1 then goes to the fallback Lookup, type 4 to the tertiary and then the
 * secondary map, and any other type ends with null. Hits from these later sources are wrapped so
 * that they produce SignalBundles.
 */
package ads.runtime;

import java.util.List;
import java.util.Map;

public final class LookupChain implements Lookup {
  public final Map primaryLookup;
  public final Map secondaryLookup;
  public final Map tertiaryLookup;
  public final DataSource fallbackProvider;
  public final Config config;

  @Override
  public final Provider find(int type, String name) {
    // A hit in primaryLookup is returned unwrapped for any type, including types the switch would
    // answer with null.
    Provider fromSecondary = (Provider) primaryLookup.get(name);
    if (fromSecondary != null) {
      return fromSecondary;
    }

    switch (type) {
      case 1:
      {
        Object registry = null;
        // A null fallbackOptions leaves type 1 with no source beyond primaryLookup. Otherwise the
        // fallback Lookup is fetched from fallbackProvider on each call and queried with the same
        // type and name.
        if (this.config.fallbackOptions != null) {
          Provider dispatcher = ((Lookup) fallbackProvider.get()).find(type, name);
          if (dispatcher != null) {
            registry = new WrappingProvider(dispatcher, (Mapper<Signal, SignalBundle>) SignalBundle::new);
          }
        }
        return (Provider) registry;
      }
      case 4:
      {
        // Registries are wrapped with a List mapper and secondary providers with a Signal mapper.
        // Tertiary is checked first, so a name present in both maps resolves to the registry.
        Object registry = (Registry) tertiaryLookup.get(name);
        if (registry != null) {
          registry = new WrappingProvider((Registry) registry, (Mapper<List, SignalBundle>) SignalBundle::new);
          return (Provider) registry;
        }
        Provider fallback = (Provider) secondaryLookup.get(name);
        if (fallback != null) {
          return new WrappingProvider(fallback, (Mapper<Signal, SignalBundle>) SignalBundle::new);
        }
        return null;
      }
      default:
        return null;
    }
  }

  public LookupChain(
      Map primaryLookup,
      Map secondaryLookup,
      Map tertiaryLookup,
      DataSource fallbackProvider,
      Config config) {
    this.primaryLookup = primaryLookup;
    this.secondaryLookup = secondaryLookup;
    this.tertiaryLookup = tertiaryLookup;
    this.fallbackProvider = fallbackProvider;
    this.config = config;
  }
}
