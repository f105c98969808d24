/*
 * Builds, in one constructor, a fixed graph of provider objects for loading ads. Each field is a
 * DataSource made by a factory from three kinds of input: the shared SignalComponent's providers,
 * the constructor's module arguments, and fields assigned earlier. Inputs flow through chains of
 * extra, loader, task and combiner factories and are gathered into lists and string-keyed maps.
 * They meet in two roots: mainLoader, whose value getLoader returns, and eventHub, whose value
 * getEventHub returns. Many sources are wrapped in LazyProvider, and two in SingleCheckProvider,
 * before being handed on. The two scope methods pass this graph, through self, to every new
 * per-request component.
 */
package ads.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Dependency graph that wires the providers used to load ads.
 */
public final class AdComponent2 extends AdComponentBase {

    /**
     * Refers to this same instance. selfInstance wraps it, and createRequestScope and
     * createFormatRequestScope pass it to each child component, so every child scope is given this
     * graph.
     */
    public final AdComponent2 self = this;
    /**
     * The SignalComponent passed in. Early steps read its provider fields through the constructor
     * parameter. Later steps apply SignalComponent's static accessor methods to this field through
     * the local alias component.
     */
    public final SignalComponent appModule;
    /**
     * The adParameters argument as received; the same object also feeds ParamsFactory for params
     * and AdParamsFactory for adParams.
     */
    public final com.google.android.gms.internal.ads.ph parameters;
    /**
     * Built from adCache alone and left unwrapped. It is passed into many factories below, from
     * queue and signalCollector to firstPartySource and configValue.
     */
    public final DataSource requestInfo;
    public final DataSource token;
    public final DataSource defaults;
    public final DataSource queue;
    public final DataSource signalCollector;
    public final DataSource contextWrapper;
    public final DataSource jobSource;
    public final DataSource jobQueue;
    public final DataSource signalsEntry;
    public final DataSource rendererEntry;
    /**
     * Maps the SIGNALS key to signalsEntry and the RENDERER key to rendererEntry, in that
     * insertion order.
     */
    public final DataSource entryMap;
    public final DataSource mappedQueue;
    public final DataSource mappedJob;
    public final DataSource defaultSet;
    public final DataSource queueTask;
    public final DataSource filterSet;
    public final DataSource jobExtra;
    public final DataSource filterLoader;
    public final DataSource filteredTask;
    public final DataSource sessionJob;
    public final DataSource sessionManager;
    public final DataSource cacheDefaults;
    public final DataSource contextInput;
    public final DataSource response;
    public final DataSource handledResponse;
    public final DataSource transformedResponse;
    public final DataSource responseLoader;
    public final DataSource loaderSet;
    public final DataSource collectedLoaders;
    /**
     * End of the loaderSet chain. It is shared by renderer, keyedLoaders, thirdPartyRenderer,
     * rtbRenderer, adLoader and mainLoader.
     */
    public final DataSource scheduledLoaders;
    public final DataSource npaSetting;
    public final DataSource measurementSettings;
    /**
     * One key store built from adCache and the context provider, then wrapped once. Many consumers
     * share it, among them cookieSetting, keyEntry, keyLoader, keyedLoaders, configCombiner, both
     * partner maps, firstPartySource and identity.
     */
    public final DataSource keyStore;
    public final DataSource cookieSetting;
    public final DataSource renderInBrowserSetting;
    public final DataSource contentUrlOptOutSetting;
    public final DataSource contentVerticalOptOutSetting;
    public final DataSource consentConfigSetting;
    public final DataSource inspectorGestureSetting;
    public final DataSource testModeSetting;
    public final DataSource policyViolationsSetting;
    public final DataSource adSettings;
    /**
     * Pairs the one-entry measurement map with the eight-entry ad settings map, and is handed to
     * mainLoader.
     */
    public final DataSource allSettings;
    public final DataSource query;
    public final DataSource defaultsExtra;
    public final DataSource requestFlow;
    public final DataSource clock;
    public final DataSource clockKeyStore;
    public final DataSource transaction;
    public final DataSource transactionLoader;
    public final DataSource transactionTask;
    public final DataSource queueProvider;
    public final DataSource signalMap;
    public final DataSource queueSignalTask;
    public final DataSource loadManager;
    public final DataSource loadListener;
    public final DataSource pollerTask;
    public final DataSource pollerTaskProvider;
    public final DataSource keyEntry;
    public final DataSource keyLoader;
    public final DataSource keyedLoaders;
    public final DataSource keyCombiner;
    public final DataSource config;
    public final DataSource params;
    public final DataSource paramsExtra;
    public final DataSource paramsSet;
    public final DataSource configCombiner;
    public final DataSource clientTask;
    public final DataSource clientLoader;
    public final DataSource clientSignal;
    public final DataSource clientChain;
    public final DataSource trackerCombiner;
    public final DataSource clientJob;
    public final DataSource paramsMap;
    public final DataSource versionCombiner;
    public final DataSource keyStoreProvider;
    public final DataSource paramsSetExtra;
    public final DataSource requestExtras;
    public final DataSource extrasJob;
    public final DataSource contextLoader;
    public final DataSource keyEntryProvider;
    public final DataSource transactionExtra;
    public final DataSource storageCombiner;
    public final DataSource contextTaskLoader;
    public final DataSource taskMap;
    public final DataSource taskMapLoader;
    public final DataSource storageMap;
    public final DataSource contextReader;
    public final DataSource signalsExtra;
    public final DataSource idMap;
    public final DataSource adapterExtra;
    public final DataSource outputSource;
    public final DataSource eventInput;
    public final DataSource versionExtra;
    public final DataSource requestPipeline;
    public final DataSource contextFetcher;
    public final DataSource fillConfigSource;
    public final DataSource fillConfigExtra;
    public final DataSource defaultsJob;
    public final DataSource jsonCombiner;
    public final DataSource pollerLoader;
    public final DataSource sessionChain;
    public final DataSource requestJob;
    public final DataSource eventCombiner;
    public final DataSource dataMap;
    public final DataSource contextExtra;
    /**
     * The 36 signal providers gathered in the constructor. They reach the rest of the graph only
     * through signalSession, which also takes context, the adapter module, token and clock.
     */
    public final DataSource signalSources;
    public final DataSource signalSession;
    public final DataSource renderer;
    public final DataSource rendererQueue;
    public final DataSource rendererProvider;
    public final DataSource rendererTask;
    public final DataSource listenerSet;
    /**
     * Built from contextFilter and listenerSet. adLoader receives this provider, and getEventHub
     * returns its value.
     */
    public final DataSource eventHub;
    public final DataSource requestSettings;
    public final DataSource transactionDefaults;
    public final DataSource requestListener;
    public final DataSource adParams;
    public final DataSource requestContext;
    public final DataSource eventModuleSource;
    public final DataSource recursiveRenderer;
    public final DataSource recursiveRenderers;
    /**
     * A provider over this component itself, so that thirdPartyMap, rtbMap and firstPartyRenderer
     * can be built with the whole graph as an input.
     */
    public final DataSource selfInstance;
    public final DataSource thirdPartyMap;
    public final DataSource thirdPartyRenderer;
    public final DataSource rtbAdapter;
    public final DataSource rtbMap;
    public final DataSource rtbRenderer;
    public final DataSource partnerRenderers;
    public final DataSource contextSetting;
    public final DataSource contextSettingTask;
    public final DataSource tokenCombiner;
    public final DataSource layoutSetting;
    public final DataSource firstPartyPipeline;
    public final DataSource adDefaults;
    public final DataSource firstPartyListener;
    public final DataSource firstPartySource;
    public final DataSource firstPartyAdapter;
    public final DataSource firstPartyLoader;
    public final DataSource firstPartyRenderer;
    public final DataSource firstPartyRenderers;
    public final DataSource renderQueue;
    public final DataSource rendererRegistry;
    public final DataSource adLoader;
    public final DataSource clientListenerSet;
    public final DataSource transactionJob;
    public final DataSource clientListeners;
    public final DataSource clientListenerSetting;
    /**
     * Wraps a literal null through createNullable and is passed to mainLoader in that slot.
     */
    public final DataSource emptyInstance;
    public final DataSource deviceInfo;
    public final DataSource deviceListener;
    public final DataSource deviceEvents;
    public final DataSource identity;
    public final DataSource configData;
    public final DataSource configValue;
    public final DataSource configValues;
    public final DataSource clientGroup;
    public final DataSource transactionProvider;
    public final DataSource requestChain;
    public final DataSource webRequestChain;
    public final DataSource queueSignalLoader;
    public final DataSource refreshManager;
    public final DataSource refreshListener;
    public final DataSource pollerFetcher;
    public final DataSource attributes;
    public final DataSource attributesJob;
    public final DataSource requestListeners;
    public final DataSource requestListenerCollection;
    public final DataSource composite;
    /**
     * Root of the load path. It gathers signalCollector, requestInfo, scheduledLoaders,
     * allSettings, adLoader, clientListenerSetting, emptyInstance, deviceEvents, renderer, the
     * adapter module, composite and defaultsExtra.
     */
    public final DataSource mainLoader;
    public final DataSource clickManager;
    public final DataSource clickListener;
    public final DataSource clientEventGroup;
    public final DataSource impressionManager;
    public final DataSource impressionListener;
    public final DataSource clientFlow;
    public final DataSource transactionWork;
    public final DataSource openManager;
    public final DataSource openListener;
    public final DataSource clientListenerGroup;
    public final DataSource transactionSource;
    public final DataSource closeManager;
    public final DataSource closeListener;
    public final DataSource leaveListener;
    public final DataSource rewardListener;
    public final DataSource videoListener;
    public final DataSource clientFlowProvider;
    public final DataSource transactionLoaderTask;
    public final DataSource queueSignalWork;
    public final DataSource pauseManager;
    public final DataSource pauseListener;
    public final DataSource resumeListener;
    public final DataSource rendererJob;
    public final DataSource appEventManager;
    public final DataSource appEventListener;
    public final DataSource appEventListeners;
    public final DataSource appEventSetting;
    public final DataSource swipeListener;
    public final DataSource keyListener;
    public final DataSource scrollListener;
    public final DataSource joinListener;
    public final DataSource stateListener;
    public final DataSource pollerJob;
    public final DataSource errorListener;
    public final DataSource metadataListener;
    public final DataSource metadataListeners;
    public final DataSource metadataSetting;

