/*
 * Builds, in one constructor, the fixed graph of DataSource objects behind the ads runtime. Each
 * source is made from the parent SignalComponent's sources, the constructor arguments and sources
 * built earlier, so the statement order is the dependency order. Many sources are wrapped in
 * DoubleCheck before being stored, and later consumers receive that wrapper. Signals are gathered
 * into one large set that feeds request building; loaders, renderers, listeners and trackers are
 * grouped through sets and maps; and all of it converges on requestComponent. The overridden
 * methods read a few of these sources, the scheduler's queue or the clock, and newRequestComponent
 * builds a per-request component that shares this one.
 */
package ads.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field is final, so Java requires each to be assigned exactly once, and all of them are
 * assigned in the constructor. They are public, so code holding this instance, such as the
 * AdRequestComponentImpl made in newRequestComponent, can read them.
 */
public final class AdsComponent extends BaseComponent {
    /**
     * A field initializer runs before the constructor body, so self already refers to this
     * instance when selfSource wraps it and when newRequestComponent passes it on.
     */
    public final AdsComponent self = this;
    /**
     * Kept so that every request component from newRequestComponent is built against the same
     * parent; the constructor also reads most of its inputs from this parent's source fields and
     * static accessors.
     */
    public final SignalComponent parentComponent;
    /**
     * Used by zzg, which derives a ClockConfig from it on every call, and passed to
     * sharedProvider, moduleContext, clockValue and clockState.
     */
    public final ClockSource clock;
    /**
     * Shared by every ScheduledSourceFactory, by retryProvider, by the loader registry and by
     * schedulerSource; zzf returns its queue field directly.
     */
    public final TaskScheduler scheduler;
    /**
     * One ClockFactory over the clock, handed to many factories below so that all of them share
     * this single instance.
     */
    public final DataSource sharedProvider;
    public final DataSource adSettingsSource;
    public final DataSource cachedSettingsSource;
    public final DataSource tokenProvider;
    public final DataSource dataProvider;
    public final DataSource dataHolder;
    /**
     * adProvider, cacheSource, requestBuilder and cacheSignal all receive this same wrapped
     * instance.
     */
    public final DataSource requestCache;
    public final DataSource adProvider;
    public final DataSource signalsSource;
    public final DataSource rendererSource;
    public final DataSource componentMap;
    public final DataSource consentPolicy;
    public final DataSource requestGate;
    public final DataSource interceptorList;
    public final DataSource bannerProvider;
    public final DataSource fallbackList;
    public final DataSource cacheSource;
    public final DataSource fallbackProvider;
    public final DataSource bannerLoader;
    public final DataSource fetchProvider;
    public final DataSource throttleProvider;
    public final DataSource trackerState;
    public final DataSource configStore;
    public final DataSource configLoader;
    public final DataSource configReader;
    public final DataSource cacheProvider;
    public final DataSource storageProvider;
    public final DataSource listenerSet;
    public final DataSource listenerSource;
    public final DataSource eventProvider;
    public final DataSource npaSetter;
    public final DataSource npaSetters;
    public final DataSource moduleContext;
    public final DataSource cookieSetter;
    public final DataSource renderInBrowserSetter;
    public final DataSource contentUrlOptedOutSetting;
    public final DataSource contentVerticalOptedOutSetting;
    public final DataSource consentConfigSetter;
    public final DataSource inspectorGestureSetter;
    public final DataSource testModeSetter;
    public final DataSource policyViolationsSetter;
    public final DataSource settersBinding;
    public final DataSource allSetters;
    public final DataSource timeoutProvider;
    public final DataSource cachedSettingsReader;
    public final DataSource retryProvider;
    public final DataSource keyStoreProvider;
    public final DataSource keyStoreBinding;
    public final DataSource optionsSource;
    public final DataSource adOptionsProvider;
    public final DataSource adOptionsLoader;
    public final DataSource tokenLoader;
    public final DataSource cacheLoader;
    public final DataSource tokenCacheLoader;
    public final DataSource lifecycleFetchListener;
    public final DataSource schedulerListener;
    public final DataSource inspectorState;
    public final DataSource inspectorLoader;
    public final DataSource contextReader;
    public final DataSource contextLoader;
    public final DataSource eventContextLoader;
    public final DataSource requestConfig;
    public final DataSource requestConfigLoader;
    public final DataSource clockRequestConfig;
    public final DataSource signalCollector;
    public final DataSource deviceSignal;
    public final DataSource requestSignal;
    public final DataSource clockSet;
    public final DataSource clockSignal;
    public final DataSource networkSignal;
    public final DataSource contextSignal;
    public final DataSource clockSetSignal;
    public final DataSource clockValue;
    public final DataSource clockValueSignal;
    public final DataSource appSignal;
    public final DataSource contextReaderSignal;
    public final DataSource optionsSignal;
    public final DataSource handlerSignal;
    public final DataSource packageSignal;
    public final DataSource storageState;
    public final DataSource storageSignal;
    public final DataSource displaySignal;
    public final DataSource localeSignal;
    public final DataSource timeSignal;
    public final DataSource batterySignal;
    public final DataSource memorySignal;
    public final DataSource browserSignal;
    public final DataSource flagsSignal;
    public final DataSource networkStateSource;
    public final DataSource adRequestSignal;
    public final DataSource audioSignal;
    public final DataSource consentChainSource;
    public final DataSource consentSignal;
    public final DataSource cacheSignal;
    public final DataSource sessionSignal;
    public final DataSource inspectorSignal;
    public final DataSource appSetSignal;
    public final DataSource sharedSignal;
    public final DataSource permissionSignal;
    public final DataSource idSignal;
    public final DataSource packageInfoSignal;
    public final DataSource signalSet;
    public final DataSource signalCollectorSource;
    public final DataSource requestBuilder;
    public final DataSource requestComposer;
    public final DataSource requestComposerSource;
    public final DataSource requestComposerLoader;
    public final DataSource loaderSet;
    public final DataSource scheduledLoaders;
    public final DataSource clockState;
    public final DataSource reportSource;
    public final DataSource retryLoader;
    public final DataSource selfSource;
    public final DataSource rendererSettings;
    public final DataSource storeSetting;
    public final DataSource rendererBuilder;
    public final DataSource appOpenInterstitialRenderer;
    public final DataSource rendererMap;
    public final DataSource rendererRegistry;
    public final DataSource adLoader;
    public final DataSource adModuleConfig;
    public final DataSource adOptionsListener;
    public final DataSource configListenerSet;
    public final DataSource configListeners;
    public final DataSource emptySource;
    public final DataSource contextPreferences;
    public final DataSource requestPipeline;
    public final DataSource preferencesPipeline;
    public final DataSource contextIdentifier;
    public final DataSource identifierPipeline;
    public final DataSource pipelineReporter;
    public final DataSource reporterSet;
    public final DataSource adModuleListener;
    public final DataSource adOptionsTracker;
    public final DataSource loaderState;
    public final DataSource adLoaderState;
    public final DataSource tokenCacheTracker;
    public final DataSource lifecycleFetchTracker;
    public final DataSource schedulerTracker;
    public final DataSource inspectorTracker;
    public final DataSource appSetIdentifier;
    public final DataSource appSetTracker;
    public final DataSource trackerSet;
    public final DataSource trackerSource;
    public final DataSource trackerPipeline;
    public final DataSource requestComponent;
    public final DataSource lifecycleFetchHandler;
    public final DataSource schedulerHandler;
    public final DataSource adModuleHandler;
    public final DataSource lifecycleFetchObserver;
    public final DataSource schedulerObserver;
    public final DataSource adModuleObserver;
    public final DataSource adOptionsObserver;
    public final DataSource lifecycleFetchMonitor;
    public final DataSource schedulerMonitor;
    public final DataSource schedulerWatcher;
    public final DataSource adModuleMonitor;
    public final DataSource adOptionsMonitor;
    public final DataSource lifecycleFetchWatcher;
    public final DataSource schedulerReceiver;
    public final DataSource schedulerCallback;
    public final DataSource schedulerHook;
    public final DataSource adModuleWatcher;
    public final DataSource adOptionsWatcher;
    public final DataSource tokenCacheWatcher;
    public final DataSource lifecycleFetchReceiver;
    public final DataSource schedulerNotifier;
    public final DataSource schedulerSink;
    public final DataSource requestComposerWatcher;
    public final DataSource lifecycleFetchSink;
    public final DataSource schedulerTrigger;
    public final DataSource triggerSet;
    public final DataSource triggers;
    public final DataSource schedulerGate;
    public final DataSource schedulerSource;
    public final DataSource schedulerTimer;
    public final DataSource schedulerPoller;
    public final DataSource pollerSet;
    public final DataSource pollers;
    public final DataSource schedulerRetry;
    public final DataSource schedulerCleanup;

