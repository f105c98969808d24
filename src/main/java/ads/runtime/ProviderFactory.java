/*
 * Acts as a many-way factory: the constructor stores the two sources the same way for any kind,
 * and get() switches on kind to build one product. Kinds 0 to 25 each have a case, and any other
 * value, 26 included, takes the default. A case reads its inputs either by calling get() on a
 * source or by casting the source itself to a module type and calling its accessor; many pair the
 * product with AdExecutors.defaultExecutor in an ExecutorListener. Nothing is kept between calls;
 * each get() builds its result again.
 */
package ads.runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.internal.zzt;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import timing.TimeSource;

// The kind selects which binding this provider builds from its two sources.
public final class ProviderFactory implements PayloadSource {
    public final int kind;

    public final DataSource primary, secondary;

    /**
     * No branch checks or transforms the sources, so a wrong kind is not caught here; it surfaces
     * in get() as a ClassCastException or a different product.
     */
    public ProviderFactory(DataSource s1, DataSource s2,int type) {
        this.kind =type;
        switch (this.kind) {
            case 1:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 2:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 3:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 4:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 5:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 6:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 7:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 8:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 9:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 10:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 11:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 12:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 13:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 14:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 15:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 16:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 17:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 18:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 19:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 20:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 21:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 22:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 23:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 24:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 25:
                this.primary = s1;
                this.secondary = s2;
                break;
            case 26 :
                this.primary = s1;
                this.secondary = s2;
                break;

            default:
                this.primary = s1;
                this.secondary = s2;
                break;
        }
    }