    /**
     * All wiring happens here. Each statement only constructs a factory or wrapper from values
     * assigned above it, and get is called on none of them, so reordering must keep every field
     * assigned before its first reader.
     */
    public AdComponent2(SignalComponent signalComponent, RequestConfig requestConfig,
            com.google.android.gms.internal.ads.ph adParameters, com.google.android.gms.internal.ads.fw listenerModule,
            com.google.android.gms.internal.ads.fw keyModule, com.google.android.gms.internal.ads.iw webModule,
            com.bumptech.glide.manager.b_2 managerModule, EventModule contextFilter, RequestModule adCache,
            RequestParams requestParams, TransactionInfo transactionInfo,
            com.google.android.gms.internal.ads.fl fillConfig) {
        // Stored first so that the alias component and the scope methods reach the same object
        // later steps depend on.
        this.appModule = signalComponent;
        this.parameters = adParameters;

        // Not wrapped. Every consumer below is handed this factory itself rather than a
        // LazyProvider around it.
        this.requestInfo = new RequestInfoFactory(adCache);
        // The ternary below wraps a factory in LazyProvider only when it is not one already, so a
        // source is never wrapped twice. The same test appears later in plain and negated form,
        // and both forms behave identically.
        DataSource source = new TokenFactory(signalComponent.nodeProvider, 4);
        this.token = source instanceof LazyProvider ? source : new LazyProvider(source);
        // A shared INSTANCE goes through the same check before being stored, so defaults ends up
        // typed and wrapped like the built factories.
        source = DefaultsHolder.INSTANCE;
        this.defaults = source instanceof LazyProvider ? source : new LazyProvider(source);

        // One RequestDefaults instance reused by queue, signalCollector, paramsSet,
        // requestPipeline, jsonCombiner and sessionChain.
        RequestFactory2 requestFactory = RequestDefaults.INSTANCE;
        // queue joins the attribute and filter providers with requestInfo, defaults and
        // requestFactory. It is later read by signalCollector, queueTask, clientChain and
        // queueProvider.
        source = new QueueFactory(signalComponent.attrProvider, signalComponent.filterProvider, this.requestInfo,
                this.defaults, requestFactory, 6);
        this.queue = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        // The SignalsModule instance, typed as AdapterModule, which is passed to a large share of
        // the factories below under this one local name.
        AdapterModule wsHandlerProvider = SignalsModule.INSTANCE;
        // Left unwrapped. It combines session, context and storage providers with requestInfo, the
        // adapter module, requestFactory, token and queue, and in this class only mainLoader reads
        // it.
        this.signalCollector = new SignalCollectorFactory(signalComponent.sessionProvider,
                signalComponent.contextProvider, signalComponent.storageProvider, this.requestInfo,
                wsHandlerProvider, requestFactory, this.token, this.queue);
        // Read by jobQueue just below and later by renderer.
        this.contextWrapper = new ContextWrapperFactory(signalComponent.contextProvider);
        source = JobDefaults.INSTANCE;
        this.jobSource = source instanceof LazyProvider ? source : new LazyProvider(source);

        // A second QueueFactory, distinguished from queue by its inputs and its trailing 5 instead
        // of 6. It feeds mappedQueue, transactionLoader, firstPartyPipeline and firstPartySource.
        source = new QueueFactory(signalComponent.contextProvider, this.contextWrapper,
                signalComponent.storageProvider, QueueDefaults.INSTANCE, this.jobSource, 5);
        this.jobQueue = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        source = SignalsDefaults.INSTANCE;
        this.signalsEntry = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = RendererDefaults.INSTANCE;
        this.rendererEntry = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        // A LinkedHashMap keeps the SIGNALS entry ahead of RENDERER when ProviderMap receives it.
        // The initial capacity comes from a helper call given the entry count 2.
        LinkedHashMap entries = new LinkedHashMap<>(androidx.activity.m_2.k(2));
        entries.put(com.google.android.gms.internal.ads.nm.SIGNALS, this.signalsEntry);
        entries.put(com.google.android.gms.internal.ads.nm.RENDERER, this.rendererEntry);
        this.entryMap = new ProviderMap(entries);

        // Pairs the job queue with the two-entry map, and JobFactory then combines the result with
        // the adapter module.
        this.mappedQueue = new MapProvider(this.jobQueue, this.entryMap);
        source = new JobFactory(wsHandlerProvider, this.mappedQueue, 12);
        this.mappedJob = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        // The capacity 2 matches the two adds that follow. The second list given to ListProvider
        // is empty here and is an immutable empty list.
        List defaultList = new ArrayList<>(2);
        List defaultCollections = Collections.emptyList();
        defaultList.add(Defaults2.defaultConfig);
        defaultList.add(ExtraDefaults.INSTANCE);
        this.defaultSet = new ListProvider(defaultList, defaultCollections);
        source = new TaskFactory(this.queue, this.defaultSet, signalComponent.clientProvider, 28);
        this.queueTask = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        List filterList = new ArrayList<>(1);
        List filterCollections = Collections.emptyList();
        filterList.add(FilterDefaults.INSTANCE);
        this.filterSet = new ListProvider(filterList, filterCollections);
        // Filter chain: jobExtra derives from jobSource, filterLoader joins filterSet with
        // jobExtra, and filteredTask joins queueTask, the adapter module and filterLoader.
        source = new ExtraFactory(this.jobSource, 16);
        this.jobExtra = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = new LoaderFactory(this.filterSet, this.jobExtra, 20);
        this.filterLoader = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = new TaskFactory(this.queueTask, wsHandlerProvider, this.filterLoader, 27);
        this.filteredTask = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        // Every ManagerFactory in the constructor shares this job. There are nine of them, built
        // with the same three arguments and the trailing integers 0 through 8, each used once.
        source = new JobFactory(signalComponent.gatewayProvider, signalComponent.sessionProvider, 14);
        this.sessionJob = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        this.sessionManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 8);

