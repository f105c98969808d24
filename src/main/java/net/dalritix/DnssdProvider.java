/*
 * Provides a single, lazily created DnssdProvider, built by a factory that may be set beforehand.
 * getInstance uses double-checked locking on the volatile instance field, so creation runs at most
 * once. If the factory is absent or returns null, DefaultDnssdProvider is used. Once instance is
 * set, later changes to factory have no effect.
 */
package net.dalritix;

import mdns.DefaultDnssdProvider;

import java.util.concurrent.atomic.AtomicReference;

public interface DnssdProvider {
    final class ProviderHolder {
        public static final AtomicReference<ProviderFactory> factory;
        public static volatile DnssdProvider instance;

        static {
            factory = new AtomicReference<ProviderFactory>();
        }

        public static DnssdProvider getInstance() {
            if (ProviderHolder.instance == null) {
                synchronized (ProviderHolder.class) {
                    if (ProviderHolder.instance == null) {
                        final ProviderFactory providerFactory = ProviderHolder.factory.get();
                        final DnssdProvider provider = ((providerFactory != null) ? providerFactory.create() : null);
                        ProviderHolder.instance = (provider == null) ? new DefaultDnssdProvider() : provider;
                    }
                }
            }
            return ProviderHolder.instance;
        }

        public interface ProviderFactory {
            DnssdProvider create();
        }
    }
}