    @Override
    public final Object get() {
        // Cases fail with ClassCastException when a source, or the value it returns, is not the
        // type that case casts to.
        switch (this.kind) {
            case 11: {
                // Kind 11 needs primary to be a RequestProviderModule itself, while secondary is
                // read through get() for a gi.
                final RequestProvider Provider = ((RequestProviderModule) this.primary).get();
                final com.google.android.gms.internal.ads.gi typeFetcher = (com.google.android.gms.internal.ads.gi) this.secondary.get();
                return new com.google.android.gms.internal.ads.hi(Provider, typeFetcher);
            }

            case 21: {

                ContextSignalModule signalModule = (ContextSignalModule) this.primary;
                // A null primary passes the cast, so this check makes it fail here with
                // NullPointerException before contextModule is read.
                Objects.requireNonNull(signalModule);
                final ListeningExecutor signalExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(signalExecutor, "Cannot return null from a non-@Nullable @Provides method");
                ContextSignalSource signalSource = new ContextSignalSource(signalExecutor, ((ContextModule) signalModule.contextModule).context());
                // Kind 21 builds a fresh ContextSignalSource on every call and wraps it with a
                // TimeSource taken from secondary.
                return new TimedSignalSource(signalSource, 10000L, (TimeSource) this.secondary.get());
            }

            case 15: {
                // Kind 15 pairs the String from primary with the ResultMapper from secondary; both
                // sources are read on each call.
                final NamedMapper originalTypeFactory = new NamedMapper((String) this.primary.get(), (ResultMapper) this.secondary.get());
                return originalTypeFactory;
            }

            case 16: {
                final com.google.android.gms.internal.ads.ui networkManagerProvider = (com.google.android.gms.internal.ads.ui) this.primary.get();
                // Kinds 16, 12, 18, 13, 6, 5, 4 and 1 read only primary and pair its value with
                // defaultExecutor; requireNonNull turns a missing executor into a
                // NullPointerException with the provider message.
                final ListeningExecutor taskRunner = AdExecutors.defaultExecutor;
                Objects.requireNonNull(taskRunner, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(networkManagerProvider, taskRunner);
            }
            case 17: {

                // Kind 17 reads a pipeline from primary and a Context from secondary; the pipeline
                // supplies both the executor and the owner of the cookie future.
                final TaskPipeline task = (AdTaskPipeline) this.primary.get();
                final Context context = (Context) this.secondary.get();
                // The CookieManager is looked up synchronously on the calling thread; only the
                // CookieCallable's work is submitted to task.executor.
                final CookieManager cookieManager = zzt.zzq().zzb(context);
                // The fetch is bounded to one second; catching is attached after withTimeout, so
                // it wraps the timed future as well as the read.
                PipelineFuture fetchWebViewCookiesFuture = FutureFactoryKt.createFuture(new CookieCallable(cookieManager), task.executor, com.google.android.gms.internal.ads.nm.WEBVIEW_COOKIE, task).withTimeout(1L, TimeUnit.SECONDS);
                // Exceptions of any Exception subtype are routed to a FallbackHandler over
                // FallbackFunction.INSTANCE, and toFuture() returns the resulting future.
                return fetchWebViewCookiesFuture.catching(Exception.class, new FallbackHandler(FallbackFunction.INSTANCE, 0)).toFuture();
            }
            case 23: {

                // Kinds 23, 20 and 25 read only secondary and build their signal source with
                // defaultExecutor; primary may hold any source.
                final ListeningExecutor adExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(adExecutor, "Cannot return null from a non-@Nullable @Provides method");
                final com.google.android.gms.internal.ads.rl signalGenerator = (com.google.android.gms.internal.ads.rl) this.secondary.get();
                final NetworkSignalSource rlImpl = new NetworkSignalSource(adExecutor, signalGenerator);
                return rlImpl;
            }
            case 12: {

                final com.google.android.gms.internal.ads.ji configProvider = (com.google.android.gms.internal.ads.ji) this.primary.get();
                final ListeningExecutor sdkCoreExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(sdkCoreExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(configProvider, sdkCoreExecutor);
            }

            case 18: {

                final AdFetcher fetcherProvider = (AdFetcher) this.primary.get();
                final ListeningExecutor fetchExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(fetchExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(fetcherProvider, fetchExecutor);
            }

            case 22: {

                // Kind 22 reads only primary, as the app Context, and builds an AppSignalSource on
                // defaultExecutor.
                final Context appContext = (Context) this.primary.get();

                final ListeningExecutor helperExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(helperExecutor, "Cannot return null from a non-@Nullable @Provides method");
                final AppSignalSource helper = new AppSignalSource(appContext, helperExecutor);

                return helper;
            }



            case 24: {
                // Kind 24 needs primary to be an ApplicationInfoModule; the PackageInfo comes from
                // secondary.get().
                ApplicationInfo appInfo = ((ApplicationInfoModule) this.primary).get();
                return new PackageSignalSource(appInfo, (PackageInfo) this.secondary.get());
            }
            case 1: {
                // Kind 1 returns a bm rather than an ExecutorListener, but pairs primary's value
                // with defaultExecutor the same way.
                final com.google.android.gms.internal.ads.bi netProvider = (com.google.android.gms.internal.ads.bi) this.primary.get();
                final ListeningExecutor networkExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(networkExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new com.google.android.gms.internal.ads.bm(netProvider, networkExecutor);
            }
            case 0: {
                // primary.get() runs before the flags are checked, so it is called even when the
                // result is empty.
                final AutoAdListener ytAuto = (AutoAdListener) this.primary.get();
                final ListeningExecutor sdkCoreExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(sdkCoreExecutor, "Cannot return null from a non-@Nullable @Provides method");
                // The listener is offered only when both flags are true; && skips the second
                // lookup if the first is false, e.g. listenersEnabled false gives an empty set
                // without reading autoListenerEnabled. A null flag value would throw
                // NullPointerException when unboxed.
                final Set set = ((Boolean) zzay.zzc().a(Flags.listenersEnabled) && (Boolean) zzay.zzc().a(Flags.autoListenerEnabled)) ? Collections.singleton(new ExecutorListener(ytAuto, sdkCoreExecutor)) : Collections.emptySet();
                Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
                return set;
            }

            case 19: {
                // Kind 19 casts both sources to modules, FetchContextModule and SettingsModule,
                // and calls their accessors instead of get().
                final FetchContext contextProvider = ((FetchContextModule) this.primary).get();
                final zzg logger = ((SettingsModule) this.secondary).get();
                return new AdFetcher(contextProvider, logger);
            }
            case 5: {
                final ResultExtractor extractor = (ResultExtractor) this.primary.get();
                final ListeningExecutor processExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(processExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(extractor, processExecutor);
            }

            case 2: {
                // Kind 2 reads only secondary, as the user agent string.
                final com.google.android.gms.internal.ads.ew batchProcessor = new com.google.android.gms.internal.ads.ew(2);

                final String userAgent = (String) this.secondary.get();
                // When wrapClient.g() is true the agent goes into a BatchedUserAgentHelper with
                // the fresh ew(2); otherwise a plain UserAgentHelper holds it.
                return ((Boolean) UserAgentFlags.wrapClient.g()).booleanValue() ? new BatchedUserAgentHelper(batchProcessor, userAgent) : new UserAgentHelper(userAgent);
            }

            case 13: {
                // Kinds 12 and 13 are built the same way from a ji on primary.
                final com.google.android.gms.internal.ads.ji networkServiceProvider = (com.google.android.gms.internal.ads.ji) this.primary.get();
                final ListeningExecutor sdkCoreExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(sdkCoreExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(networkServiceProvider, sdkCoreExecutor);
            }
            case 20: {
                final ListeningExecutor mainExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(mainExecutor, "Cannot return null from a non-@Nullable @Provides method");
                final com.google.android.gms.internal.ads.ef mobileProvider = (com.google.android.gms.internal.ads.ef) this.secondary.get();

                final DeviceSignalSource nk0Impl = new DeviceSignalSource(mainExecutor, mobileProvider);
                return nk0Impl;
            }


            case 25: {
                final ListeningExecutor sdkCoreExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(sdkCoreExecutor, "Cannot return null from a non-@Nullable @Provides method");
                final UserAgentHelper userAgentHelper = (UserAgentHelper) this.secondary.get();

                final UserAgentSignalSource us0Impl = new UserAgentSignalSource(sdkCoreExecutor, userAgentHelper);

                return us0Impl;
            }
            case 6: {
                final com.google.android.gms.internal.ads.sg signalsProvider = (com.google.android.gms.internal.ads.sg) this.primary.get();
                final ListeningExecutor sdkCoreExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(sdkCoreExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(signalsProvider, sdkCoreExecutor);
            }
            case 9: {

                final Context requestContext = (Context) this.primary.get();
                final com.google.android.gms.internal.ads.sl contextProvider = ((AdConfigModule) this.secondary).configuration();
                // Kind 9 gives the jh a new empty HashSet per call, so sets are never shared
                // between products; the configuration comes from secondary cast to AdConfigModule.
                return new com.google.android.gms.internal.ads.jh(requestContext, new HashSet(), contextProvider);
            }



            case 4: {
                final SignalExtractor extractor = (SignalExtractor) this.primary.get();
                final ListeningExecutor networkExecutor = AdExecutors.defaultExecutor;
                Objects.requireNonNull(networkExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return new ExecutorListener(extractor, networkExecutor);
            }

            case 14: {

                // Kind 14 chains a PrimaryMapper from primary with a ResultMapper from secondary.
                final PrimaryMapper firstMapper = (PrimaryMapper) this.primary.get();
                final ResultMapper secondMapper = (ResultMapper) this.secondary.get();
                return new MapperChain(firstMapper, secondMapper);
            }


            case 8: {

                // Kinds 8 and 7 differ from the other ExecutorListener cases: the Executor comes
                // from secondary.get() instead of defaultExecutor, and the two build identical
                // products.
                final com.google.android.gms.internal.ads.fh remoteProvider = (com.google.android.gms.internal.ads.fh) this.primary.get();
                final Executor mappingExecutor = (Executor) this.secondary.get();
                return new ExecutorListener(remoteProvider, mappingExecutor);
            }
            case 7: {
                final com.google.android.gms.internal.ads.fh remoteProvider = (com.google.android.gms.internal.ads.fh) this.primary.get();
                final Executor requestExecutor = (Executor) this.secondary.get();
                return new ExecutorListener(remoteProvider, requestExecutor);
            }
            case 3: {
                // Kind 3 needs primary to be a ContextModule and reads AdOptions from secondary.
                final Context appContext = ((ContextModule) this.primary).context();
                final AdOptions optionsProvider = (AdOptions) this.secondary.get();
                return new com.google.android.gms.internal.ads.tg(appContext, optionsProvider);
            }
            case 10: {

                final AdInfoSource infoProvider = (AdInfoSource) this.primary.get();
                // Kind 10 reads an AdInfoSource through primary.get() but the configuration by
                // casting secondary to AdConfigModule.
                final com.google.android.gms.internal.ads.sl contextProvider = ((AdConfigModule) this.secondary).configuration();
                return new com.google.android.gms.internal.ads.ci(infoProvider, contextProvider);
            }


            default: {
                // Reached by kind 26 and any unlisted value, which need primary to be a
                // ContextModule and secondary to yield a CacheConfig.
                final Context pushContext = ((ContextModule) this.primary).context();
                final CacheConfig cacheDir = (CacheConfig) this.secondary.get();

                return new CacheSignalSource(pushContext, cacheDir);
            }
        }
    }
}