        source = CacheDefaults.INSTANCE;
        this.cacheDefaults = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        // Response chain: the context input goes to ResponseFactory, then HandlerFactory adds the
        // handler provider, TransformFactory adds cacheDefaults, and LoaderFactory adds the
        // adapter module. response itself is also read later by rendererQueue.
        this.contextInput = new ContextProvider2(signalComponent.contextProvider);
        this.response = new ResponseFactory(this.contextInput, signalComponent.responseHandler);
        this.handledResponse = new HandlerFactory(this.response, signalComponent.handlerProvider);
        this.transformedResponse = new TransformFactory(this.cacheDefaults, this.handledResponse);
        source = new LoaderFactory(this.transformedResponse, wsHandlerProvider, 21);
        this.responseLoader = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        // Two separate lists, so the interleaved adds only matter within each one. loaders ends as
        // [filteredTask, responseLoader] and loaderCollections as [mappedJob, sessionManager].
        List loaders = new ArrayList<>(2);
        List loaderCollections = new ArrayList<>(2);
        loaderCollections.add(this.mappedJob);
        loaders.add(this.filteredTask);
        loaderCollections.add(this.sessionManager);
        loaders.add(this.responseLoader);
        this.loaderSet = new ListProvider(loaders, loaderCollections);
        // Collects loaderSet, and MapFactory then joins it with the adapter module and the
        // scheduled executor before wrapping.
        this.collectedLoaders = new CollectedSetFactory(this.loaderSet);
        source = new MapFactory(wsHandlerProvider, signalComponent.scheduledExecutor, this.collectedLoaders, 17);
        this.scheduledLoaders = source instanceof LazyProvider ? source : new LazyProvider(source);

        // Built from the parser provider. This is the only provider stored under the measurement
        // map's single key.
        this.npaSetting = new SettingFactory(signalComponent.parserProvider, 8);
        // The builder's map is cast to LinkedHashMap to put entries directly, which assumes the
        // builder created a LinkedHashMap; any other map type would throw ClassCastException here.
        ProviderMapBuilder measurementBuilder = new ProviderMapBuilder(1);
        ((LinkedHashMap) measurementBuilder.map).put("setAppMeasurementNPA", this.npaSetting);
        this.measurementSettings = measurementBuilder.build();

        // Built from adCache and the context provider and wrapped once. Every later reader of
        // keyStore shares this one wrapper.
        source = new KeyStoreFactory(adCache, signalComponent.contextProvider);
        this.keyStore = source instanceof LazyProvider ? source : new LazyProvider(source);
        this.cookieSetting = new SettingFactory(this.keyStore, 9);
        this.renderInBrowserSetting = new SettingFactory(signalComponent.outputProvider, 7);
        // Of the settings placed in the two maps, this is the only one wrapped in LazyProvider;
        // contentVerticalOptOutSetting uses the same handler provider with trailing 3 and stays
        // unwrapped.
        source = new SettingFactory(signalComponent.handlerProvider, 2);
        this.contentUrlOptOutSetting = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        this.contentVerticalOptOutSetting = new SettingFactory(signalComponent.handlerProvider, 3);
        this.consentConfigSetting = new SettingFactory(signalComponent.contextProvider, 6);
        this.inspectorGestureSetting = new SettingFactory(signalComponent.pollerProvider, 4);
        this.testModeSetting = new SettingFactory(signalComponent.pollerProvider, 10);
        this.policyViolationsSetting = new SettingFactory(signalComponent.pollerProvider, 5);

