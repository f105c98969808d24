/*
 * Wires, in one constructor, a fixed graph of DataSource providers for a single ad request, then
 * exposes three entry points: the load task, the event emitter, and a factory for child session
 * components. Most providers are built from a few shared inputs: the background executor,
 * settingsReader, requestHub, adRequestBuilder and pipelineRunner. Many are wrapped in
 * CachedProvider. List providers gather interceptors, signal sources and listener groups, while
 * string-keyed maps register message handlers and renderers by name. Every field is final and
 * public, and each must be assigned before a later factory is given it, so the order of statements
 * in the constructor is the dependency order.
 */
package ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Request-scoped component that wires the providers used to load and render one ad.
 */
public final class AdRequestComponent extends AdRequestComponentBase {
    public final AdRequestComponent self = this;
    /**
     * The parent application-level component. The constructor pulls most shared inputs from its
     * fields (contextProvider, filterProvider, looperProvider, clientProvider and others) and from
     * static AppAdComponent accessors, and createSession passes it on unchanged.
     */
    public final AppAdComponent getAdController;
    /**
     * Read by the EventEmitterFactory, by AdapterConfigFactory, by ConfigListenerSource, by
     * OverlayListenerFactory and by all seventeen ConfigListenerFactory instances, each of which
     * has a different trailing integer.
     */
    public final AdConfigModule adModule;
    /**
     * The first provider built. The adLoader below and requestDispatcher both read it, so it must
     * stay ahead of them.
     */
    public final DataSource signalLoader;
    public final DataSource adLoader;
    public final DataSource timeSource;
    public final DataSource executorFactory;
    public final DataSource requestRunner;
    public final DataSource opOptions;
    public final DataSource responseParser;
    public final DataSource responseMapper;
    /**
     * Unwrapped SettingsFactory over the settingsSource argument. It is the most widely shared
     * input, reused by request building, bundles, signals, adapters and the load task.
     */
    public final DataSource settingsReader;
    public final DataSource idGenerator;
    /**
     * Cached request builder that feeds adRequestSender, requestPipeline, requestDispatcher and
     * adRequest. Any change to its inputs reaches all four paths.
     */
    public final DataSource adRequestBuilder;
    public final DataSource adRequestSender;
    public final DataSource sessionStore;
    public final DataSource sessionManager;
    public final DataSource resultHandler;
    public final DataSource eventRecorder;
    public final DataSource eventLogger;
    public final DataSource impressionTracker;
    public final DataSource viewabilityChecker;
    public final DataSource viewabilityObserver;
    public final DataSource signalsSupplier;
    public final DataSource rendererSupplier;
    public final DataSource providerMap;
    public final DataSource adLoaderFactory;
    public final DataSource loaderBinding;
    public final DataSource interceptorList;
    public final DataSource requestPipeline;
    public final DataSource extraInterceptorList;
    public final DataSource listenerChain;
    public final DataSource dispatchPipeline;
    public final DataSource reporter;
    public final DataSource configSupplier;
    public final DataSource contextFactory;
    public final DataSource contextHolder;
    public final DataSource sessionContext;
    public final DataSource sessionFactory;
    public final DataSource sessionProvider;
    public final DataSource pipelineList;
    public final DataSource pipelineFactory;
    /**
     * Cached runner over the background executor, the scheduled executor and the pipeline list.
     * queueRunner, adPipeline, three of the renderers, adRequestProvider2 and loadTask all take it
     * as an input.
     */
    public final DataSource pipelineRunner;
    /**
     * Cached provider built from settingsSource and the app context. Signals, renderers, the
     * version and DMA factories, requestIdSource and the HTTP client all take it as an input.
     */
    public final DataSource requestHub;
    public final DataSource contextWrapper;
    public final DataSource contextBinding;
    public final DataSource queueRunner;
    public final DataSource bundleBuilder;
    public final DataSource bundleProvider;
    public final DataSource bundleSource;
    public final DataSource requestDispatcher;
    public final DataSource messageHandler;
    public final DataSource messageRouter;
    public final DataSource timeoutList;
    public final DataSource adapterChain;
    public final DataSource errorMapper;
    public final DataSource errorProvider;
    public final DataSource fallbackProvider;
    public final DataSource timerFactory;
    public final DataSource timerProvider;
    public final DataSource loggerProvider;
    public final DataSource schedulerProvider;
    public final DataSource keyProvider;
    public final DataSource storageProvider;
    public final DataSource storageWriter;
    public final DataSource tokenProvider;
    public final DataSource tokenWrapper;
    public final DataSource cacheProvider;
    public final DataSource cacheWriter;
    public final DataSource backgroundSignal;
    public final DataSource storageSignal;
    public final DataSource connectionProvider;
    public final DataSource networkProvider;
    public final DataSource headerProvider;
    public final DataSource deviceSignal;
    public final DataSource renderPipeline;
    public final DataSource renderTracker;
    public final DataSource flagsProvider;
    public final DataSource flagsHolder;
    public final DataSource lock;
    public final DataSource urlBuilder;
    public final DataSource urlProvider;
    public final DataSource httpClient;
    public final DataSource jsonParser;
    public final DataSource encodingProvider;
    public final DataSource responseDecoder;
    public final DataSource responseCache;
    /**
     * Despite its name, this field holds the 34-entry list of signal providers assembled near the
     * end of the constructor. It is read only by eventFactory.
     */
    public final DataSource interceptorChain;
    /**
     * Cached SharedStateFactory over the parent's sharedStateSource. eventFactory, adRequest,
     * signalSource, adRequestProvider2 and adapterListener all read it.
     */
    public final DataSource interceptorChainFactory;
    public final DataSource eventFactory;
    public final DataSource adPipeline;
    public final DataSource sessionRequest;
    public final DataSource sessionRequestBinding;
    public final DataSource sessionRequestListener;
    public final DataSource listenerSet;
    public final DataSource eventEmitter;
    public final DataSource adRequest;
    public final DataSource measurementNpaHandler;
    public final DataSource measurementHandlers;
    public final DataSource cookieHandler;
    public final DataSource renderInBrowserHandler;
    public final DataSource contentUrlOptOutHandler;
    public final DataSource verticalOptOutHandler;
    public final DataSource consentConfigHandler;
    public final DataSource inspectorGestureHandler;
    public final DataSource testModeHandler;
    public final DataSource policyViolationHandler;
    public final DataSource handlerMap;
    public final DataSource handlerRegistry;
    public final DataSource pageInfoProvider;
    public final DataSource idProvider;
    public final DataSource adapterConfig;
    public final DataSource lock3;
    public final DataSource getGlobals;
    public final DataSource nonPersonalization;
    /**
     * Holds NodeModule.of(self), a provider around this component itself. Despite its name it
     * carries no time source, and five factories receive it.
     */
    public final DataSource clock;
    public final DataSource versionChecker;
    public final DataSource versionCodec;
    public final DataSource rtbInterstitialRenderer;
    public final DataSource serviceProvider;
    public final DataSource thirdPartyRenderer;
    public final DataSource signalSource;
    public final DataSource signalMapper;
    public final DataSource rendererState;
    public final DataSource firstPartyRenderer;
    public final DataSource fkHolder;
    public final DataSource dmaWriter;
    public final DataSource wetaRequest;
    public final DataSource wetaUtils;
    public final DataSource intentFactory;
    public final DataSource moduleAdapter;
    public final DataSource configListener;
    public final DataSource overlayHandler;
    public final DataSource map;
    public final DataSource rendererProvider;
    public final DataSource adRequestProvider2;
    public final DataSource bundleFactory;
    public final DataSource bundleWriter;
    public final DataSource plus;
    public final DataSource listenerPool;
    public final DataSource sessionContextBuilder;
    public final DataSource bundleReader;
    public final DataSource adapterLoader;
    public final DataSource adapterRequest;
    public final DataSource requestIdSource;
    public final DataSource adapterCallback;
    public final DataSource adapterListener;
    public final DataSource adapterListeners;
    public final DataSource bundleEventSource;
    public final DataSource parsedResponseListener;
    public final DataSource loadedAdSource;
    public final DataSource loadedAdListener;
    public final DataSource resultListener;
    public final DataSource privacyListener;
    public final DataSource configEventListener;
    public final DataSource viewabilityListener;
    public final DataSource adapterInfo;
    public final DataSource adapterInfoListener;
    public final DataSource loadListeners;
    public final DataSource loadListenerDispatcher;
    public final DataSource adapterDispatcher;
    /**
     * Cached root of the load path. The loadTask() method unwraps it.
     */
    public final DataSource loadTask;
    public final DataSource clickListener;
    public final DataSource clickConfigListener;
    public final DataSource closeBundleSource;
    public final DataSource closeListener;
    public final DataSource closeConfigListener;
    public final DataSource leftApplicationState;
    public final DataSource leftApplicationListener;
    public final DataSource openBundleSource;
    public final DataSource openResponseListener;
    public final DataSource openListener;
    public final DataSource openConfigListener;
    public final DataSource rewardConfigListener;
    public final DataSource impressionBundleSource;
    public final DataSource impressionResponseListener;
    public final DataSource impressionListener;
    public final DataSource impressionConfigListener;
    public final DataSource appEventConfigListener;
    public final DataSource metadataConfigListener;
    public final DataSource loadedBundleSource;
    public final DataSource loadedResponseListener;
    public final DataSource loadedResultListener;
    public final DataSource loadedListener;
    public final DataSource loadedConfigListener;
    public final DataSource paidEventConfigListener;
    public final DataSource failureSessionListener;
    public final DataSource failureListener;
    public final DataSource failureConfigListener;
    public final DataSource failureListeners;
    public final DataSource failureDispatcher;
    public final DataSource videoConfigListener;
    public final DataSource overlayConfigListener;
    public final DataSource visibilityConfigListener;
    public final DataSource rewardedConfigListener;
    public final DataSource rewardedListeners;
    public final DataSource rewardedDispatcher;
    public final DataSource recordingConfigListener;
    public final DataSource positionConfigListener;

