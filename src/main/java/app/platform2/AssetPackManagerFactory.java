/*
 * Provider that builds a new AssetPackManagerImpl from ten other providers. Each get() call
 * resolves eight of them immediately and casts each result to the type the manager expects. The
 * location and listener providers are instead wrapped with LazyProviders.lazy and handed over
 * unresolved.
 */
package app.platform2;

import java.util.ArrayList;

import assetpack.AssetPackManagerImpl;
import assetpack.PackDownloader;
import assetpack.PackExtractor;
import assetpack.PackStorage;
import assetpack.PackVerifier;
import inject.LazyProviders;
import inject.Provider;
import splits.SplitContext;
import tasks.TaskExecutor;

public class AssetPackManagerFactory implements Provider {
    /**
     * Fields are typed Object but hold Provider instances, and get() casts them back.
     */
    public Object storage;
    public Object locationProvider;
    public Object fileStorage;
    public Object assetProvider;
    public Object extractor;
    public Object downloader;
    public Object verifier;
    public Object listener;
    public Object installer;
    public Object notifier;

    public AssetPackManagerFactory(Provider storage,
             Provider locationProvider,
             Provider fileStorage,
             Provider assetProvider,
             Provider extractor,
             Provider downloader,
             Provider verifier,
             Provider listener,
             Provider installer,
             Provider notifier) {
        this.storage = storage;
        this.locationProvider = locationProvider;
        this.fileStorage = fileStorage;
        this.assetProvider = assetProvider;
        this.extractor = extractor;
        this.downloader = downloader;
        this.verifier = verifier;
        this.listener = listener;
        this.installer = installer;
        this.notifier = notifier;
    }

    @Override
    public Object get() {
        return new AssetPackManagerImpl(
            (com.google.android.play.core.assetpacks.c_2) ((Provider) this.storage).get(),
            LazyProviders.lazy((Provider) this.locationProvider),
            (PackStorage) ((Provider) this.fileStorage).get(),
            (SplitContext) ((Provider) this.assetProvider).get(),
            (PackExtractor) ((Provider) this.extractor).get(),
            (PackDownloader) ((Provider) this.downloader).get(),
            (PackVerifier) ((Provider) this.verifier).get(),
            LazyProviders.lazy((Provider) this.listener),
            (TaskExecutor) ((Provider) this.installer).get(),
            (com.google.android.play.core.assetpacks.k_2) ((Provider) this.notifier).get());
    }

    /**
     * Fills three fields with empty lists and leaves the rest null. Because get() casts every
     * field to Provider, it needs an instance built by the ten-argument constructor.
     */
    public AssetPackManagerFactory() {
        downloader = new ArrayList<>();
        verifier = new ArrayList<>();
        listener = new ArrayList<>();
        installer = null;
        locationProvider = null;
    }
}