    /**
     * Java's definite-assignment check rejects reading one of these final fields before the
     * statement that assigns it, so each source must follow every source it takes. auxAdModule is
     * used only by keyStoreBinding, adLoaderModule only by adLoaderState, and lifecycle only by
     * the LifecycleSourceFactory instances.
     */
    public AdsComponent(SignalComponent deps, com.google.android.gms.internal.ads.fw adModule,
            com.google.android.gms.internal.ads.fw auxAdModule,
            com.google.android.gms.internal.ads.iw adLoaderModule, com.bumptech.glide.manager.b_2 lifecycle,
            TaskScheduler scheduler, ClockSource clock, RequestParams requestParams, OptionsParams optionsParams,
            com.google.android.gms.internal.ads.fl consentChain) {
        this.parentComponent = deps;
        this.clock = clock;
        this.scheduler = scheduler;
        this.sharedProvider = new ClockFactory(clock);
        // The resulting adSettingsSource is what zzh returns, and it also goes to dataProvider,
        // signalCollectorSource, rendererSettings, adLoader and pipelineReporter.
        SettingsFactory settingsFactory = new SettingsFactory(deps.settingsSource, 4);
        Object uninitialized = DoubleCheck.UNINITIALIZED;
        // Providers are wrapped in a DoubleCheck unless they already are one.
        adSettingsSource = (Object) settingsFactory instanceof DoubleCheck ? settingsFactory : new DoubleCheck(settingsFactory);
        // The INSTANCE holders are shared objects, but unless a holder is itself a DoubleCheck,
        // each wrapping creates a new DoubleCheck, so the stored wrapper belongs to this
        // component.
        DataSource settingsCache = SettingsCacheHolder.INSTANCE;
        cachedSettingsSource = !(settingsCache instanceof DoubleCheck) ? new DoubleCheck(settingsCache) : settingsCache;
        ClockProvider clockProvider = ClockProviders.INSTANCE;
        // tokenProvider combines the parent's request and time sources with the shared clock
        // source, the cached settings and the clock provider. dataProvider, bannerProvider,
        // tokenLoader and signalCollector all receive this same wrapper.
        DataSource tokenSource = new CompositeSourceFactory(deps.requestSource, deps.timeSource, this.sharedProvider,
                cachedSettingsSource, clockProvider, 6);
        tokenProvider = !(tokenSource instanceof DoubleCheck) ? new DoubleCheck(tokenSource) : tokenSource;
        // This background executor source goes to many of the factories below. adProvider is given
        // ForegroundExecutors instead, and requestPipeline receives DirectExecutors alongside it.
        ExecutorSource executor = BackgroundExecutors.INSTANCE;
        // dataProvider is left unwrapped, and its only consumer is requestComponent.
        this.dataProvider = new DataProviderFactory(deps.storageSource, deps.contextSource, deps.threadSource,
                this.sharedProvider, executor, clockProvider, adSettingsSource, tokenProvider);
        // dataHolder is read by both adProvider and requestBuilder.
        this.dataHolder = new DataHolderFactory(deps.contextSource);
        DataSource requestCacheInstance = RequestCacheHolder.INSTANCE;
        requestCache = !(requestCacheInstance instanceof DoubleCheck) ? new DoubleCheck(requestCacheInstance) : requestCacheInstance;
        DataSource adSource = new CompositeSourceFactory(deps.contextSource, this.dataHolder, deps.threadSource,
                ForegroundExecutors.INSTANCE, requestCache, 5);
        adProvider = !(adSource instanceof DoubleCheck) ? new DoubleCheck(adSource) : adSource;
        DataSource signalsInstance = SignalsHolder.INSTANCE;
        signalsSource = !(signalsInstance instanceof DoubleCheck) ? new DoubleCheck(signalsInstance) : signalsInstance;
        DataSource rendererInstance = RendererHolder.INSTANCE;
        rendererSource = !(rendererInstance instanceof DoubleCheck) ? new DoubleCheck(rendererInstance) : rendererInstance;
        int mapTag = MapSource.CLASS_TAG;
        // Holds two entries, signalsSource and rendererSource. A LinkedHashMap keeps insertion
        // order, and consentPolicy receives the map together with adProvider.
        LinkedHashMap componentEntries = new LinkedHashMap<>(androidx.activity.m_2.k(2));
        componentEntries.put(com.google.android.gms.internal.ads.nm.SIGNALS, signalsSource);
        componentEntries.put(com.google.android.gms.internal.ads.nm.RENDERER, rendererSource);
        this.componentMap = new MapSource(componentEntries);
        this.consentPolicy = new ConsentPolicyFactory(adProvider, this.componentMap);
        // requestGate pairs the consent policy with the executor and later becomes one of the two
        // collection sources of listenerSet.
        DataSource gateSource = new PairedSourceFactory(executor, this.consentPolicy, 12);
        this.requestGate = !(gateSource instanceof DoubleCheck) ? new DoubleCheck(gateSource) : gateSource;
        int setTag = SetSource.CLASS_TAG;
        // The interceptor set has two single sources and an empty second list. The fallback, clock
        // and signal sets below repeat this shape.
        ArrayList interceptors = new ArrayList<>(2);
        List noInterceptorCollections = Collections.emptyList();
        interceptors.add(SignalsInterceptor.INSTANCE);
        interceptors.add(RendererInterceptor.INSTANCE);
        this.interceptorList = new SetSource(interceptors, noInterceptorCollections);
        // Banner path: tokenProvider, the interceptors and the parent's config feed
        // bannerProvider. bannerLoader then combines it with the executor and fallbackProvider,
        // joins listenerSet, and through listenerSource reaches eventProvider.
        DataSource bannerSource = new TripleSourceFactory(tokenProvider, this.interceptorList, deps.configSource, 28);
        this.bannerProvider = !(bannerSource instanceof DoubleCheck) ? new DoubleCheck(bannerSource) : bannerSource;
        ArrayList fallbacks = new ArrayList<>(1);
        List noFallbackCollections = Collections.emptyList();
        fallbacks.add(FallbackInterceptor.INSTANCE);
        fallbackList = new SetSource(fallbacks, noFallbackCollections);
        // Fallback path: requestCache is wrapped into cacheSource, and fallbackProvider links that
        // with the one-entry fallback set. cacheLoader also reuses cacheSource.
        DataSource cacheInstance = new WrappedSourceFactory(requestCache, 16);
        this.cacheSource = !(cacheInstance instanceof DoubleCheck) ? new DoubleCheck(cacheInstance) : cacheInstance;
        DataSource fallbackInstance = new LinkedSourceFactory(fallbackList, this.cacheSource, 20);
        this.fallbackProvider = !(fallbackInstance instanceof DoubleCheck) ? new DoubleCheck(fallbackInstance) : fallbackInstance;
        DataSource bannerLoad = new TripleSourceFactory(this.bannerProvider, executor, this.fallbackProvider, 27);
        bannerLoader = !(bannerLoad instanceof DoubleCheck) ? new DoubleCheck(bannerLoad) : bannerLoad;
        // fetchProvider is shared by throttleProvider and by every LifecycleSourceFactory below;
        // those instances differ only in their trailing int.
        DataSource fetchInstance = new PairedSourceFactory(deps.fetchSource, deps.storageSource, 14);
        this.fetchProvider = !(fetchInstance instanceof DoubleCheck) ? new DoubleCheck(fetchInstance) : fetchInstance;
        // throttleProvider uses the same factory class as the later lifecycle sources, with
        // trailing int 8, and becomes a collection source of listenerSet.
        throttleProvider = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 8);
        DataSource trackerStateInstance = TrackerStateHolder.INSTANCE;
        this.trackerState = !(trackerStateInstance instanceof DoubleCheck) ? new DoubleCheck(trackerStateInstance) : trackerStateInstance;
        // This chain is left unwrapped. configStore reads the context, configLoader adds
        // deps.authSource, configReader adds the preferences, and cacheProvider combines the
        // reader with trackerState before storageProvider links it with the executor.
        // requestComposer also takes configLoader.
        configStore = new ConfigStoreFactory(deps.contextSource);
        configLoader = new ConfigLoaderFactory(configStore, deps.authSource);
        configReader = new ConfigReaderFactory(configLoader, deps.preferencesSource);
        cacheProvider = new CacheProviderFactory(this.trackerState, configReader);
        DataSource storageInstance = new LinkedSourceFactory(cacheProvider, executor, 21);
        storageProvider = !(storageInstance instanceof DoubleCheck) ? new DoubleCheck(storageInstance) : storageInstance;
        // bannerLoader and storageProvider go into listeners, and requestGate and throttleProvider
        // into listenerCollections. The interleaved adds only matter within each list, where
        // insertion order is kept.
        ArrayList listeners = new ArrayList<>(2);
        ArrayList listenerCollections = new ArrayList<>(2);
        listenerCollections.add(this.requestGate);
        listeners.add(bannerLoader);
        listenerCollections.add(throttleProvider);
        listeners.add(storageProvider);
        listenerSet = new SetSource(listeners, listenerCollections);
        listenerSource = new ListenerSourceFactory(listenerSet);
        // eventProvider wraps the listener source with the executor and deps.sdkSource.
        // requestBuilder, adLoader, eventContextLoader and requestComponent all take this one
        // wrapper.
        DataSource eventInstance = new BoundSourceFactory(executor, deps.sdkSource, listenerSource, 17);
        eventProvider = !(eventInstance instanceof DoubleCheck) ? new DoubleCheck(eventInstance) : eventInstance;
        npaSetter = new SettingSourceFactory(deps.measurementSource, 8);
        // npaSetters is its own one-entry map rather than a ninth entry of settersBinding, and
        // allSetters receives the two maps side by side.
        LinkedHashMap npaEntries = new LinkedHashMap<>(androidx.activity.m_2.k(1));
        npaEntries.put("setAppMeasurementNPA", npaSetter);
        npaSetters = new MapSource(npaEntries);
        // moduleContext combines the clock with the context source. The cookie setter,
        // contextReader, contextLoader, eventContextLoader, several signals, rendererBuilder, the
        // app-open renderer and contextIdentifier all share this one wrapper.
        DataSource contextInstance = new ModuleSourceFactory(clock, deps.contextSource);
        moduleContext = !(contextInstance instanceof DoubleCheck) ? new DoubleCheck(contextInstance) : contextInstance;
        cookieSetter = new SettingSourceFactory(moduleContext, 9);
        renderInBrowserSetter = new SettingSourceFactory(deps.browserSource, 7);
        DataSource urlOptOutInstance = new SettingSourceFactory(deps.preferencesSource, 2);
        // Of the eight setters placed in settersBinding, only contentUrlOptedOutSetting is stored
        // wrapped in a DoubleCheck; the other seven go into the map as built.
        contentUrlOptedOutSetting = !(urlOptOutInstance instanceof DoubleCheck) ? new DoubleCheck(urlOptOutInstance) : urlOptOutInstance;
        contentVerticalOptedOutSetting = new SettingSourceFactory(deps.preferencesSource, 3);
        consentConfigSetter = new SettingSourceFactory(deps.contextSource, 6);
        inspectorGestureSetter = new SettingSourceFactory(deps.inspectorSource, 4);
        testModeSetter = new SettingSourceFactory(deps.inspectorSource, 10);
        policyViolationsSetter = new SettingSourceFactory(deps.inspectorSource, 5);
        // Sized 8, and exactly eight puts follow. The entries are a LinkedHashMap, so insertion
        // order is preserved, and a repeated key would overwrite the earlier value.
        MapSourceBuilder setterEntries = new MapSourceBuilder(8);
        ((LinkedHashMap) setterEntries.entries).put("setCookie", cookieSetter);
        ((LinkedHashMap) setterEntries.entries).put("setRenderInBrowser", renderInBrowserSetter);
        ((LinkedHashMap) setterEntries.entries).put("contentUrlOptedOutSetting", contentUrlOptedOutSetting);
        ((LinkedHashMap) setterEntries.entries).put("contentVerticalOptedOutSetting", contentVerticalOptedOutSetting);
        ((LinkedHashMap) setterEntries.entries).put("setAppMeasurementConsentConfig", consentConfigSetter);
        ((LinkedHashMap) setterEntries.entries).put("setInspectorGesture", inspectorGestureSetter);
        ((LinkedHashMap) setterEntries.entries).put("setTestMode", testModeSetter);
        ((LinkedHashMap) setterEntries.entries).put("setPolicyViolations", policyViolationsSetter);
        settersBinding = setterEntries.build();
        // Combines the one-entry NPA map with the eight-entry map, and requestComponent receives
        // the result.
        allSetters = new SettersFactory(npaSetters, settersBinding);
        // timeoutProvider draws on the parent's locale, timeout, callback and version sources, and
        // retryProvider is its only consumer.
        timeoutProvider = new TimeoutFactory(deps.localeSource, deps.timeoutSource, deps.callbackSource, deps.versionSource);
        // This wraps cachedSettingsSource a second time. retryProvider, adLoader and
        // requestComponent share the result.
        WrappedSourceFactory settingsReader = new WrappedSourceFactory(cachedSettingsSource, 17);
        cachedSettingsReader = (Object) settingsReader instanceof DoubleCheck ? settingsReader : new DoubleCheck(settingsReader);
        // retryProvider is taken by adLoader and serves as the first input of the retryLoader
        // pipeline.
        DataSource retryInstance = new RetryFactory(scheduler, deps.configSource, timeoutProvider, cachedSettingsReader,
                deps.dispatchSource);
        retryProvider = !(retryInstance instanceof DoubleCheck) ? new DoubleCheck(retryInstance) : retryInstance;
        // keyStoreProvider feeds both signalCollector and keyStoreBinding, and keyStoreBinding
        // becomes the first entry of loaderSet.
        DataSource keyStoreInstance = new KeyStoreFactory(deps.contextSource, deps.timeSource, 1);
        keyStoreProvider = !(keyStoreInstance instanceof DoubleCheck) ? new DoubleCheck(keyStoreInstance) : keyStoreInstance;
        keyStoreBinding = new ModuleSourceFactory(auxAdModule, keyStoreProvider);
        // createNullable is used here, as for consentChain and for the literal null at
        // emptySource. selfSource instead uses create with this, which is never null.
        optionsSource = InstanceFactory.createNullable(optionsParams);
        // adOptionsProvider is the base of the options family. adOptionsLoader, adOptionsListener,
        // adOptionsTracker, adOptionsObserver, adOptionsMonitor and adOptionsWatcher each pair it
        // with the executor, each under a different trailing int.
        DataSource adOptionsInstance = new LinkedSourceFactory(adProvider, optionsSource, 15);
        adOptionsProvider = !(adOptionsInstance instanceof DoubleCheck) ? new DoubleCheck(adOptionsInstance) : adOptionsInstance;
        DataSource adOptionsLoad = new LinkedSourceFactory(adOptionsProvider, executor, 13);
        adOptionsLoader = !(adOptionsLoad instanceof DoubleCheck) ? new DoubleCheck(adOptionsLoad) : adOptionsLoad;
        // tokenCacheLoader, tokenCacheTracker and tokenCacheWatcher all pass tokenLoader, the
        // executor and cacheLoader to TripleSourceFactory; they differ only in the trailing ints
        // 25, 24 and 26.
        DataSource tokenLoad = new JoinedSourceFactory(tokenProvider, deps.requestSource, 14);
        this.tokenLoader = !(tokenLoad instanceof DoubleCheck) ? new DoubleCheck(tokenLoad) : tokenLoad;
        DataSource cacheLoad = new BoundSourceFactory(this.cacheSource, deps.versionSource, deps.timeSource, 2);
        this.cacheLoader = !(cacheLoad instanceof DoubleCheck) ? new DoubleCheck(cacheLoad) : cacheLoad;
        DataSource tokenCacheLoad = new TripleSourceFactory(this.tokenLoader, executor, this.cacheLoader, 25);
        this.tokenCacheLoader = !(tokenCacheLoad instanceof DoubleCheck) ? new DoubleCheck(tokenCacheLoad) : tokenCacheLoad;
        // lifecycleFetchListener and schedulerListener become the two collection sources of
        // loaderSet.
        this.lifecycleFetchListener = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 1);
        this.schedulerListener = new ScheduledSourceFactory(scheduler, 5);
        // inspectorState combines the parent's inspector source with the shared clock source and
        // the cached settings. inspectorLoader from it enters loaderSet, and inspectorTracker
        // enters the tracker set.
        DataSource inspectorInstance = new TripleSourceFactory(deps.inspectorSource, this.sharedProvider,
                cachedSettingsSource, 29);
        inspectorState = !(inspectorInstance instanceof DoubleCheck) ? new DoubleCheck(inspectorInstance) : inspectorInstance;
        inspectorLoader = new JoinedSourceFactory(inspectorState, executor, 16);
        // readerContext is only a local alias of moduleContext, so contextLoader receives
        // moduleContext twice: directly and through contextReader.
        DataSource readerContext = moduleContext;
        this.contextReader = new ContextReaderFactory(readerContext);
        DataSource contextLoad = new LinkedSourceFactory(readerContext, this.contextReader, 19);
        this.contextLoader = !(contextLoad instanceof DoubleCheck) ? new DoubleCheck(contextLoad) : contextLoad;
        DataSource eventContextLoad = new JoinedSourceFactory(eventProvider, moduleContext, 17);
        eventContextLoader = !(eventContextLoad instanceof DoubleCheck) ? new DoubleCheck(eventContextLoad) : eventContextLoad;
        // requestConfig joins config, time and the shared clock source, and requestConfigLoader
        // relinks it with the config source. That loader feeds clockRequestConfig, signalCollector
        // and every AdModule factory below, including those reached through the moduleConfigLoader
        // alias.
        DataSource requestConfigInstance = new TripleSourceFactory(deps.configSource, deps.timeSource,
                this.sharedProvider, 10);
        requestConfig = !(requestConfigInstance instanceof DoubleCheck) ? new DoubleCheck(requestConfigInstance) : requestConfigInstance;
        DataSource requestConfigLoad = new LinkedSourceFactory(deps.configSource, requestConfig, 2);
        this.requestConfigLoader = !(requestConfigLoad instanceof DoubleCheck) ? new DoubleCheck(requestConfigLoad) : requestConfigLoad;
        // retryLoader reuses clockRequestConfig together with deps.clockSettingsSource, the same
        // pair that signalCollector receives.
        this.clockRequestConfig = new ClockRequestFactory(clock, this.requestConfigLoader);
        // The first of the signal entries. It combines request config, clock settings, the key
        // store, the shared clock source and tokens.
        this.signalCollector = new CollectorSourceFactory(this.clockRequestConfig, deps.clockSettingsSource,
                this.requestConfigLoader, keyStoreProvider, this.sharedProvider, tokenProvider, 3);
        this.deviceSignal = new QuadSourceFactory(deps.deviceSource, this.sharedProvider, deps.contextSource,
                deps.flagSource, 21);
        requestSignal = new PairedSourceFactory(deps.configSource, this.sharedProvider, 20);
        // clockSet holds only the clock provider, and both clockSignal and clockSetSignal read it.
        List clockProviders = new ArrayList<>(1);
        List noClockCollections = Collections.emptyList();
        clockProviders.add(clockProvider);
        clockSet = new SetSource(clockProviders, noClockCollections);
        clockSignal = new BoundSourceFactory(executor, deps.contextSource, clockSet, 10);
        this.networkSignal = new QuadSourceFactory(executor, deps.networkSource, deps.connectivitySource,
                deps.carrierSource, 22);
        contextSignal = new JoinedSourceFactory(moduleContext, executor, 22);
        this.clockSetSignal = new WrappedSourceFactory(clockSet, 22);
        clockValue = new ClockValueFactory(clock);
        this.clockValueSignal = new PairedSourceFactory(executor, clockValue, 23);
        appSignal = new LinkedSourceFactory(deps.contextSource, executor, 25);
        contextReaderSignal = new JoinedSourceFactory(this.contextReader, this.contextLoader, 24);
        optionsSignal = new WrappedSourceFactory(optionsSource, 27);
        handlerSignal = new QuadSourceFactory(executor, this.sharedProvider, deps.threadSource, deps.timeSource, 23);
        packageSignal = new LinkedSourceFactory(executor, deps.contextSource, 24);
        DataSource storageStateInstance = new BoundSourceFactory(deps.persistenceSource, deps.contextSource, executor, 1);
        storageState = !(storageStateInstance instanceof DoubleCheck) ? new DoubleCheck(storageStateInstance) : storageStateInstance;
        storageSignal = new LinkedSourceFactory(storageState, executor, 23);
        displaySignal = new BoundSourceFactory(executor, deps.contextSource, deps.threadSource, 12);
        localeSignal = new LinkedSourceFactory(executor, deps.contextSource, 28);
        timeSignal = new WrappedSourceFactory(executor, 26);
        batterySignal = new BoundSourceFactory(deps.batterySource, executor, deps.contextSource, 11);
        memorySignal = new WrappedSourceFactory(executor, 25);
        browserSignal = new JoinedSourceFactory(executor, deps.browserSource, 23);
        flagsSignal = new JoinedSourceFactory(executor, deps.flagSource, 20);
        // networkStateSource is wrapped once and passed to adRequestSignal together with the raw
        // deps.networkSource, so that signal gets both forms.
        WrappedSourceFactory networkState = new WrappedSourceFactory(deps.networkSource, 18);
        networkStateSource = (Object) networkState instanceof DoubleCheck ? networkState : new DoubleCheck(networkState);
        // RequestSourceFactory is used here with trailing int 1; rendererBuilder uses the same
        // class with 0 and different inputs.
        adRequestSignal = new RequestSourceFactory(executor, deps.sdkSource, clockProvider, deps.adInfoSource,
                moduleContext, this.sharedProvider, networkStateSource, deps.networkSource, 1);
        audioSignal = new LinkedSourceFactory(executor, deps.contextSource, 27);
        consentChainSource = InstanceFactory.createNullable(consentChain);
        consentSignal = new WrappedSourceFactory(consentChainSource, 23);
        cacheSignal = new PairedSourceFactory(requestCache, cachedSettingsSource, 24);
        sessionSignal = new QuadSourceFactory(executor, deps.sessionSource, this.sharedProvider, clockProvider, 25);
        inspectorSignal = new LinkedSourceFactory(executor, deps.inspectorSource, 26);
        appSetSignal = new CollectorSourceFactory(executor, deps.sdkSource, clockProvider, moduleContext,
                this.sharedProvider, deps.storageSource, 4);
        sharedSignal = new PairedSourceFactory(executor, this.sharedProvider, 22);
        permissionSignal = new QuadSourceFactory(deps.contextSource, deps.flagSource, deps.sdkSource, executor, 24);
        idSignal = new BoundSourceFactory(executor, this.sharedProvider, deps.identifierSource, 9);
        this.packageInfoSignal = new WrappedSourceFactory(deps.contextSource, 21);
        // Sized for 34 entries, and exactly 34 adds follow. deps.deviceSource and
        // deps.extraSignalSource come straight from the parent, so the device source appears both
        // alone and inside deviceSignal. No collection sources are added.
        List signalList = new ArrayList<>(34);
        List noSignalCollections = Collections.emptyList();
        signalList.add(this.signalCollector);
        signalList.add(this.deviceSignal);
        signalList.add(requestSignal);
        signalList.add(clockSignal);
        signalList.add(this.networkSignal);
        signalList.add(contextSignal);
        signalList.add(this.clockSetSignal);
        signalList.add(this.clockValueSignal);
        signalList.add(appSignal);
        signalList.add(contextReaderSignal);
        signalList.add(optionsSignal);
        signalList.add(handlerSignal);
        signalList.add(packageSignal);
        signalList.add(storageSignal);
        signalList.add(displaySignal);
        signalList.add(deps.deviceSource);
        signalList.add(localeSignal);
        signalList.add(deps.extraSignalSource);
        signalList.add(timeSignal);
        signalList.add(batterySignal);
        signalList.add(memorySignal);
        signalList.add(browserSignal);
        signalList.add(flagsSignal);
        signalList.add(adRequestSignal);
        signalList.add(audioSignal);
        signalList.add(consentSignal);
        signalList.add(cacheSignal);
        signalList.add(sessionSignal);
        signalList.add(inspectorSignal);
        signalList.add(appSetSignal);
        signalList.add(sharedSignal);
        signalList.add(permissionSignal);
        signalList.add(idSignal);
        signalList.add(this.packageInfoSignal);
        this.signalSet = new SetSource(signalList, noSignalCollections);
        // signalCollectorSource combines the signal set with the context, the executor, the ad
        // settings and the callback source; requestBuilder is its only consumer.
        this.signalCollectorSource = new SignalSetFactory(deps.contextSource, executor, this.signalSet,
                adSettingsSource, deps.callbackSource);
        // requestBuilder gathers events, thread, the context reader and loader, dataHolder, flag
        // readers, preferences, requestCache and the signals. requestComposer builds on it, and
        // requestComponent also takes it directly.
        requestBuilder = new RequestBuilderFactory(eventProvider, deps.threadSource, this.contextReader,
                this.dataHolder, FlagReaders.INSTANCE, this.contextLoader, eventContextLoader, deps.preferencesSource,
                requestCache, this.signalCollectorSource);
        this.requestComposer = new RequestComposerFactory(deps.contextSource, requestBuilder, this.trackerState,
                configLoader, deps.preferencesSource);
        // requestComposerSource is shared by requestComposerLoader, which enters loaderSet, and by
        // requestComposerWatcher.
        DataSource composerInstance = new JoinedSourceFactory(this.requestComposer, deps.preferencesSource, 19);
        requestComposerSource = !(composerInstance instanceof DoubleCheck) ? new DoubleCheck(composerInstance) : composerInstance;
        DataSource composerLoad = new JoinedSourceFactory(requestComposerSource, executor, 18);
        requestComposerLoader = !(composerLoad instanceof DoubleCheck) ? new DoubleCheck(composerLoad) : composerLoad;
        // Five single loaders and two collection sources follow, matching the capacities 5 and 2.
        List loaders = new ArrayList<>(5);
        List loaderCollections = new ArrayList<>(2);
        loaders.add(keyStoreBinding);
        loaders.add(adOptionsLoader);
        loaders.add(this.tokenCacheLoader);
        loaderCollections.add(this.lifecycleFetchListener);
        loaderCollections.add(this.schedulerListener);
        loaders.add(inspectorLoader);
        loaders.add(requestComposerLoader);
        loaderSet = new SetSource(loaders, loaderCollections);
        LoaderRegistryFactory registryFactory = new LoaderRegistryFactory(scheduler, loaderSet);
        // The concrete LoaderRegistryFactory static type again requires the Object upcast. The
        // wrapped result is what zzc returns, and adLoader also takes it.
        this.scheduledLoaders = (Object) registryFactory instanceof DoubleCheck ? registryFactory : new DoubleCheck(registryFactory);
        this.clockState = new ClockStateFactory(clock);
        ReportSink reportSink = ReportSinks.INSTANCE;
        // reportSource wraps the ReportSinks singleton, and retryLoader is its only consumer.
        reportSource = (Object) reportSink instanceof DoubleCheck ? reportSink : new DoubleCheck(reportSink);
        // retryLoader is a nine-input pipeline built with trailing int 2, while requestPipeline
        // uses the same class with 1 and different inputs; adLoader consumes retryLoader.
        DataSource retryLoad = new PipelineSourceFactory(retryProvider, deps.threadSource, this.clockRequestConfig,
                deps.clockSettingsSource, moduleContext, this.clockState, reportSource, deps.configSource,
                deps.persistenceSource, 2);
        retryLoader = !(retryLoad instanceof DoubleCheck) ? new DoubleCheck(retryLoad) : retryLoad;
        // This wraps the component while its constructor is still running. Any code that read
        // fields assigned after this line through selfSource before the constructor returned would
        // see null.
        selfSource = InstanceFactory.create(self);
        QuadSourceFactory rendererSettingsFactory = new QuadSourceFactory(deps.contextSource, deps.sdkSource,
                deps.rendererSettingsSource, adSettingsSource, 0);
        rendererSettings = (Object) rendererSettingsFactory instanceof DoubleCheck ? rendererSettingsFactory : new DoubleCheck(rendererSettingsFactory);
        this.storeSetting = new SettingSourceFactory(deps.storeSource, 16);
        EventReader eventReader = EventReaders.INSTANCE;
        // rendererBuilder draws on event readers, moduleContext, persistence, rendererSettings,
        // thread, template, adProvider and storeSetting; appOpenInterstitialRenderer is its only
        // consumer.
        DataSource rendererInstanceSource = new RequestSourceFactory(eventReader, moduleContext, deps.persistenceSource,
                rendererSettings, deps.threadSource, deps.templateSource, adProvider, this.storeSetting, 0);
        this.rendererBuilder = !(rendererInstanceSource instanceof DoubleCheck) ? new DoubleCheck(rendererInstanceSource) : rendererInstanceSource;
        ErrorReporter errorReporter = ErrorReporters.INSTANCE;
        // The renderer receives selfSource, so it holds a path back to this component, along with
        // rendererBuilder, the shared clock source and the error reporter.
        this.appOpenInterstitialRenderer = new ReporterSourceFactory(selfSource, moduleContext, deps.throttleSource,
                this.rendererBuilder, this.sharedProvider, deps.threadSource, errorReporter, 2);
        // The map has one entry, keyed by the renderer's name. rendererRegistry wraps the map, and
        // adLoader takes the registry.
        MapSourceBuilder rendererEntries = new MapSourceBuilder(1);
        ((LinkedHashMap) rendererEntries.entries).put("FirstPartyRendererAppOpenInterstitial", this.appOpenInterstitialRenderer);
        rendererMap = rendererEntries.build();
        DataSource registryInstance = new SettingSourceFactory(rendererMap, 14);
        this.rendererRegistry = !(registryInstance instanceof DoubleCheck) ? new DoubleCheck(registryInstance) : registryInstance;
        // adLoader ties together events, retry, the loader registry, retryLoader, dispatch, the
        // renderer registry, the executor, the SDK source and both settings sources;
        // requestComponent is its only consumer.
        adLoader = new AdLoaderFactory(deps.contextSource, eventProvider, retryProvider, this.scheduledLoaders,
                retryLoader, deps.dispatchSource, this.rendererRegistry, executor, deps.sdkSource, cachedSettingsReader,
                adSettingsSource);
        // adModuleConfig and adOptionsListener form configListenerSet. configListeners wraps that
        // set through DoubleCheck.provider rather than the inline instanceof test.
        this.adModuleConfig = new AdModuleConfigFactory(adModule, this.requestConfigLoader, 1);
        DataSource adOptionsListen = new PairedSourceFactory(adOptionsProvider, executor, 11);
        this.adOptionsListener = !(adOptionsListen instanceof DoubleCheck) ? new DoubleCheck(adOptionsListen) : adOptionsListen;
        List configListenerList = new ArrayList<>(2);
        List noConfigCollections = Collections.emptyList();
        configListenerList.add(this.adModuleConfig);
        configListenerList.add(this.adOptionsListener);
        configListenerSet = new SetSource(configListenerList, noConfigCollections);
        this.configListeners = DoubleCheck.provider(new SettingSourceFactory(configListenerSet, 28));
        // emptySource wraps a null value, and requestComponent is its only consumer.
        emptySource = InstanceFactory.createNullable(null);
        this.contextPreferences = new PreferencesFactory(deps.contextSource);
        // requestPipeline reaches into the parent through SignalComponent's static accessors
        // rather than its fields. preferencesPipeline and identifierPipeline share it.
        requestPipeline = new PipelineSourceFactory(deps.contextSource, SignalComponent.sdkInfoOf(deps), executor,
                DirectExecutors.INSTANCE, SignalComponent.dispatcherOf(deps), SignalComponent.storageOf(deps),
                SignalComponent.loggerOf(deps), LogWriters.INSTANCE, SignalComponent.observerOf(deps), 1);
        preferencesPipeline = new PreferencesPipelineFactory(executor, this.contextPreferences, requestPipeline);
        contextIdentifier = new ContextIdentifierFactory(moduleContext);
        identifierPipeline = new IdentifierPipelineFactory(SignalReaders.INSTANCE, executor, contextIdentifier,
                requestPipeline);
        // pipelineReporter is the single member of reporterSet, which is built from a builder
        // sized 1.
        pipelineReporter = new ReporterSourceFactory(SignalComponent.contextOf(deps), this.sharedProvider,
                identifierPipeline, executor, SignalComponent.reporterOf(deps), this.trackerState, adSettingsSource, 1);
        SetSourceBuilder reporterBuilder = SetSourceBuilders.withCapacity(1);
        reporterBuilder.add(pipelineReporter);
        reporterSet = reporterBuilder.build();
        adModuleListener = new AdModuleListenerFactory(adModule, this.requestConfigLoader, 1);
        adOptionsTracker = DoubleCheck.provider(new JoinedSourceFactory(adOptionsProvider, executor, 13));
        // loaderState pulls six inputs from the parent through static accessors. adLoaderState,
        // the only user of adLoaderModule, consumes it.
        loaderState = DoubleCheck.provider(new CollectorSourceFactory(SignalComponent.contextOf(deps),
                this.sharedProvider, SignalComponent.deviceOf(deps), SignalComponent.adInfoOf(deps),
                SignalComponent.bannerInfoOf(deps), SignalComponent.observerOf(deps), 0));
        adLoaderState = DoubleCheck.provider(new AdLoaderStateFactory(adLoaderModule, loaderState));
        tokenCacheTracker = DoubleCheck.provider(new TripleSourceFactory(this.tokenLoader, executor, this.cacheLoader, 24));
        lifecycleFetchTracker = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 4);
        schedulerTracker = new ScheduledSourceFactory(scheduler, 14);
        inspectorTracker = new LinkedSourceFactory(inspectorState, executor, 17);
        appSetIdentifier = new AppSetIdentifierFactory(SignalComponent.contextOf(deps), SignalComponent.appSetOf(deps));
        appSetTracker = DoubleCheck.provider(new PairedSourceFactory(appSetIdentifier, executor, 17));
        // SetSource.builder is given 6 and 2. Six sources then go through one builder method and
        // two, the lifecycle and scheduler trackers, through the other, and the result becomes
        // trackerSet.
        com.google.android.gms.internal.ads.ph trackerBuilder = SetSource.builder(6, 2);
        trackerBuilder.f(adModuleListener);
        trackerBuilder.f(adOptionsTracker);
        trackerBuilder.f(adLoaderState);
        trackerBuilder.f(tokenCacheTracker);
        trackerBuilder.e(lifecycleFetchTracker);
        trackerBuilder.e(schedulerTracker);
        trackerBuilder.f(inspectorTracker);
        trackerBuilder.f(appSetTracker);
        trackerSet = trackerBuilder.h();
        trackerSource = new TrackerSourceFactory(trackerSet);
        // The tracker set reaches trackerPipeline through trackerSource and is combined there with
        // reporterSet, and requestComponent takes the pipeline.
        trackerPipeline = new TrackerPipelineFactory(reporterSet, executor, trackerSource);
        // Twelve sources and a trailing int feed this factory, which is wrapped through
        // DoubleCheck.provider; zzb returns the value it yields.
        requestComponent = DoubleCheck.provider(new ComponentSourceFactory(this.dataProvider, this.sharedProvider,
                eventProvider, allSetters, adLoader, this.configListeners, emptySource, preferencesPipeline,
                requestBuilder, executor, trackerPipeline, cachedSettingsReader, 1));
        // fetchSource and moduleConfigLoader are local aliases of fetchProvider and
        // requestConfigLoader, so sources built from them receive the same inputs as sources built
        // from the fields.
        DataSource fetchSource = this.fetchProvider;
        lifecycleFetchHandler = new LifecycleSourceFactory(lifecycle, fetchSource, executor, 2);
        // From here the constructor keeps building ScheduledSourceFactory, LifecycleSourceFactory
        // and AdModule sources over the same scheduler, lifecycle and config loader, each told
        // apart only by its trailing int.
        schedulerHandler = new ScheduledSourceFactory(scheduler, 0);
        DataSource moduleConfigLoader = this.requestConfigLoader;
        adModuleHandler = new AdModuleListenerFactory(adModule, moduleConfigLoader, 0);
        lifecycleFetchObserver = new LifecycleSourceFactory(lifecycle, fetchSource, executor, 0);
        schedulerObserver = new ScheduledSourceFactory(scheduler, 8);
        adModuleObserver = new AdModuleConfigFactory(adModule, moduleConfigLoader, 0);
        this.adOptionsObserver = DoubleCheck.provider(new JoinedSourceFactory(adOptionsProvider, executor, 12));
        lifecycleFetchMonitor = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 7);
        this.schedulerMonitor = new ScheduledSourceFactory(scheduler, 7);
        schedulerWatcher = new ScheduledSourceFactory(scheduler, 13);
        this.adModuleMonitor = new AdModuleMonitorFactory(adModule, this.requestConfigLoader, 0);
        adOptionsMonitor = DoubleCheck.provider(new PairedSourceFactory(adOptionsProvider, executor, 10));
        lifecycleFetchWatcher = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 6);
        schedulerReceiver = new ScheduledSourceFactory(scheduler, 4);
        this.schedulerCallback = new ScheduledSourceFactory(scheduler, 18);
        this.schedulerHook = new ScheduledSourceFactory(scheduler, 16);
        adModuleWatcher = DoubleCheck.provider(new AdModuleMonitorFactory(adModule, this.requestConfigLoader, 1));
        adOptionsWatcher = DoubleCheck.provider(new LinkedSourceFactory(adOptionsProvider, executor, 14));
        tokenCacheWatcher = DoubleCheck.provider(new TripleSourceFactory(this.tokenLoader, executor, this.cacheLoader, 26));
        lifecycleFetchReceiver = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 3);
        this.schedulerNotifier = new ScheduledSourceFactory(scheduler, 9);
        schedulerSink = new ScheduledSourceFactory(scheduler, 1);
        this.requestComposerWatcher = DoubleCheck.provider(new PairedSourceFactory(requestComposerSource, executor, 19));
        lifecycleFetchSink = new LifecycleSourceFactory(lifecycle, this.fetchProvider, executor, 5);
        this.schedulerTrigger = new ScheduledSourceFactory(scheduler, 15);
        // Two sources follow through the builder method used for the lifecycle and scheduler
        // trackers, matching the second count of builder(0, 2).
        com.google.android.gms.internal.ads.ph triggerBuilder = SetSource.builder(0, 2);
        triggerBuilder.e(lifecycleFetchSink);
        triggerBuilder.e(this.schedulerTrigger);
        triggerSet = triggerBuilder.h();
        // triggers puts triggerSet behind a SettingSourceFactory and a DoubleCheck.provider
        // wrapper.
        this.triggers = DoubleCheck.provider(new SettingSourceFactory(triggerSet, 27));
        this.schedulerGate = new ScheduledSourceFactory(scheduler, 2);
        // Unlike the other scheduler sources, SchedulerSourceFactory takes only the scheduler,
        // with no trailing int.
        schedulerSource = new SchedulerSourceFactory(scheduler);
        schedulerTimer = new ScheduledSourceFactory(scheduler, 6);
        schedulerPoller = new ScheduledSourceFactory(scheduler, 11);
        // Built like triggerSet with counts 0 and 1; the single schedulerPoller becomes pollerSet,
        // and pollers wraps that set.
        com.google.android.gms.internal.ads.ph pollerBuilder = SetSource.builder(0, 1);
        pollerBuilder.e(schedulerPoller);
        pollerSet = pollerBuilder.h();
        pollers = DoubleCheck.provider(new SettingSourceFactory(pollerSet, 22));
        schedulerRetry = new ScheduledSourceFactory(scheduler, 17);
        schedulerCleanup = new ScheduledSourceFactory(scheduler, 3);
    }

    /**
     * Each call builds a new AdRequestComponentImpl, passing the parent and this component so the
     * request can reuse the sources built here. Nothing is kept between calls.
     */
    @Override
    public final AdRequestComponent newRequestComponent(com.google.android.gms.internal.ads.xl request,
            AdRequestModule requestModule, AdResponseModule responseModule) {
        return new AdRequestComponentImpl(parentComponent, self, request, requestModule, responseModule);
    }

    /**
     * Returns whatever requestComponent yields, cast to RequestHandler.
     */
    @Override
    public final RequestHandler zzb() {
        return (RequestHandler) requestComponent.zzb();
    }

    /**
     * Casts the value of scheduledLoaders, the wrapped factory over the scheduler and loaderSet,
     * to LoaderRegistry.
     */
    @Override
    public final LoaderRegistry zzc() {
        return (LoaderRegistry) scheduledLoaders.zzb();
    }

    /**
     * Reads the scheduler's queue field directly, without going through any source in the graph.
     */
    @Override
    public final TaskQueue zzf() {
        return scheduler.queue;
    }

    /**
     * Calls the static ClockFactory.provideConfig with the clock on every call, instead of going
     * through sharedProvider, the ClockFactory instance built from the same clock.
     */
    @Override
    public final ClockConfig zzg() {
        return ClockFactory.provideConfig(clock);
    }

    /**
     * Returns the value of adSettingsSource, the wrapped SettingsFactory over deps.settingsSource,
     * cast to AdSettings.
     */
    @Override
    public final AdSettings zzh() {
        return (AdSettings) adSettingsSource.zzb();
    }
}