        // The capacity 8 matches the eight puts below. Insertion order (setCookie first,
        // setPolicyViolations last) is kept by the LinkedHashMap.
        ProviderMapBuilder settingsBuilder = new ProviderMapBuilder(8);
        ((LinkedHashMap) settingsBuilder.map).put("setCookie", this.cookieSetting);
        ((LinkedHashMap) settingsBuilder.map).put("setRenderInBrowser", this.renderInBrowserSetting);
        ((LinkedHashMap) settingsBuilder.map).put("contentUrlOptedOutSetting", this.contentUrlOptOutSetting);
        ((LinkedHashMap) settingsBuilder.map).put("contentVerticalOptedOutSetting", this.contentVerticalOptOutSetting);
        ((LinkedHashMap) settingsBuilder.map).put("setAppMeasurementConsentConfig", this.consentConfigSetting);
        ((LinkedHashMap) settingsBuilder.map).put("setInspectorGesture", this.inspectorGestureSetting);
        ((LinkedHashMap) settingsBuilder.map).put("setTestMode", this.testModeSetting);
        ((LinkedHashMap) settingsBuilder.map).put("setPolicyViolations", this.policyViolationsSetting);
        this.adSettings = settingsBuilder.build();
        this.allSettings = new SettingsMapFactory(this.measurementSettings, this.adSettings);

        // Joins the query, key, XML and signal providers. Its only reader is requestFlow.
        this.query = new QueryFactory(signalComponent.queryProvider, signalComponent.keyProvider,
                signalComponent.xmlProvider, signalComponent.signalProvider);
        // Wrapped once and shared by requestFlow, adLoader and mainLoader.
        source = new ExtraFactory(this.defaults, 17);
        this.defaultsExtra = source instanceof LazyProvider ? source : new LazyProvider(source);
        // Built from contextFilter, the client, query, defaultsExtra and writer inputs.
        // requestListener and adLoader both read it.
        source = new RequestFlowFactory(contextFilter, signalComponent.clientProvider, this.query,
                this.defaultsExtra, signalComponent.writerProvider);
        this.requestFlow = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;

        source = new ClockFactory(signalComponent.contextProvider, signalComponent.filterProvider, 1);
        this.clock = source instanceof LazyProvider ? source : new LazyProvider(source);
        // keyModule is read only here. The result goes straight into listenerSet.
        this.clockKeyStore = new KeyStoreFactory(keyModule, this.clock);