    /**
     * Builds the providers in stages: client and request configuration, then session and pipeline
     * wiring, then the 34 signal sources, then message handlers, renderers and adapter loading,
     * then the load task, and finally one set of listeners per ad event. The constructor itself
     * calls get() on none of them, so building the component creates no ad objects. Nullable
     * arguments such as versionOp and encMod are wrapped with NodeModule.nullable rather than
     * checked here.
     */
    public AdRequestComponent(AppAdComponent getAdController, com.google.android.gms.internal.ads.fw versionProvider, com.google.android.gms.internal.ads.fw clockProvider,
            com.google.android.gms.internal.ads.iw attrProvider, com.bumptech.glide.manager.b_2 privacyModeProvider, AdConfigModule adModule, RequestSettingsModule settingsSource,
            com.google.android.gms.internal.ads.fk contextProvider, RequestPolicy params, RequestOptions versionOp, com.google.android.gms.internal.ads.fl encMod) {
        this.getAdController = getAdController;
        this.adModule = adModule;
        // Reads the parent's context and filter providers. Because the guard on the next line
        // wraps it only when it is not already a CachedProvider, a provider is never wrapped
        // twice.
        DataSource source = new ClientInfoFactory(getAdController.contextProvider, getAdController.filterProvider, 1);
        Object unset = CachedProvider.UNSET;
        // Wrap in a caching provider unless it already is one.
        signalLoader = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // Pairs the constructor's clockProvider with the cached signalLoader and is left
        // unwrapped. listenerSet later lists it first among its five listeners.
        adLoader = new ScopedProviderFactory(clockProvider, signalLoader);
        timeSource = new ContextScopedFactory(getAdController.contextProvider);
        // Module singletons still pass through the same instanceof guard, because whether INSTANCE
        // is already a CachedProvider is decided by the module and not here.
        source = DefaultExecutorModule.INSTANCE;
        executorFactory = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        ClockFactory clockFactory = ClockModule.INSTANCE;
        source = new RequestConfigFactory(getAdController.contextProvider, timeSource, getAdController.looperProvider, clockFactory, executorFactory, 5);
        requestRunner = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        opOptions = NodeModule.nullable(versionOp);
        // responseParser stacks on requestRunner and opOptions. It is later combined with
        // background by five listeners: bundleWriter (11), parsedResponseListener (13),
        // openResponseListener (12), impressionResponseListener (10) and loadedResponseListener
        // (14).
        source = new PairedFactory(requestRunner, opOptions, 15);
        responseParser = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // The background executor is passed straight into dozens of factories below without a
        // cache wrapper. Reassigning it here changes the executor for nearly the whole graph.
        ExecutorFactory background = BackgroundExecutorModule.INSTANCE;
        source = new PairedFactory(responseParser, background, 13);
        responseMapper = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        settingsReader = new SettingsFactory(settingsSource);
        source = IdGeneratorModule.INSTANCE;
        idGenerator = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // One timeout singleton is shared by adRequestBuilder, timeoutList, renderPipeline,
        // urlBuilder, httpClient and adRequest.
        TimeoutFactory timeout = TimeoutModule.INSTANCE;
        source = new RequestConfigFactory(getAdController.appInfoProvider, getAdController.filterProvider, settingsReader, idGenerator, timeout, 6);
        adRequestBuilder = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new LinkedFactory(adRequestBuilder, getAdController.appInfoProvider, 14);
        adRequestSender = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new SingleSourceFactory(executorFactory, 16);
        sessionStore = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new TripleFactory(sessionStore, getAdController.sessionStoreProvider, getAdController.filterProvider, 2);
        sessionManager = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // Combines the sender, background and sessionManager. The same three inputs are used again
        // by resultListener (24) and loadedResultListener (26), while this instance uses 25.
        source = new CombinedFactory(adRequestSender, background, sessionManager, 25);
        resultHandler = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // eventRecorder joins the parent's event sink and ad id. Nine ListenerFactory instances
        // share it with privacyModeProvider and background, using the trailing integers 0 through
        // 8, each exactly once.
        source = new JoinedFactory(getAdController.eventSinkProvider, getAdController.adIdProvider, 14);
        eventRecorder = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        eventLogger = new ListenerFactory(privacyModeProvider, eventRecorder, background, 1);
        impressionTracker = new ConfigListenerFactory(adModule, 5);
        source = new CombinedFactory(getAdController.preferencesProvider, settingsReader, idGenerator, 29);
        viewabilityChecker = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        viewabilityObserver = new LinkedFactory(viewabilityChecker, background, 16);
        source = SignalsModule.INSTANCE;
        signalsSupplier = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = RendererModule.INSTANCE;
        rendererSupplier = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        int mapMarker = MapProvider.MARKER;
        // Insertion-ordered map of two keyed providers. adLoaderFactory combines it with
        // requestRunner, and loaderBinding adds background on top.
        LinkedHashMap keyedProviders = new LinkedHashMap<>(androidx.activity.m_2.k(2));
        keyedProviders.put(com.google.android.gms.internal.ads.nm.SIGNALS, signalsSupplier);
        keyedProviders.put(com.google.android.gms.internal.ads.nm.RENDERER, rendererSupplier);
        providerMap = new MapProvider(keyedProviders);
        adLoaderFactory = new KeyedProviderFactory(requestRunner, providerMap);
        source = new JoinedFactory(background, adLoaderFactory, 12);
        loaderBinding = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        int listMarker = ListProvider.MARKER;
        // Capacity 2 matches the two interceptor singletons. The companion list passed as
        // ListProvider's second argument is empty here, as it is for extraInterceptorList and
        // timeoutList.
        ArrayList interceptors = new ArrayList<>(2);
        List noInterceptorCollections = Collections.emptyList();
        interceptors.add(PrimaryInterceptorModule.INSTANCE);
        interceptors.add(SecondaryInterceptorModule.INSTANCE);
        interceptorList = new ListProvider(interceptors, noInterceptorCollections);
        source = new CombinedFactory(adRequestBuilder, interceptorList, getAdController.clientProvider, 28);
        requestPipeline = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        ArrayList extraInterceptors = new ArrayList<>(1);
        List noExtraCollections = Collections.emptyList();
        extraInterceptors.add(ExtraInterceptorModule.INSTANCE);
        extraInterceptorList = new ListProvider(extraInterceptors, noExtraCollections);
        source = new PairedFactory(extraInterceptorList, sessionStore, 20);
        listenerChain = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new CombinedFactory(requestPipeline, background, listenerChain, 27);
        dispatchPipeline = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        reporter = new ListenerFactory(privacyModeProvider, eventRecorder, background, 8);
        source = SessionConfigModule.INSTANCE;
        configSupplier = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // Four-step chain in which each factory wraps the previous one: context, device info with
        // sdkProvider, handler info, then session info with configSupplier. sessionRequest later
        // reuses contextHolder and configSupplier directly.
        contextFactory = new ContextInfoFactory(getAdController.contextProvider);
        contextHolder = new DeviceInfoFactory(contextFactory, getAdController.sdkProvider);
        sessionContext = new HandlerInfoFactory(contextHolder, getAdController.handlerProvider);
        sessionFactory = new SessionInfoFactory(configSupplier, sessionContext);
        source = new PairedFactory(sessionFactory, background, 21);
        sessionProvider = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // The adds are interleaved but each list keeps its own order. pipelines ends as
        // [dispatchPipeline, sessionProvider] and pipelineCollections as [loaderBinding,
        // reporter].
        List pipelines = new ArrayList<>(2);
        List pipelineCollections = new ArrayList<>(2);
        pipelineCollections.add(loaderBinding);
        pipelines.add(dispatchPipeline);
        pipelineCollections.add(reporter);
        pipelines.add(sessionProvider);
        pipelineList = new ListProvider(pipelines, pipelineCollections);
        pipelineFactory = new PipelineFactory(pipelineList);
        // Every provider fed into this runner must already exist. dispatchPipeline,
        // sessionProvider, loaderBinding and reporter are all reached through pipelineFactory.
        source = new TripleFactory(background, getAdController.scheduledExecutor, pipelineFactory, 17);
        pipelineRunner = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // requestHub is built from settingsSource and the app context. contextWrapper wraps it,
        // contextBinding pairs the two, and queueRunner links it to pipelineRunner.
        source = new ScopedProviderFactory(settingsSource, getAdController.contextProvider);
        requestHub = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        contextWrapper = new RequestWrapperFactory(requestHub);
        source = new PairedFactory(requestHub, contextWrapper, 19);
        contextBinding = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new LinkedFactory(pipelineRunner, requestHub, 17);
        queueRunner = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new CombinedFactory(getAdController.clientProvider, getAdController.filterProvider, settingsReader, 10);
        bundleBuilder = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new PairedFactory(getAdController.clientProvider, bundleBuilder, 2);
        bundleProvider = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        bundleSource = new BundleSourceFactory(settingsSource, bundleProvider);
        requestDispatcher = new DispatcherFactory(bundleSource, getAdController.cookieProvider, bundleProvider, signalLoader, settingsReader, adRequestBuilder, 3);
        messageHandler = new QuadFactory(getAdController.keyProvider2, settingsReader, getAdController.contextProvider, getAdController.encoderProvider, 21);
        messageRouter = new JoinedFactory(getAdController.clientProvider, settingsReader, 20);
        // A one-element list holding the shared timeout. adapterChain and fallbackProvider receive
        // it as a list rather than as the bare singleton.
        List timeouts = new ArrayList<>(1);
        List noTimeoutCollections = Collections.emptyList();
        timeouts.add(timeout);
        timeoutList = new ListProvider(timeouts, noTimeoutCollections);
        adapterChain = new TripleFactory(background, getAdController.contextProvider, timeoutList, 10);
        errorMapper = new QuadFactory(background, getAdController.valueSource, getAdController.eventProvider, getAdController.listenerProvider, 22);
        errorProvider = new LinkedFactory(requestHub, background, 22);
        fallbackProvider = new SingleSourceFactory(timeoutList, 22);
        timerFactory = new TimerFactory(settingsSource);
        timerProvider = new JoinedFactory(background, timerFactory, 23);
        loggerProvider = new PairedFactory(getAdController.contextProvider, background, 25);
        schedulerProvider = new LinkedFactory(contextWrapper, contextBinding, 24);
        keyProvider = new SingleSourceFactory(opOptions, 27);
        storageProvider = new QuadFactory(background, settingsReader, getAdController.looperProvider, getAdController.filterProvider, 23);
        storageWriter = new PairedFactory(background, getAdController.contextProvider, 24);
        source = new TripleFactory(getAdController.tokenProvider, getAdController.contextProvider, background, 1);
        tokenProvider = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        tokenWrapper = new PairedFactory(tokenProvider, background, 23);
        cacheProvider = new TripleFactory(background, getAdController.contextProvider, getAdController.looperProvider, 12);
        cacheWriter = new PairedFactory(background, getAdController.contextProvider, 28);
        backgroundSignal = new SingleSourceFactory(background, 26);
        storageSignal = new TripleFactory(getAdController.diskCacheProvider, background, getAdController.contextProvider, 11);
        connectionProvider = new SingleSourceFactory(background, 25);
        networkProvider = new LinkedFactory(background, getAdController.outputProvider, 23);
        headerProvider = new LinkedFactory(background, getAdController.encoderProvider, 20);
        source = new SingleSourceFactory(getAdController.valueSource, 18);
        deviceSignal = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        renderPipeline = new RenderPipelineFactory(background, getAdController.scheduledExecutor, timeout, getAdController.extraProvider, requestHub, settingsReader, deviceSignal, getAdController.valueSource, 1);
        renderTracker = new PairedFactory(background, getAdController.contextProvider, 27);
        // encMod may be null. flagsHolder wraps the resulting provider for inclusion in the signal
        // list.
        flagsProvider = NodeModule.nullable(encMod);
        flagsHolder = new SingleSourceFactory(flagsProvider, 23);
        lock = new JoinedFactory(executorFactory, idGenerator, 24);
        urlBuilder = new QuadFactory(background, getAdController.scriptProvider, settingsReader, timeout, 25);
        urlProvider = new PairedFactory(background, getAdController.preferencesProvider, 26);
        httpClient = new DispatcherFactory(background, getAdController.scheduledExecutor, timeout, requestHub, settingsReader, getAdController.adIdProvider, 4);
        jsonParser = new JoinedFactory(background, settingsReader, 22);
        encodingProvider = new QuadFactory(getAdController.contextProvider, getAdController.encoderProvider, getAdController.scheduledExecutor, background, 24);
        responseDecoder = new TripleFactory(background, settingsReader, getAdController.deviceProvider, 9);
        responseCache = new SingleSourceFactory(getAdController.contextProvider, 21);
        // Capacity 34 matches the 34 adds below. Two entries come straight from the parent
        // component, keyProvider2 at position 16 and nativeProvider at position 18, and all the
        // others are built above.
        List signals = new ArrayList<>(34);
        List noSignalCollections = Collections.emptyList();
        signals.add(requestDispatcher);
        signals.add(messageHandler);
        signals.add(messageRouter);
        signals.add(adapterChain);
        signals.add(errorMapper);
        signals.add(errorProvider);
        signals.add(fallbackProvider);
        signals.add(timerProvider);
        signals.add(loggerProvider);
        signals.add(schedulerProvider);
        signals.add(keyProvider);
        signals.add(storageProvider);
        signals.add(storageWriter);
        signals.add(tokenWrapper);
        signals.add(cacheProvider);
        signals.add(this.getAdController.keyProvider2);
        signals.add(cacheWriter);
        signals.add(this.getAdController.nativeProvider);
        signals.add(backgroundSignal);
        signals.add(storageSignal);
        signals.add(connectionProvider);
        signals.add(networkProvider);
        signals.add(headerProvider);
        signals.add(renderPipeline);
        signals.add(renderTracker);
        signals.add(flagsHolder);
        signals.add(lock);
        signals.add(urlBuilder);
        signals.add(urlProvider);
        signals.add(httpClient);
        signals.add(jsonParser);
        signals.add(encodingProvider);
        signals.add(responseDecoder);
        signals.add(responseCache);
        interceptorChain = new ListProvider(signals, noSignalCollections);
        source = new SharedStateFactory(this.getAdController.sharedStateSource, 4);
        interceptorChainFactory = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // Joins the 34 signal sources, the shared-state provider and the parent's
        // experimentProvider. adPipeline is its only consumer here.
        eventFactory = new SignalCollectorFactory(getAdController.contextProvider, background, interceptorChain, interceptorChainFactory, getAdController.experimentProvider);
        ResponseParser parser = ParserModule.INSTANCE;
        // adPipeline takes ten providers, with ParserModule's singleton as the parser. Both
        // sessionRequest and loadTask read it.
        adPipeline = new RequestBuilderFactory(pipelineRunner, getAdController.looperProvider, contextWrapper, timeSource, parser, contextBinding, queueRunner, getAdController.handlerProvider, executorFactory, eventFactory);
        sessionRequest = new SessionRequestFactory(getAdController.contextProvider, adPipeline, configSupplier, contextHolder, getAdController.handlerProvider);
        source = new LinkedFactory(sessionRequest, getAdController.handlerProvider, 19);
        sessionRequestBinding = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        source = new LinkedFactory(sessionRequestBinding, background, 18);
        sessionRequestListener = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // Listeners hold [adLoader, responseMapper, resultHandler, viewabilityObserver,
        // sessionRequestListener] and the collections hold [eventLogger, impressionTracker].
        // Several are read through this., which the compiler does not check for definite
        // assignment, so moving these lines above their assignments would pass null silently
        // instead of failing to compile.
        List listeners = new ArrayList<>(5);
        List listenerCollections = new ArrayList<>(2);
        listeners.add(this.adLoader);
        listeners.add(responseMapper);
        listeners.add(this.resultHandler);
        listenerCollections.add(eventLogger);
        listenerCollections.add(this.impressionTracker);
        listeners.add(this.viewabilityObserver);
        listeners.add(sessionRequestListener);
        listenerSet = new ListProvider(listeners, listenerCollections);
        // eventEmitter combines adModule with listenerSet and is cached. The eventEmitter() method
        // unwraps this provider.
        source = new EventEmitterFactory(adModule, listenerSet);
        eventEmitter = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        // adRequest is built from app-level ids, context and looper, plus the settings,
        // background, timeout, shared-state and request-builder providers. loadTask receives it as
        // its first argument.
        adRequest = new AdRequestFactory(getAdController.adIdProvider, getAdController.contextProvider, getAdController.looperProvider, this.settingsReader, background, timeout, interceptorChainFactory, adRequestBuilder);
        measurementNpaHandler = new IndexedFactory(getAdController.npaProvider, 8);
        // A single-entry map. The entry is put through a cast on the builder's entries field
        // rather than through the builder's put.
        MapProviderBuilder npaHandlers = new MapProviderBuilder(1);
        ((LinkedHashMap) npaHandlers.entries).put("setAppMeasurementNPA", measurementNpaHandler);
        measurementHandlers = npaHandlers.build();
        cookieHandler = new IndexedFactory(requestHub, 9);
        renderInBrowserHandler = new IndexedFactory(getAdController.outputProvider, 7);
        source = new IndexedFactory(getAdController.handlerProvider, 2);
        contentUrlOptOutHandler = !(source instanceof CachedProvider) ? new CachedProvider(source) : source;
        verticalOptOutHandler = new IndexedFactory(getAdController.handlerProvider, 3);
        consentConfigHandler = new IndexedFactory(getAdController.contextProvider, 6);
        this.inspectorGestureHandler = new IndexedFactory(getAdController.preferencesProvider, 4);
        this.testModeHandler = new IndexedFactory(getAdController.preferencesProvider, 10);
        this.policyViolationHandler = new IndexedFactory(getAdController.preferencesProvider, 5);
        MapProviderBuilder gmsgHandlers = new MapProviderBuilder(8);
        ((LinkedHashMap) gmsgHandlers.entries).put("setCookie", cookieHandler);
        gmsgHandlers.put("setRenderInBrowser", renderInBrowserHandler);
        gmsgHandlers.put("contentUrlOptedOutSetting", contentUrlOptOutHandler);
        gmsgHandlers.put("contentVerticalOptedOutSetting", verticalOptOutHandler);
        gmsgHandlers.put("setAppMeasurementConsentConfig", consentConfigHandler);
        gmsgHandlers.put("setInspectorGesture", this.inspectorGestureHandler);
        gmsgHandlers.put("setTestMode", this.testModeHandler);
        gmsgHandlers.put("setPolicyViolations", this.policyViolationHandler);
        handlerMap = gmsgHandlers.build();
        // handlerRegistry joins the one-entry measurement map with the eight-entry handler map and
        // is handed to loadTask.
        handlerRegistry = new HandlerRegistryFactory(measurementHandlers, handlerMap);
        pageInfoProvider = new PageInfoFactory(getAdController.sessionProvider, getAdController.userAgentProvider, AppAdComponent.deviceInfo(getAdController), AppAdComponent.networkInfo(getAdController));
        // idProvider wraps idGenerator with trailing 17. adapterConfig, adRequestProvider2 and
        // loadTask all share it.
        idProvider = CachedProvider.of(new SingleSourceFactory(idGenerator, 17));
        adapterConfig = CachedProvider.of(new AdapterConfigFactory(adModule, AppAdComponent.adapterRegistry(getAdController), pageInfoProvider, idProvider, AppAdComponent.mediationConfig(getAdController)));
        this.lock3 = new SettingsExtraFactory(settingsSource);
        this.getGlobals = CachedProvider.of(GlobalsModule.INSTANCE);
        nonPersonalization = CachedProvider.of(new AdapterLoaderFactory(adapterConfig, AppAdComponent.clockSource(getAdController), bundleSource, AppAdComponent.requestSigner(getAdController), requestHub, this.lock3, this.getGlobals, AppAdComponent.adapterRegistry(getAdController), AppAdComponent.eventTracker(getAdController), 2));
        // self is already set by its field initializer, so this never wraps null. versionChecker,
        // serviceProvider, firstPartyRenderer, dmaWriter and wetaUtils all receive it.
        this.clock = NodeModule.of(this.self);
        versionChecker = new VersionCheckFactory(requestHub, this.clock);
        versionCodec = new VersionCodecFactory(deviceSignal);
        this.rtbInterstitialRenderer = new QuadFactory(pipelineRunner, AppAdComponent.rendererContext(getAdController), versionChecker, versionCodec, 7);
        serviceProvider = new QuadFactory(requestHub, AppAdComponent.clockSource(getAdController), this.clock, background, 16);
        this.thirdPartyRenderer = new ThirdPartyRendererFactory(pipelineRunner, AppAdComponent.rendererContext(getAdController), AppAdComponent.thirdPartyConfig(getAdController), serviceProvider);
        signalSource = CachedProvider.of(new QuadFactory(AppAdComponent.sharedExecutor(getAdController), AppAdComponent.stateStore(getAdController), AppAdComponent.workerExecutor(getAdController), interceptorChainFactory, 0));
        this.signalMapper = new IndexedFactory(AppAdComponent.firstPartyConfig(getAdController), 16);
        TimeoutFactory defaultTimeout = DefaultTimeoutModule.INSTANCE;
        // rendererState uses DefaultTimeoutModule's singleton instead of the shared timeout, and
        // stacks signalSource and signalMapper underneath the first-party renderer.
        rendererState = CachedProvider.of(new RenderPipelineFactory(defaultTimeout, requestHub, AppAdComponent.eventTracker(getAdController), signalSource, AppAdComponent.clockSource(getAdController), AppAdComponent.firstPartyCache(getAdController), requestRunner, this.signalMapper, 0));
        this.firstPartyRenderer = new FirstPartyRendererFactory(requestHub, AppAdComponent.clockSource(getAdController), this.settingsReader, AppAdComponent.webViewFactory(getAdController), this.clock, rendererState, FirstPartyModule.INSTANCE, 2);
        this.fkHolder = new AdapterHolderFactory(contextProvider);
        dmaWriter = new DmaWriterFactory(requestHub, this.clock);
        wetaRequest = new QuadFactory(pipelineRunner, AppAdComponent.rendererContext(getAdController), this.fkHolder, dmaWriter, 19);
        wetaUtils = new QuadFactory(requestHub, AppAdComponent.webViewFactory(getAdController), this.clock, AppAdComponent.customTabsSupport(getAdController), 15);
        intentFactory = new IntentSourceFactory(settingsSource);
        moduleAdapter = new AdapterModuleFactory(contextProvider);
        configListener = new ConfigListenerSource(adModule);
        overlayHandler = new QuadFactory(AppAdComponent.overlayContext(getAdController), intentFactory, moduleAdapter, configListener, 18);
        // Capacity 6 matches the six renderer names. This map, built from these string keys, is
        // the only renderer map passed on, to rendererProvider, so renaming a key changes the name
        // under which that renderer is registered.
        MapProviderBuilder renderers = MapProvider.builder(6);
        renderers.put("RtbRendererInterstitial", this.rtbInterstitialRenderer);
        renderers.put("ThirdPartyRenderer", this.thirdPartyRenderer);
        renderers.put("FirstPartyRenderer", this.firstPartyRenderer);
        renderers.put("CustomRenderer", wetaRequest);
        renderers.put("CustomTabsRenderer", wetaUtils);
        renderers.put("RecursiveRenderer", overlayHandler);
        map = renderers.build();
        rendererProvider = CachedProvider.of(new IndexedFactory(map, 14));
        // Joins the renderer map with adapterConfig, eventEmitter, nonPersonalization, mediation
        // config, the state store and the shared-state provider. loadTask receives it as
        // adRequestProvider2.
        adRequestProvider2 = new RendererDispatchFactory(AppAdComponent.sharedExecutor(getAdController), pipelineRunner, adapterConfig, eventEmitter, nonPersonalization, AppAdComponent.mediationConfig(getAdController), rendererProvider, background, AppAdComponent.stateStore(getAdController), idProvider, interceptorChainFactory);
        bundleFactory = new BundleEventFactory(versionProvider, bundleProvider, 1);
        bundleWriter = CachedProvider.of(new JoinedFactory(this.responseParser, background, 11));
        // The builder's two arguments match the calls below: two f calls and no e calls.
        com.google.android.gms.internal.ads.ph bundleSetBuilder = ListProvider.builder(2, 0);
        bundleSetBuilder.f(bundleFactory);
        bundleSetBuilder.f(bundleWriter);
        plus = bundleSetBuilder.h();
        listenerPool = CachedProvider.of(new IndexedFactory(plus, 28));
        // A wrapper around a literal null, passed to loadTask in the session-context position.
        sessionContextBuilder = NodeModule.nullable(null);
        bundleReader = new BundleReaderFactory(AppAdComponent.sharedExecutor(getAdController));
        adapterLoader = new AdapterLoaderFactory(AppAdComponent.sharedExecutor(getAdController), AppAdComponent.webViewFactory(getAdController), background, MainExecutorModule.INSTANCE, AppAdComponent.adapterManager(getAdController), AppAdComponent.adapterTimeout(getAdController), AppAdComponent.adapterCache(getAdController), UiThreadModule.INSTANCE, AppAdComponent.callbackExecutor(getAdController), 1);
        // adapterRequest joins bundleReader and adapterLoader. adapterCallback adds
        // requestIdSource on top of the same adapterLoader.
        adapterRequest = new AdapterRequestFactory(background, bundleReader, adapterLoader);
        requestIdSource = new RequestIdFactory(requestHub);
        adapterCallback = new AdapterCallbackFactory(CallbackModule.INSTANCE, background, requestIdSource, adapterLoader);
        adapterListener = new AdapterListenerFactory(AppAdComponent.sharedExecutor(getAdController), this.settingsReader, adapterCallback, background, AppAdComponent.stateStore(getAdController), configSupplier, interceptorChainFactory, 1);
        // A one-entry collection holding adapterListener. adapterDispatcher then pairs it with
        // background and loadListenerDispatcher.
        CollectionProviderBuilder adapterListenerBuilder = CollectionProvider.builder(1);
        adapterListenerBuilder.add(adapterListener);
        adapterListeners = adapterListenerBuilder.build();
        bundleEventSource = new BundleListenerFactory(versionProvider, bundleProvider, 1);
        parsedResponseListener = CachedProvider.of(new LinkedFactory(this.responseParser, background, 13));
        loadedAdSource = CachedProvider.of(new DispatcherFactory(AppAdComponent.sharedExecutor(getAdController), this.settingsReader, AppAdComponent.clockSource(getAdController), AppAdComponent.consentSource(getAdController), AppAdComponent.privacySource(getAdController), AppAdComponent.callbackExecutor(getAdController), 0));
        loadedAdListener = CachedProvider.of(new LoadedAdListenerFactory(attrProvider, loadedAdSource));
        resultListener = CachedProvider.of(new CombinedFactory(this.adRequestSender, background, this.sessionManager, 24));
        privacyListener = new ListenerFactory(privacyModeProvider, this.eventRecorder, background, 4);
        configEventListener = new ConfigListenerFactory(adModule, 14);
        viewabilityListener = new PairedFactory(this.viewabilityChecker, background, 17);
        this.adapterInfo = new AdapterInfoFactory(AppAdComponent.sharedExecutor(getAdController), AppAdComponent.adapterInfoSource(getAdController));
        this.adapterInfoListener = CachedProvider.of(new JoinedFactory(this.adapterInfo, background, 17));
        // The arguments 6 and 2 equal the counts of f calls (bundleEventSource,
        // parsedResponseListener, loadedAdListener, resultListener, viewabilityListener,
        // adapterInfoListener) and e calls (privacyListener, configEventListener) below.
        com.google.android.gms.internal.ads.ph loadSetBuilder = ListProvider.builder(6, 2);
        loadSetBuilder.f(bundleEventSource);
        loadSetBuilder.f(parsedResponseListener);
        loadSetBuilder.f(loadedAdListener);
        loadSetBuilder.f(resultListener);
        loadSetBuilder.e(privacyListener);
        loadSetBuilder.e(configEventListener);
        loadSetBuilder.f(viewabilityListener);
        loadSetBuilder.f(this.adapterInfoListener);
        loadListeners = loadSetBuilder.h();
        loadListenerDispatcher = new ListenerDispatcherFactory(loadListeners);
        adapterDispatcher = new AdapterDispatcherFactory(adapterListeners, background, loadListenerDispatcher);
        // Twelve providers plus trailing 1, covering request, settings, pipeline, handler
        // registry, renderer dispatch, listener pool, null session context, adapter request,
        // adPipeline, background, adapter dispatch and ids. Every input must be assigned above
        // this line.
        loadTask = CachedProvider.of(new AdLoadTaskFactory(adRequest, this.settingsReader, pipelineRunner, handlerRegistry, adRequestProvider2, listenerPool, sessionContextBuilder, adapterRequest, adPipeline, background, adapterDispatcher, idProvider, 1));
        // An alias of this.eventRecorder, used by the click and close listeners. The other
        // listener groups read the field directly, and both forms refer to the same provider.
        DataSource recorder = this.eventRecorder;
        // From here on, each ad event gets its own set of ListenerFactory, ConfigListenerFactory
        // and bundle-based providers. Apart from the failure and rewarded groups, these providers
        // are not combined further in this constructor and are left as public fields.
        clickListener = new ListenerFactory(privacyModeProvider, recorder, background, 2);
        clickConfigListener = new ConfigListenerFactory(adModule, 0);
        this.closeBundleSource = new BundleListenerFactory(versionProvider, bundleProvider, 0);
        this.closeListener = new ListenerFactory(privacyModeProvider, recorder, background, 0);
        closeConfigListener = new ConfigListenerFactory(adModule, 8);
        // leftApplicationState caches LeftApplicationModule's singleton. leftApplicationListener
        // wraps it with trailing 4.
        leftApplicationState = CachedProvider.of(LeftApplicationModule.INSTANCE);
        leftApplicationListener = new SingleSourceFactory(leftApplicationState, 4);
        openBundleSource = new BundleEventFactory(versionProvider, bundleProvider, 0);
        this.openResponseListener = CachedProvider.of(new LinkedFactory(this.responseParser, background, 12));
        openListener = new ListenerFactory(privacyModeProvider, this.eventRecorder, background, 7);
        openConfigListener = new ConfigListenerFactory(adModule, 7);
        rewardConfigListener = new ConfigListenerFactory(adModule, 13);
        this.impressionBundleSource = new BundleTrackerFactory(versionProvider, bundleProvider, 0);
        impressionResponseListener = CachedProvider.of(new JoinedFactory(this.responseParser, background, 10));
        this.impressionListener = new ListenerFactory(privacyModeProvider, this.eventRecorder, background, 6);
        this.impressionConfigListener = new ConfigListenerFactory(adModule, 4);
        appEventConfigListener = new ConfigListenerFactory(adModule, 18);
        metadataConfigListener = new ConfigListenerFactory(adModule, 16);
        loadedBundleSource = CachedProvider.of(new BundleTrackerFactory(versionProvider, bundleProvider, 1));
        loadedResponseListener = CachedProvider.of(new PairedFactory(this.responseParser, background, 14));
        loadedResultListener = CachedProvider.of(new CombinedFactory(this.adRequestSender, background, this.sessionManager, 26));
        loadedListener = new ListenerFactory(privacyModeProvider, this.eventRecorder, background, 3);
        loadedConfigListener = new ConfigListenerFactory(adModule, 9);
        paidEventConfigListener = new ConfigListenerFactory(adModule, 1);
        failureSessionListener = CachedProvider.of(new JoinedFactory(sessionRequestBinding, background, 19));
        failureListener = new ListenerFactory(privacyModeProvider, this.eventRecorder, background, 5);
        failureConfigListener = new ConfigListenerFactory(adModule, 15);
        // The arguments 0 and 2 equal the two e calls below. failureDispatcher then wraps the
        // built set, cached, with trailing 27.
        com.google.android.gms.internal.ads.ph failureSetBuilder = ListProvider.builder(0, 2);
        failureSetBuilder.e(failureListener);
        failureSetBuilder.e(failureConfigListener);
        failureListeners = failureSetBuilder.h();
        failureDispatcher = CachedProvider.of(new IndexedFactory(failureListeners, 27));
        videoConfigListener = new ConfigListenerFactory(adModule, 2);
        overlayConfigListener = new OverlayListenerFactory(adModule);
        visibilityConfigListener = new ConfigListenerFactory(adModule, 6);
        rewardedConfigListener = new ConfigListenerFactory(adModule, 11);
        // The arguments 0 and 1 equal the single e call. rewardedDispatcher wraps the result,
        // cached, with trailing 22.
        com.google.android.gms.internal.ads.ph rewardedSetBuilder = ListProvider.builder(0, 1);
        rewardedSetBuilder.e(rewardedConfigListener);
        rewardedListeners = rewardedSetBuilder.h();
        rewardedDispatcher = CachedProvider.of(new IndexedFactory(rewardedListeners, 22));
        recordingConfigListener = new ConfigListenerFactory(adModule, 17);
        positionConfigListener = new ConfigListenerFactory(adModule, 3);
    }

    /**
     * Casts whatever the cached loadTask provider yields to AdLoadTask, so that provider must
     * produce one; otherwise the cast throws ClassCastException.
     */
    @Override
    public final AdLoadTask loadTask() {
        return (AdLoadTask) loadTask.get();
    }

    /**
     * Unwraps the eventEmitter provider built from adModule and listenerSet, with the same cast
     * requirement as loadTask().
     */
    @Override
    public final AdEventEmitter eventEmitter() {
        return (AdEventEmitter) eventEmitter.get();
    }

    /**
     * Each call constructs a new AdSessionComponent from the parent component, this component and
     * both arguments, passed through unchanged.
     */
    @Override
    public final SessionComponent createSession(com.google.android.gms.internal.ads.xl params, SessionModule event) {
        return new AdSessionComponent(getAdController, self, params, event);
    }
}