        // transaction wraps the transactionInfo argument through createNullable. transactionLoader
        // joins it with jobQueue and is then reused by transactionTask, transactionJob,
        // transactionProvider, transactionWork, transactionSource and transactionLoaderTask.
        this.transaction = NodeModule.createNullable(transactionInfo);
        source = new LoaderFactory(this.jobQueue, this.transaction, 15);
        this.transactionLoader = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = new LoaderFactory(this.transactionLoader, wsHandlerProvider, 13);
        this.transactionTask = source instanceof LazyProvider ? source : new LazyProvider(source);
        // queueProvider and signalMap are built once and reused by three TaskFactory instances
        // with trailing 25, 24 and 26: queueSignalTask, queueSignalLoader and queueSignalWork.
        source = new ProviderFactory(this.queue, signalComponent.attrProvider, 14);
        this.queueProvider = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = new MapFactory(this.jobExtra, signalComponent.signalProvider, signalComponent.filterProvider, 2);
        this.signalMap = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = new TaskFactory(this.queueProvider, wsHandlerProvider, this.signalMap, 25);
        this.queueSignalTask = source instanceof LazyProvider ? source : new LazyProvider(source);
        // Goes into listenerSet beside loadListener just below.
        this.loadManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 1);
        this.loadListener = new EventFactory(contextFilter, 5);
        // Joins the poller provider with requestInfo and defaults. It is reused by
        // pollerTaskProvider, pollerFetcher and pollerJob with different trailing integers.
        source = new TaskFactory(signalComponent.pollerProvider, this.requestInfo, this.defaults, 29);
        this.pollerTask = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        this.pollerTaskProvider = new ProviderFactory(this.pollerTask, wsHandlerProvider, 16);
        // keyEntry and keyLoader both derive from keyStore. keyLoader takes keyEntry as well, and
        // keyEntryProvider later pairs the two.
        this.keyEntry = new EntryFactory(this.keyStore);
        source = new LoaderFactory(this.keyStore, this.keyEntry, 19);
        this.keyLoader = source instanceof LazyProvider ? source : new LazyProvider(source);
        source = new ProviderFactory(this.scheduledLoaders, this.keyStore, 17);
        this.keyedLoaders = source instanceof LazyProvider ? source : new LazyProvider(source);
        this.keyCombiner = new CombinerFactory(wsHandlerProvider, this.requestInfo, this.keyLoader,
                signalComponent.handlerProvider, 27);

        // requestConfig is read only here. configCombiner then joins config, keyStore and
        // paramsSet.
        this.config = new ConfigFactory(requestConfig);
        this.params = new ParamsFactory(adParameters);
        this.paramsExtra = new ExtraFactory(this.params, 6);
        // paramsList holds requestFactory and paramsCollections holds paramsExtra, one element
        // each, so each capacity of 1 is exact.
        List paramsList = new ArrayList<>(1);
        List paramsCollections = new ArrayList<>(1);
        paramsCollections.add(this.paramsExtra);
        paramsList.add(requestFactory);
        this.paramsSet = new ListProvider(paramsList, paramsCollections);
        this.configCombiner = new CombinerFactory(wsHandlerProvider, this.config, this.keyStore, this.paramsSet, 26);

        // Client chain: clientTask feeds clientLoader, which also takes the client provider.
        // clientSignal joins adCache with clientLoader, and clientChain adds the timer, clock,
        // requestInfo and queue.
        source = new TaskFactory(signalComponent.clientProvider, signalComponent.filterProvider, this.requestInfo, 10);
        this.clientTask = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        source = new LoaderFactory(signalComponent.clientProvider, this.clientTask, 2);
        this.clientLoader = source instanceof LazyProvider ? source : new LazyProvider(source);
        // clientSignal is also handed to requestListener. clientLoader is reused later by every
        // group, flow and listener-set factory built on listenerModule.
        this.clientSignal = new RequestSignalFactory(adCache, this.clientLoader);
        this.clientChain = new ChainFactory(this.clientSignal, signalComponent.timerProvider, this.clientLoader,
                this.clock, this.requestInfo, this.queue, 3);
        this.trackerCombiner = new CombinerFactory(signalComponent.trackerProvider, this.requestInfo,
                signalComponent.contextProvider, signalComponent.eventProvider, 21);
        // The providers from here to contextExtra that go into signalSources are read nowhere else
        // in this constructor. versionExtra, which requestPipeline depends on, also feeds
        // rtbAdapter.
        this.clientJob = new JobFactory(signalComponent.clientProvider, this.requestInfo, 20);
        this.paramsMap = new MapFactory(wsHandlerProvider, signalComponent.contextProvider, this.paramsSet, 10);
        this.versionCombiner = new CombinerFactory(wsHandlerProvider, signalComponent.versionProvider,
                signalComponent.hostProvider, signalComponent.loggerProvider, 22);
        this.keyStoreProvider = new ProviderFactory(this.keyStore, wsHandlerProvider, 22);
        this.paramsSetExtra = new ExtraFactory(this.paramsSet, 22);
        this.requestExtras = new RequestExtrasFactory(adCache);
        this.extrasJob = new JobFactory(wsHandlerProvider, this.requestExtras, 23);
        // Uses the same two inputs as contextTaskLoader, contextReader and contextFetcher; only
        // the argument order and the trailing integer (25, 24, 28, 27) differ.
        this.contextLoader = new LoaderFactory(signalComponent.contextProvider, wsHandlerProvider, 25);
        this.keyEntryProvider = new ProviderFactory(this.keyEntry, this.keyLoader, 24);
        this.transactionExtra = new ExtraFactory(this.transaction, 27);
        this.storageCombiner = new CombinerFactory(wsHandlerProvider, this.requestInfo,
                signalComponent.storageProvider, signalComponent.filterProvider, 23);
        this.contextTaskLoader = new LoaderFactory(wsHandlerProvider, signalComponent.contextProvider, 24);
        source = new MapFactory(signalComponent.taskProvider, signalComponent.contextProvider, wsHandlerProvider, 1);
        this.taskMap = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        this.taskMapLoader = new LoaderFactory(this.taskMap, wsHandlerProvider, 23);
        this.storageMap = new MapFactory(wsHandlerProvider, signalComponent.contextProvider,
                signalComponent.storageProvider, 12);
        this.contextReader = new LoaderFactory(wsHandlerProvider, signalComponent.contextProvider, 28);
        this.signalsExtra = new ExtraFactory(wsHandlerProvider, 26);
        this.idMap = new MapFactory(signalComponent.idProvider, wsHandlerProvider, signalComponent.contextProvider, 11);
        this.adapterExtra = new ExtraFactory(wsHandlerProvider, 25);
        this.outputSource = new ProviderFactory(wsHandlerProvider, signalComponent.outputProvider, 23);
        this.eventInput = new ProviderFactory(wsHandlerProvider, signalComponent.eventProvider, 20);
        source = new ExtraFactory(signalComponent.versionProvider, 18);
        this.versionExtra = !(source instanceof LazyProvider) ? new LazyProvider(source) : source;
        // Gathers the adapter module, scheduled executor, requestFactory, executor, keyStore,
        // requestInfo, versionExtra and version provider into one pipeline entry of the signal
        // list.
        this.requestPipeline = new PipelineFactory(wsHandlerProvider, signalComponent.scheduledExecutor,
                requestFactory, signalComponent.executorProvider, this.keyStore, this.requestInfo,
                this.versionExtra, signalComponent.versionProvider, 1);
        this.contextFetcher = new LoaderFactory(wsHandlerProvider, signalComponent.contextProvider, 27);
        // fillConfig goes through createNullable like transactionInfo before ExtraFactory wraps
        // it.
        this.fillConfigSource = NodeModule.createNullable(fillConfig);
        this.fillConfigExtra = new ExtraFactory(this.fillConfigSource, 23);
        this.defaultsJob = new JobFactory(this.jobSource, this.defaults, 24);
        this.jsonCombiner = new CombinerFactory(wsHandlerProvider, signalComponent.jsonProvider, this.requestInfo,
                requestFactory, 25);
        this.pollerLoader = new LoaderFactory(wsHandlerProvider, signalComponent.pollerProvider, 26);
        this.sessionChain = new ChainFactory(wsHandlerProvider, signalComponent.scheduledExecutor, requestFactory,
                this.keyStore, this.requestInfo, signalComponent.sessionProvider, 4);
        this.requestJob = new JobFactory(wsHandlerProvider, this.requestInfo, 22);
        this.eventCombiner = new CombinerFactory(signalComponent.contextProvider, signalComponent.eventProvider,
                signalComponent.scheduledExecutor, wsHandlerProvider, 24);
        this.dataMap = new MapFactory(wsHandlerProvider, this.requestInfo, signalComponent.dataProvider, 9);
        this.contextExtra = new ExtraFactory(signalComponent.contextProvider, 21);

        // The capacity 36 equals the adds below, so the list never grows. The order of the adds is
        // the order in which ListProvider receives the sources, and the second list is empty.
        List signalList = new ArrayList<>(36);
        List signalCollections = Collections.emptyList();
        signalList.add(this.keyCombiner);
        signalList.add(this.configCombiner);
        signalList.add(this.clientChain);
        signalList.add(this.trackerCombiner);
        signalList.add(this.clientJob);
        signalList.add(this.paramsMap);
        signalList.add(this.versionCombiner);
        signalList.add(this.keyStoreProvider);
        signalList.add(this.paramsSetExtra);
        signalList.add(this.extrasJob);
        signalList.add(this.contextLoader);
        signalList.add(this.keyEntryProvider);
        signalList.add(this.transactionExtra);
        signalList.add(this.storageCombiner);
        signalList.add(this.contextTaskLoader);
        signalList.add(this.taskMapLoader);
        signalList.add(this.storageMap);
        // Two entries come straight from the SignalComponent, not from factories built here.
        signalList.add(this.appModule.trackerProvider);
        signalList.add(this.contextReader);
        signalList.add(this.appModule.monitorProvider);
        signalList.add(this.signalsExtra);
        signalList.add(this.idMap);
        signalList.add(this.adapterExtra);
        signalList.add(this.outputSource);
        signalList.add(this.eventInput);
        signalList.add(this.requestPipeline);
        signalList.add(this.contextFetcher);
        signalList.add(this.fillConfigExtra);
        signalList.add(this.defaultsJob);
        signalList.add(this.jsonCombiner);
        signalList.add(this.pollerLoader);
        signalList.add(this.sessionChain);
        signalList.add(this.requestJob);
        signalList.add(this.eventCombiner);
        signalList.add(this.dataMap);
        signalList.add(this.contextExtra);
        this.signalSources = new ListProvider(signalList, signalCollections);

        // Local alias used for SignalComponent's static accessor calls below; it holds the same
        // object as signalComponent.
        SignalComponent component = this.appModule;
        // Joins context, the adapter module, the 36-source list, token and clock. renderer is its
        // only reader.
        this.signalSession = new SessionManagerFactory(SignalComponent.contextSource(component), wsHandlerProvider,
                this.signalSources, this.token, SignalComponent.clockSource(component));
        // Joins scheduledLoaders, executor, keyEntry, contextWrapper, FormatDefaults, keyLoader,
        // keyedLoaders, attributes, jobSource and signalSession. Both rendererQueue and mainLoader
        // read it.
        this.renderer = new RendererFactory(this.scheduledLoaders, SignalComponent.executorSource(component),
                this.keyEntry, this.contextWrapper, FormatDefaults.INSTANCE, this.keyLoader, this.keyedLoaders,
                SignalComponent.attributeSource(component), this.jobSource, this.signalSession);
        this.rendererQueue = new QueueFilterFactory(SignalComponent.contextSource(component), this.renderer,
                this.cacheDefaults, this.response, SignalComponent.attributeSource(component));
        // LazyProvider.of stands in for the inline instanceof test used earlier. rendererProvider
        // is read by rendererTask and rendererJob.
        this.rendererProvider = LazyProvider.of(new ProviderFactory(this.rendererQueue,
                SignalComponent.attributeSource(component), 19));
        this.rendererTask = LazyProvider.of(new ProviderFactory(this.rendererProvider, wsHandlerProvider, 18));

        // The two counts given to builder match the calls that follow: five calls to f and two to
        // e. The later builders keep the same match, (6, 2), (2, 0), (0, 2) and (0, 1).
        com.google.android.gms.internal.ads.ph listenerBuilder = ListProvider.builder(5, 2);
        listenerBuilder.f(this.clockKeyStore);
        listenerBuilder.f(this.transactionTask);
        listenerBuilder.f(this.queueSignalTask);
        listenerBuilder.e(this.loadManager);
        listenerBuilder.e(this.loadListener);
        listenerBuilder.f(this.pollerTaskProvider);
        listenerBuilder.f(this.rendererTask);
        this.listenerSet = listenerBuilder.h();
        // The listener set is fixed here. The hub built from it is what getEventHub returns and
        // what adLoader receives.
        this.eventHub = LazyProvider.of(new ObserverFactory(contextFilter, this.listenerSet));
        this.requestSettings = new RequestSettingsFactory(adCache);
        this.transactionDefaults = LazyProvider.of(TransactionDefaults.INSTANCE);
        // Wraps one ListenerFactory built from requestFlow, executor, clientSignal, config,
        // keyStore, requestSettings, transactionDefaults, settings and queue inputs. adLoader is
        // its only reader.
        this.requestListener = LazyProvider.of(new ListenerFactory(this.requestFlow,
                SignalComponent.executorSource(component), this.clientSignal, SignalComponent.configSource(component),
                this.keyStore, this.requestSettings, this.transactionDefaults,
                SignalComponent.settingsSource(component), SignalComponent.queueSource(component), 2));

        this.adParams = new AdParamsFactory(adParameters);
        this.requestContext = new RequestContextFactory(adCache);
        this.eventModuleSource = new EventModuleFactory(contextFilter);
        // Combines cache, adParams, requestContext and eventModuleSource. renderQueue later takes
        // the same four inputs in a different order, plus the layout source.
        this.recursiveRenderer = new CombinerFactory(SignalComponent.cacheSource(component), this.adParams,
                this.requestContext, this.eventModuleSource, 17);
        // One entry keyed RecursiveRendererNative, the first of the three renderer maps that
        // rendererRegistry joins.
        ProviderMapBuilder recursiveBuilder = ProviderMap.builder(1);
        recursiveBuilder.put("RecursiveRendererNative", this.recursiveRenderer);
        this.recursiveRenderers = recursiveBuilder.build();

        // create is used for self, while createNullable is used for constructor arguments and the
        // literal null.
        this.selfInstance = NodeModule.create(this.self);
        // thirdPartyMap and rtbMap both start from keyStore and selfInstance. They differ in the
        // third input (event source vs executor source) and the trailing 4 vs 5.
        this.thirdPartyMap = new MapFactory(this.keyStore, this.selfInstance, SignalComponent.eventSource(component), 4);
        this.thirdPartyRenderer = new PartnerRendererFactory(this.scheduledLoaders,
                SignalComponent.tokenSource(component), SignalComponent.viewSource(component), this.thirdPartyMap);
        this.rtbAdapter = new PartnerAdapterFactory(this.versionExtra);
        this.rtbMap = new MapFactory(this.keyStore, this.selfInstance, SignalComponent.executorSource(component), 5);
        this.rtbRenderer = new PartnerRendererFactory(this.scheduledLoaders, SignalComponent.tokenSource(component),
                this.rtbAdapter, this.rtbMap);
        // Two entries, ThirdPartyRenderer then RtbRendererNative, matching the capacity 2.
        ProviderMapBuilder partnerBuilder = ProviderMap.builder(2);
        partnerBuilder.put("ThirdPartyRenderer", this.thirdPartyRenderer);
        partnerBuilder.put("RtbRendererNative", this.rtbRenderer);
        this.partnerRenderers = partnerBuilder.build();

        // The only two fields wrapped with SingleCheckProvider rather than LazyProvider.
        // contextSettingTask reads contextSetting, and firstPartySource reads contextSettingTask.
        this.contextSetting = SingleCheckProvider.of(new SettingFactory(SignalComponent.contextSource(component), 1));
        this.contextSettingTask = SingleCheckProvider.of(new TaskFactory(this.contextSetting,
                SignalComponent.settingsSource(component), wsHandlerProvider, 18));
        // Combines context, zone, pool and token. firstPartyPipeline is its only reader.
        this.tokenCombiner = LazyProvider.of(new CombinerFactory(SignalComponent.contextSource(component),
                SignalComponent.zoneSource(component), SignalComponent.poolSource(component), this.token, 0));
        this.layoutSetting = new SettingFactory(SignalComponent.layoutSource(component), 16);
        // Pipeline for the first-party path. It is shared by firstPartyListener and
        // firstPartySource, which therefore use the same wrapped instance.
        this.firstPartyPipeline = LazyProvider.of(new PipelineFactory(PipelineDefaults.INSTANCE, this.keyStore,
                SignalComponent.queueSource(component), this.tokenCombiner, SignalComponent.executorSource(component),
                SignalComponent.keySource(component), this.jobQueue, this.layoutSetting, 0));
        this.adDefaults = LazyProvider.of(AdDefaults.INSTANCE);
        this.firstPartyListener = LazyProvider.of(new ListenerFactory(this.requestInfo,
                SignalComponent.eventSource(component), this.firstPartyPipeline, this.keyStore,
                SignalComponent.clockSource(component), SignalComponent.userSource(component),
                SignalComponent.jsonSource(component), SignalComponent.identitySource(component), this.adDefaults, 0));
        // Takes many of the same inputs as the pipeline and listener, plus those two providers.
        // firstPartyAdapter and firstPartyLoader both build on it, and firstPartyRenderer wraps
        // the loader with selfInstance.
        this.firstPartySource = new FirstPartyFactory(this.keyStore, this.contextSettingTask,
                SignalComponent.queueSource(component), SignalComponent.executorSource(component),
                SignalComponent.keySource(component), this.jobQueue, wsHandlerProvider, this.requestInfo,
                this.firstPartyListener, this.firstPartyPipeline, SignalComponent.zoneSource(component),
                SignalComponent.clockSource(component), SignalComponent.userSource(component),
                SignalComponent.jsonSource(component), SignalComponent.identitySource(component), this.adDefaults);
        this.firstPartyAdapter = new FirstPartyAdapterFactory(wsHandlerProvider, this.firstPartySource);
        this.firstPartyLoader = new FirstPartyLoaderFactory(wsHandlerProvider, this.firstPartySource,
                this.firstPartyAdapter);
        this.firstPartyRenderer = new QueueFactory(this.selfInstance, wsHandlerProvider, this.firstPartyLoader,
                SignalComponent.exposureSource(component), this.adDefaults, 8);
        // Single entry keyed FirstPartyRenderer, the third renderer map given to rendererRegistry.
        ProviderMapBuilder firstPartyBuilder = ProviderMap.builder(1);
        firstPartyBuilder.put("FirstPartyRenderer", this.firstPartyRenderer);
        this.firstPartyRenderers = firstPartyBuilder.build();

        this.renderQueue = LazyProvider.of(new QueueFactory(SignalComponent.cacheSource(component),
                this.requestContext, this.eventModuleSource, this.adParams, SignalComponent.layoutSource(component), 0));
        // Joins the recursive, partner and first-party renderer maps with renderQueue and params.
        // Its wrapped value is handed to adLoader.
        this.rendererRegistry = LazyProvider.of(new QueueFactory(this.recursiveRenderers, this.partnerRenderers,
                this.firstPartyRenderers, this.renderQueue, this.params, 4));
        // Wires context, scheduledLoaders, requestFlow, eventHub, requestListener, JSON,
        // rendererRegistry, the adapter module, zone, defaultsExtra and token into the loader that
        // mainLoader receives.
        this.adLoader = new AdLoaderFactory(SignalComponent.contextSource(component), this.scheduledLoaders,
                this.requestFlow, this.eventHub, this.requestListener, SignalComponent.jsonSource(component),
                this.rendererRegistry, wsHandlerProvider, SignalComponent.zoneSource(component), this.defaultsExtra,
                this.token);

        // Two client-side sources gathered into clientListeners, which clientListenerSetting wraps
        // for mainLoader.
        this.clientListenerSet = new ListenerSetFactory(listenerModule, this.clientLoader, 1);
        this.transactionJob = LazyProvider.of(new JobFactory(this.transactionLoader, wsHandlerProvider, 11));
        com.google.android.gms.internal.ads.ph clientBuilder = ListProvider.builder(2, 0);
        clientBuilder.f(this.clientListenerSet);
        clientBuilder.f(this.transactionJob);
        this.clientListeners = clientBuilder.h();
        this.clientListenerSetting = LazyProvider.of(new SettingFactory(this.clientListeners, 28));
        this.emptyInstance = NodeModule.createNullable(null);

        // deviceInfo and deviceListener feed deviceEvents for mainLoader. deviceListener is also
        // reused inside configData.
        this.deviceInfo = new DeviceInfoFactory(SignalComponent.contextSource(component));
        this.deviceListener = new ListenerFactory(SignalComponent.contextSource(component),
                SignalComponent.eventSource(component), wsHandlerProvider, AdapterDefaults.INSTANCE,
                SignalComponent.bitmapSource(component), SignalComponent.storageSource(component),
                SignalComponent.locationSource(component), TimingDefaults.INSTANCE,
                SignalComponent.originSource(component), 1);
        this.deviceEvents = new KeyEventFactory(wsHandlerProvider, this.deviceInfo, this.deviceListener);
        this.identity = new IdentityFactory(this.keyStore);
        // configData joins ResultDefaults, the adapter module, identity (built from keyStore) and
        // deviceListener. configValue wraps it with more inputs.
        this.configData = new ConfigDataFactory(ResultDefaults.INSTANCE, wsHandlerProvider, this.identity,
                this.deviceListener);
        this.configValue = new ValueFactory(SignalComponent.contextSource(component), this.requestInfo,
                this.configData, wsHandlerProvider, SignalComponent.zoneSource(component), this.cacheDefaults,
                this.token, 1);
        // A one-element set holding configValue, later joined by composite with the request
        // listener collection.
        ProviderSetBuilder configBuilder = ProviderSet.builder(1);
        configBuilder.add(this.configValue);
        this.configValues = configBuilder.build();

        // Sources for requestBuilder. Six go through f: clientGroup, transactionProvider,
        // webRequestChain, queueSignalLoader, pollerFetcher and attributesJob. Two go through e:
        // refreshManager and refreshListener.
        this.clientGroup = new GroupFactory(listenerModule, this.clientLoader, 1);
        this.transactionProvider = LazyProvider.of(new ProviderFactory(this.transactionLoader, wsHandlerProvider, 13));
        this.requestChain = LazyProvider.of(new ChainFactory(SignalComponent.contextSource(component),
                this.requestInfo, SignalComponent.executorSource(component), SignalComponent.attributeSource(component),
                SignalComponent.bufferSource(component), SignalComponent.originSource(component), 0));
        // webModule is read only here. It pairs with requestChain, which gathers context,
        // requestInfo, executor, attributes, buffer and origin.
        this.webRequestChain = LazyProvider.of(new WebFactory(webModule, this.requestChain));
        this.queueSignalLoader = LazyProvider.of(new TaskFactory(this.queueProvider, wsHandlerProvider,
                this.signalMap, 24));
        this.refreshManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 4);
        this.refreshListener = new EventFactory(contextFilter, 14);
        this.pollerFetcher = new LoaderFactory(this.pollerTask, wsHandlerProvider, 17);
        this.attributes = new AttributeFactory(SignalComponent.contextSource(component),
                SignalComponent.adSource(component));
        this.attributesJob = LazyProvider.of(new JobFactory(this.attributes, wsHandlerProvider, 17));

        com.google.android.gms.internal.ads.ph requestBuilder = ListProvider.builder(6, 2);
        requestBuilder.f(this.clientGroup);
        requestBuilder.f(this.transactionProvider);
        requestBuilder.f(this.webRequestChain);
        requestBuilder.f(this.queueSignalLoader);
        requestBuilder.e(this.refreshManager);
        requestBuilder.e(this.refreshListener);
        requestBuilder.f(this.pollerFetcher);
        requestBuilder.f(this.attributesJob);
        this.requestListeners = requestBuilder.h();
        // The listener collection and configValues come together in composite, which mainLoader
        // receives.
        this.requestListenerCollection = new CollectionFactory(this.requestListeners);
        this.composite = new CompositeFactory(this.configValues, wsHandlerProvider, this.requestListenerCollection);
        // mainLoader is the last provider that getLoader depends on, so every input it names must
        // already be assigned above this line.
        this.mainLoader = LazyProvider.of(new MainLoaderFactory(this.signalCollector, this.requestInfo,
                this.scheduledLoaders, this.allSettings, this.adLoader, this.clientListenerSetting, this.emptyInstance,
                this.deviceEvents, this.renderer, wsHandlerProvider, this.composite, this.defaultsExtra, 1));

        // From here on, the event groups pair ManagerFactory or EventFactory instances; each
        // EventFactory built on contextFilter gets a different trailing integer.
        this.clickManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 2);
        this.clickListener = new EventFactory(contextFilter, 0);
        this.clientEventGroup = new GroupFactory(listenerModule, this.clientLoader, 0);
        this.impressionManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 0);
        this.impressionListener = new EventFactory(contextFilter, 8);
        this.clientFlow = new FlowFactory(listenerModule, this.clientLoader, 0);
        this.transactionWork = LazyProvider.of(new JobFactory(this.transactionLoader, wsHandlerProvider, 10));
        this.openManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 6);
        this.openListener = new EventFactory(contextFilter, 4);
        this.clientListenerGroup = new ListenerSetFactory(listenerModule, this.clientLoader, 0);
        this.transactionSource = LazyProvider.of(new ProviderFactory(this.transactionLoader, wsHandlerProvider, 12));
        this.closeManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 7);
        this.closeListener = new EventFactory(contextFilter, 7);
        this.leaveListener = new EventFactory(contextFilter, 13);
        this.rewardListener = new EventFactory(contextFilter, 18);
        this.videoListener = new EventFactory(contextFilter, 16);
        // Same inputs as clientFlow but trailing 1 instead of 0, and wrapped with LazyProvider.
        this.clientFlowProvider = LazyProvider.of(new FlowFactory(listenerModule, this.clientLoader, 1));
        this.transactionLoaderTask = LazyProvider.of(new LoaderFactory(this.transactionLoader, wsHandlerProvider, 14));
        this.queueSignalWork = LazyProvider.of(new TaskFactory(this.queueProvider, wsHandlerProvider,
                this.signalMap, 26));
        this.pauseManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 3);
        this.pauseListener = new EventFactory(contextFilter, 9);
        this.resumeListener = new EventFactory(contextFilter, 1);
        this.rendererJob = LazyProvider.of(new JobFactory(this.rendererProvider, wsHandlerProvider, 19));
        this.appEventManager = new ManagerFactory(managerModule, this.sessionJob, wsHandlerProvider, 5);
        this.appEventListener = new EventFactory(contextFilter, 15);
        // Two e calls, matching builder(0, 2), give the set that appEventSetting wraps.
        com.google.android.gms.internal.ads.ph appEventBuilder = ListProvider.builder(0, 2);
        appEventBuilder.e(this.appEventManager);
        appEventBuilder.e(this.appEventListener);
        this.appEventListeners = appEventBuilder.h();
        this.appEventSetting = LazyProvider.of(new SettingFactory(this.appEventListeners, 27));
        this.swipeListener = new EventFactory(contextFilter, 2);
        // KeyFactory and JoinFactory take only contextFilter, unlike the EventFactory instances
        // around them.
        this.keyListener = new KeyFactory(contextFilter);
        this.scrollListener = new EventFactory(contextFilter, 6);
        this.joinListener = new JoinFactory(contextFilter);
        this.stateListener = new EventFactory(contextFilter, 10);
        this.pollerJob = new JobFactory(this.pollerTask, wsHandlerProvider, 15);
        this.errorListener = new EventFactory(contextFilter, 17);
        this.metadataListener = new EventFactory(contextFilter, 11);
        // One e call, matching builder(0, 1). metadataSetting wraps the resulting set.
        com.google.android.gms.internal.ads.ph metadataBuilder = ListProvider.builder(0, 1);
        metadataBuilder.e(this.metadataListener);
        this.metadataListeners = metadataBuilder.h();
        this.metadataSetting = LazyProvider.of(new SettingFactory(this.metadataListeners, 22));
    }

    /**
     * Asks the mainLoader wrapper for its value on each call and casts it. A value of any other
     * type would throw ClassCastException here.
     */
    @Override
    public final AdLoaderHandle getLoader() {
        return (AdLoaderHandle) this.mainLoader.get();
    }

    /**
     * Casts the value of the eventHub wrapper; like getLoader, it relies on the provider yielding
     * the declared type.
     */
    @Override
    public final EventHub getEventHub() {
        return (EventHub) this.eventHub.get();
    }

    /**
     * Builds a new AdRequestComponent on every call. It passes the SignalComponent and this graph
     * through self, together with the caller's request, options and dispatch holder.
     */
    @Override
    public final AdRequestScope createRequestScope(com.google.android.gms.internal.ads.xl request,
            com.google.android.gms.internal.ads.fk options, DispatchHolder dispatchHolder) {
        return new AdRequestComponent(this.appModule, this.self, request, options, dispatchHolder);
    }

    /**
     * Same pattern for format requests: a new FormatRequestComponent per call, given the
     * SignalComponent, this graph and the caller's formatModule.
     */
    @Override
    public final FormatRequestScope createFormatRequestScope(com.google.android.gms.internal.ads.xl request,
            com.google.android.gms.internal.ads.fk options, FormatModule formatModule) {
        return new FormatRequestComponent(this.appModule, this.self, request, options, formatModule);
    }
}
