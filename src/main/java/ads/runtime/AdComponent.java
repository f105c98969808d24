/*
 * Builds, in one constructor, the graph of DataSource objects behind an ad component. Raw inputs
 * from the parent AppComponent, the module arguments and shared INSTANCE singletons are combined
 * through factory sources into intermediate sources, grouped into map, set and collection sources,
 * and finally fed into adService, eventBridge and webViewLoader, which the overriding getters
 * read. Every source sits in a public final field, and each is built only from fields assigned
 * above it, so statement order is dependency order. Shared sources such as cookieStore,
 * contextBinding, clockState and optionsState each feed many consumers. newSession hands the
 * parent and this component to a fresh AdSessionImpl.
 */
package ads.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All state is the final fields set in the constructor, so the field references never change after
 * construction and every accessor only reads from them.
 */
public final class AdComponent extends BaseAdComponent {
    /**
     * Same object as this; it is passed to InstanceSource.of for contextProvider and into each
     * AdSessionImpl that newSession creates.
     */
    public final AdComponent self = this;
    /**
     * Supplies most raw inputs, both through its ...Source fields and through AppComponent static
     * accessors, and is handed on to every new session.
     */
    public final AppComponent parentComponent;
    /**
     * Used to build cookieStore, contextBinding, contextClock, contextInfo and bidderProvider, and
     * read again by getStorage.
     */
    public final AdContextModule appContext;
    /**
     * Passed to every HostModuleFactory, to HostDefaultFactory, DisplayFactory and
     * EventBridgeFactory; getOfflineHost returns its offlineHost field directly.
     */
    public final HostModule hostBinding;
    /**
     * A StorageProvider built straight from appContext and, unlike most sources here, not wrapped
     * in CachedSource; it is an input to adapterConfig, signalsProvider, debugConfig, clockFlags,
     * networkStep, nativeLoader and several other pipeline steps.
     */
    public final DataSource cookieStore;
    /**
     * Returned by getWebViewLoader and also passed to signalsProvider, stepRunner, requestLoader,
     * rendererFactory and nativeLoader, so all of them share this one wrapped source.
     */
    public final DataSource webViewLoader;
    public final DataSource defaultConfig;
    public final DataSource adapterConfig;
    public final DataSource signalsProvider;
    public final DataSource rendererProvider;
    public final DataSource defaultState;
    public final DataSource rendererState;
    public final DataSource signalsDefault;
    public final DataSource rendererDefault;
    /**
     * MapSource with two entries, signalsDefault then rendererDefault, consumed by
     * adRequestProvider.
     */
    public final DataSource signalsMap;
    public final DataSource adRequestProvider;
    public final DataSource adRequestTask;
    public final DataSource interceptorList;
    public final DataSource sessionProvider;
    public final DataSource taskList;
    public final DataSource stateTracker;
    public final DataSource trackedTasks;
    public final DataSource adLoaderProvider;
    public final DataSource measurementProvider;
    public final DataSource managerMeasurement;
    public final DataSource stageRoot;
    public final DataSource baseStage;
    public final DataSource extendedStage;
    public final DataSource refinedStage;
    public final DataSource combinedStage;
    public final DataSource stageTask;
    public final DataSource listenerList;
    public final DataSource listenerDispatcher;
    public final DataSource listenerExecutor;
    public final DataSource npaSetter;
    public final DataSource measurementMap;
    public final DataSource contextBinding;
    public final DataSource cookieSetter;
    public final DataSource renderInBrowserSetter;
    public final DataSource contentUrlOptOutSetting;
    public final DataSource contentVerticalOptOutSetting;
    public final DataSource consentConfigSetter;
    public final DataSource inspectorGestureSetter;
    public final DataSource testModeSetter;
    public final DataSource policyViolationsSetter;
    /**
     * Map source of eight string-keyed setter sources; together with measurementMap it forms
     * measurementHandler.
     */
    public final DataSource consentConfig;
    public final DataSource measurementHandler;
    public final DataSource viewabilityTracker;
    public final DataSource configTracker;
    public final DataSource displayProvider;
    public final DataSource flagBridge;
    public final DataSource cookieSyncProvider;
    public final DataSource requestOptions;
    public final DataSource optionsState;
    public final DataSource optionsTask;
    public final DataSource adapterLink;
    public final DataSource uptimeTracker;
    public final DataSource adapterTask;
    public final DataSource managerTask;
    public final DataSource hostTask;
    public final DataSource debugConfig;
    public final DataSource debugTask;
    public final DataSource contextState;
    public final DataSource contextStateLink;
    public final DataSource listenerContext;
    public final DataSource clockFlags;
    public final DataSource clockState;
    public final DataSource contextClock;
    public final DataSource networkStep;
    public final DataSource deviceStep;
    public final DataSource clockStep;
    public final DataSource sharedSet;
    public final DataSource contextStep;
    public final DataSource hardwareStep;
    public final DataSource bindingStep;
    public final DataSource sharedStep;
    public final DataSource contextInfo;
    public final DataSource contextInfoStep;
    public final DataSource contextTaskStep;
    public final DataSource stateStep;
    public final DataSource optionsStep;
    public final DataSource executorStep;
    public final DataSource backgroundStep;
    public final DataSource tokenState;
    public final DataSource tokenStep;
    public final DataSource contextExecutorStep;
    public final DataSource backgroundContextStep;
    public final DataSource executorOnlyStep;
    public final DataSource installStep;
    public final DataSource executorDefaultStep;
    public final DataSource browserStep;
    public final DataSource localeStep;
    public final DataSource versionTracker;
    public final DataSource scheduledStep;
    public final DataSource contextFallbackStep;
    public final DataSource adsConfigInstance;
    public final DataSource configStep;
    public final DataSource defaultsStep;
    public final DataSource engineStep;
    public final DataSource debugStep;
    public final DataSource settingsStep;
    public final DataSource storageStep;
    public final DataSource localeContextStep;
    public final DataSource diskStep;
    public final DataSource contextOnlyStep;
    /**
     * Set source of the 34 step sources that stepRunner consumes; it has the widest fan-in in the
     * component.
     */
    public final DataSource pipelineSteps;
    public final DataSource stepRunner;
    public final DataSource requestPipeline;
    public final DataSource renderDispatcher;
    public final DataSource renderState;
    public final DataSource renderTask;
    public final DataSource hookList;
    public final DataSource eventBridge;
    public final DataSource bidderProvider;
    public final DataSource queueDefault;
    public final DataSource bidderPipeline;
    public final DataSource contextProvider;
    public final DataSource requestLoader;
    public final DataSource appOpenSetting;
    public final DataSource firstPartyProvider;
    public final DataSource firstPartyMap;
    public final DataSource rendererMap;
    public final DataSource rendererRegistry;
    public final DataSource rendererFactory;
    public final DataSource moduleClockLink;
    public final DataSource optionsLoader;
    public final DataSource loaderSet;
    public final DataSource loaderRegistry;
    public final DataSource emptyInstance;
    public final DataSource contextReader;
    public final DataSource contextPipeline;
    public final DataSource sessionKey;
    public final DataSource contextLookup;
    public final DataSource lookupChain;
    public final DataSource nativeLoader;
    public final DataSource nativeLoaderSet;
    public final DataSource moduleClockRoute;
    public final DataSource optionsRoute;
    public final DataSource nativeConfig;
    public final DataSource wrappedNativeConfig;
    public final DataSource adapterRoute;
    public final DataSource managerRoute;
    public final DataSource hostRoute;
    public final DataSource debugRoute;
    public final DataSource analyticsInput;
    public final DataSource analyticsRoute;
    public final DataSource routeSet;
    public final DataSource routeSetWrapper;
    public final DataSource routeCombiner;
    /**
     * Top of the graph, read by getAdService.
     */
    public final DataSource adService;
    public final DataSource managerLink;
    public final DataSource hostLink;
    public final DataSource moduleLink;
    public final DataSource managerHook;
    public final DataSource hostHook;
    public final DataSource moduleHook;
    public final DataSource optionsHook;
    public final DataSource managerListener;
    public final DataSource hostListener;
    public final DataSource moduleListener;
    public final DataSource optionsListener;
    public final DataSource managerObserver;
    public final DataSource hostObserver;
    public final DataSource hostMonitor;
    public final DataSource hostWatcher;
    public final DataSource hostReporter;
    public final DataSource moduleReporter;
    public final DataSource optionsReporter;
    public final DataSource adapterReporter;
    public final DataSource managerReporter;
    public final DataSource hostTracker;
    public final DataSource hostNotifier;
    public final DataSource renderReporter;
    public final DataSource hostHandler;
    public final DataSource managerHandler;
    public final DataSource hostDispatcher;
    public final DataSource handlerSet;
    public final DataSource handlerRegistry;
    public final DataSource hostProbe;
    public final DataSource hostDefault;
    public final DataSource hostSampler;
    public final DataSource hostCollector;
    public final DataSource collectorSet;
    public final DataSource collectorRegistry;
    public final DataSource hostFinalizer;
    public final DataSource hostCleaner;

    /**
     * Statement order is binding: each statement reads only fields already assigned above it.
     * Since the fields are blank finals read as this.x, Java rejects a read moved above its
     * assignment at compile time. secondaryModule feeds only cookieSyncProvider, nativeModule only
     * wrappedNativeConfig, primaryModule only the Module*Factory sources and managerModule only
     * the ManagerModuleFactory sources.
     */
    public AdComponent(
        AppComponent parentComponent,
        com.google.android.gms.internal.ads.fw primaryModule,
        com.google.android.gms.internal.ads.fw secondaryModule,
        com.google.android.gms.internal.ads.iw nativeModule,
        com.bumptech.glide.manager.b_2 managerModule,
        HostModule hostBinding,
        AdContextModule appContext,
        AuxModule auxModule,
        RequestOptions options,
        com.google.android.gms.internal.ads.fl adsConfig) {
        this.parentComponent = parentComponent;
        this.appContext = appContext;
        this.hostBinding = hostBinding;

        // Built first among the sources because adapterConfig, signalsProvider and many later
        // sources take it as an input.
        this.cookieStore = new StorageProvider(appContext);

        // Each source is wrapped in a caching source unless it already is one.
        SingleLinkFactory webViewLoaderRaw = new SingleLinkFactory(parentComponent.configSource, 4);
        Object unset = CachedSource.UNSET;
        // The cast to Object lets the instanceof test compile whatever the static type is. The
        // test keeps a source that is already a CachedSource from being wrapped a second time, and
        // the same pattern repeats for most sources below.
        this.webViewLoader = (Object) webViewLoaderRaw instanceof CachedSource
            ? webViewLoaderRaw : new CachedSource(webViewLoaderRaw);
        // Unless ConfigDefaults.INSTANCE is itself a CachedSource, each component gets its own
        // wrapper around the shared singleton; the same holds for the other INSTANCE defaults
        // wrapped below.
        DataSource defaultConfigRaw = ConfigDefaults.INSTANCE;
        this.defaultConfig = !(defaultConfigRaw instanceof CachedSource)
            ? new CachedSource(defaultConfigRaw) : defaultConfigRaw;
        // adapterConfig feeds signalsProvider, sessionProvider, adapterLink and networkStep, so
        // all four see the same wrapped source.
        DataSource adapterConfigRaw = new FiveWayFactory(
            parentComponent.adapterSource, parentComponent.flagSource, this.cookieStore, this.defaultConfig,
            SharedDefaults.INSTANCE, 6);
        this.adapterConfig = !(adapterConfigRaw instanceof CachedSource)
            ? new CachedSource(adapterConfigRaw) : adapterConfigRaw;

        // Not wrapped in CachedSource. It is the first input to adService and mixes parent
        // settings, context and executor sources with cookieStore, webViewLoader and
        // adapterConfig.
        this.signalsProvider = new SignalsFactory(
            parentComponent.settingsSource,
            parentComponent.contextSource,
            parentComponent.executorSource,
            this.cookieStore,
            BackgroundExecutors.INSTANCE,
            SharedDefaults.INSTANCE,
            this.webViewLoader,
            this.adapterConfig
        );

        // Used twice: inside rendererState below and directly as an input to requestPipeline.
        this.rendererProvider = new RendererSourceFactory(parentComponent.contextSource);
        DataSource defaultStateRaw = StateDefaults.INSTANCE;
        this.defaultState = !(defaultStateRaw instanceof CachedSource)
            ? new CachedSource(defaultStateRaw) : defaultStateRaw;
        // rendererState feeds adRequestProvider, optionsState and firstPartyProvider.
        DataSource rendererStateRaw = new FiveWayFactory(
            parentComponent.contextSource, this.rendererProvider, parentComponent.executorSource,
            FallbackDefaults.INSTANCE, this.defaultState, 5);
        this.rendererState = !(rendererStateRaw instanceof CachedSource)
            ? new CachedSource(rendererStateRaw) : rendererStateRaw;

        DataSource signalsDefaultRaw = SignalsDefaults.INSTANCE;
        this.signalsDefault = !(signalsDefaultRaw instanceof CachedSource)
            ? new CachedSource(signalsDefaultRaw) : signalsDefaultRaw;
        DataSource rendererDefaultRaw = RendererDefaults.INSTANCE;
        this.rendererDefault = !(rendererDefaultRaw instanceof CachedSource)
            ? new CachedSource(rendererDefaultRaw) : rendererDefaultRaw;
        int mapMarker = MapSource.loadMarker;
        // LinkedHashMap keeps insertion order, so the map iterates the signals entry before the
        // renderer entry.
        LinkedHashMap signalsEntries = new LinkedHashMap<>(androidx.activity.m_2.k(2));
        signalsEntries.put(com.google.android.gms.internal.ads.nm.SIGNALS, this.signalsDefault);
        signalsEntries.put(com.google.android.gms.internal.ads.nm.RENDERER, this.rendererDefault);
        this.signalsMap = new MapSource(signalsEntries);

        // adRequestProvider pairs rendererState with signalsMap; its executor-joined task below
        // goes into the second list of listenerList.
        this.adRequestProvider = new AdRequestFactory(this.rendererState, this.signalsMap);
        DataSource adRequestTaskRaw = new JoinFactory(BackgroundExecutors.INSTANCE, this.adRequestProvider, 12);
        this.adRequestTask = !(adRequestTaskRaw instanceof CachedSource)
            ? new CachedSource(adRequestTaskRaw) : adRequestTaskRaw;

        int setMarker = SetSource.loadMarker;
        // Two fixed interceptors, added in this order, with an empty second list.
        ArrayList interceptors = new ArrayList<>(2);
        List noInterceptorCollections = Collections.emptyList();
        interceptors.add(PrimaryInterceptor.INSTANCE);
        interceptors.add(SecondaryInterceptor.INSTANCE);
        this.interceptorList = new SetSource(interceptors, noInterceptorCollections);

        // Combines adapterConfig, interceptorList and the parent clock; the wrapped result becomes
        // the first input of adLoaderProvider.
        DataSource sessionProviderRaw = new TripleFactory(
            this.adapterConfig, this.interceptorList, parentComponent.clockSource, 28);
        this.sessionProvider = !(sessionProviderRaw instanceof CachedSource)
            ? new CachedSource(sessionProviderRaw) : sessionProviderRaw;

        // A one-entry set holding TaskDefaults.INSTANCE; trackedTasks links it with stateTracker,
        // which is derived from defaultState.
        ArrayList tasks = new ArrayList<>(1);
        List noTaskCollections = Collections.emptyList();
        tasks.add(TaskDefaults.INSTANCE);
        this.taskList = new SetSource(tasks, noTaskCollections);
        DataSource stateTrackerRaw = new SimpleFactory(this.defaultState, 16);
        this.stateTracker = !(stateTrackerRaw instanceof CachedSource)
            ? new CachedSource(stateTrackerRaw) : stateTrackerRaw;
        DataSource trackedTasksRaw = new LinkFactory(this.taskList, this.stateTracker, 20);
        this.trackedTasks = !(trackedTasksRaw instanceof CachedSource)
            ? new CachedSource(trackedTasksRaw) : trackedTasksRaw;

        // Built from sessionProvider, the background executors and trackedTasks; it lands in the
        // first list of listenerList.
        DataSource adLoaderProviderRaw = new TripleFactory(
            this.sessionProvider, BackgroundExecutors.INSTANCE, this.trackedTasks, 27);
        this.adLoaderProvider = !(adLoaderProviderRaw instanceof CachedSource)
            ? new CachedSource(adLoaderProviderRaw) : adLoaderProviderRaw;

        // Built and wrapped once here and shared by all nine ManagerModuleFactory sources in the
        // class.
        DataSource measurementProviderRaw = new JoinFactory(
            parentComponent.versionSource, parentComponent.settingsSource, 14);
        this.measurementProvider = !(measurementProviderRaw instanceof CachedSource)
            ? new CachedSource(measurementProviderRaw) : measurementProviderRaw;
        // First of nine ManagerModuleFactory sources built from managerModule, measurementProvider
        // and the background executors. Only the trailing integer differs, and across
        // managerMeasurement, managerTask, managerRoute, managerLink, managerHook,
        // managerListener, managerObserver, managerReporter and managerHandler it takes each value
        // from 0 to 8 exactly once.
        this.managerMeasurement = new ManagerModuleFactory(
            managerModule, this.measurementProvider, BackgroundExecutors.INSTANCE, 8);

        // The stage sources form a chain: baseStage from the parent context, extendedStage from
        // baseStage plus packageSource, refinedStage from extendedStage plus preferencesSource,
        // and combinedStage joining stageRoot with refinedStage. renderDispatcher later reads
        // stageRoot and extendedStage directly, and nativeLoader reads stageRoot.
        DataSource stageRootRaw = StageDefaults.INSTANCE;
        this.stageRoot = !(stageRootRaw instanceof CachedSource)
            ? new CachedSource(stageRootRaw) : stageRootRaw;
        this.baseStage = new BaseStageFactory(parentComponent.contextSource);
        this.extendedStage = new ExtendedStageFactory(this.baseStage, parentComponent.packageSource);
        this.refinedStage = new RefinedStageFactory(this.extendedStage, parentComponent.preferencesSource);
        this.combinedStage = new CombinedStageFactory(this.stageRoot, this.refinedStage);
        DataSource stageTaskRaw = new LinkFactory(this.combinedStage, BackgroundExecutors.INSTANCE, 21);
        this.stageTask = !(stageTaskRaw instanceof CachedSource)
            ? new CachedSource(stageTaskRaw) : stageTaskRaw;

        // The sources go into two lists: adLoaderProvider and stageTask in the first,
        // adRequestTask and managerMeasurement in the second. The adds are interleaved, but each
        // list keeps its own order, so moving an add to the other list changes where that source
        // lands.
        ArrayList listeners = new ArrayList<>(2);
        ArrayList listenerCollections = new ArrayList<>(2);
        listenerCollections.add(this.adRequestTask);
        listeners.add(this.adLoaderProvider);
        listenerCollections.add(this.managerMeasurement);
        listeners.add(this.stageTask);
        this.listenerList = new SetSource(listeners, listenerCollections);
        // The dispatcher wraps listenerList. listenerExecutor then adds the background and
        // scheduled executors and feeds listenerContext, requestPipeline, rendererFactory and
        // adService.
        this.listenerDispatcher = new ListenerDispatcherFactory(this.listenerList);
        DataSource listenerExecutorRaw = new ThreeWayFactory(
            BackgroundExecutors.INSTANCE, parentComponent.scheduledExecutorSource, this.listenerDispatcher, 17);
        this.listenerExecutor = !(listenerExecutorRaw instanceof CachedSource)
            ? new CachedSource(listenerExecutorRaw) : listenerExecutorRaw;

        // The single "setAppMeasurementNPA" entry of measurementMap, drawn from the parent
        // npaSource.
        this.npaSetter = new UnaryFactory(parentComponent.npaSource, 8);
        LinkedHashMap measurementEntries = new LinkedHashMap<>(androidx.activity.m_2.k(1));
        measurementEntries.put("setAppMeasurementNPA", this.npaSetter);
        this.measurementMap = new MapSource(measurementEntries);

        // Binds appContext to the parent context source. This one wrapped source feeds eleven
        // others: cookieSetter, contextState, contextStateLink, listenerContext, bindingStep,
        // scheduledStep, settingsStep, bidderPipeline, firstPartyProvider, firstPartyMap and
        // contextLookup.
        DataSource contextBindingRaw = new ModuleBoundFactory(appContext, parentComponent.contextSource);
        this.contextBinding = !(contextBindingRaw instanceof CachedSource)
            ? new CachedSource(contextBindingRaw) : contextBindingRaw;
        this.cookieSetter = new UnaryFactory(this.contextBinding, 9);
        this.renderInBrowserSetter = new UnaryFactory(parentComponent.browserSource, 7);
        // The only one of the eight consentConfig entries wrapped in CachedSource; the other seven
        // are bare UnaryFactory instances over parent sources or contextBinding.
        DataSource contentUrlOptOutSettingRaw = new UnaryFactory(parentComponent.preferencesSource, 2);
        this.contentUrlOptOutSetting = !(contentUrlOptOutSettingRaw instanceof CachedSource)
            ? new CachedSource(contentUrlOptOutSettingRaw) : contentUrlOptOutSettingRaw;
        this.contentVerticalOptOutSetting = new UnaryFactory(parentComponent.preferencesSource, 3);
        this.consentConfigSetter = new UnaryFactory(parentComponent.contextSource, 6);
        // Three entries, inspectorGestureSetter, testModeSetter and policyViolationsSetter, all
        // read debugSettingsSource and differ only by the trailing integer: 4, 10 and 5.
        this.inspectorGestureSetter = new UnaryFactory(parentComponent.debugSettingsSource, 4);
        this.testModeSetter = new UnaryFactory(parentComponent.debugSettingsSource, 10);
        this.policyViolationsSetter = new UnaryFactory(parentComponent.debugSettingsSource, 5);

        // Sized for the eight puts below. entries is cast to LinkedHashMap before each put, so an
        // entries object of another type would throw ClassCastException there.
        MapSourceBuilder consentEntries = new MapSourceBuilder(8);
        ((LinkedHashMap) consentEntries.entries).put("setCookie", this.cookieSetter);
        ((LinkedHashMap) consentEntries.entries).put("setRenderInBrowser", this.renderInBrowserSetter);
        ((LinkedHashMap) consentEntries.entries).put("contentUrlOptedOutSetting", this.contentUrlOptOutSetting);
        ((LinkedHashMap) consentEntries.entries).put("contentVerticalOptedOutSetting", this.contentVerticalOptOutSetting);
        ((LinkedHashMap) consentEntries.entries).put("setAppMeasurementConsentConfig", this.consentConfigSetter);
        ((LinkedHashMap) consentEntries.entries).put("setInspectorGesture", this.inspectorGestureSetter);
        ((LinkedHashMap) consentEntries.entries).put("setTestMode", this.testModeSetter);
        ((LinkedHashMap) consentEntries.entries).put("setPolicyViolations", this.policyViolationsSetter);
        this.consentConfig = consentEntries.build();

        // Joins the NPA map and the consent map into one handler that becomes an input to
        // adService.
        this.measurementHandler = new MeasurementHandlerFactory(this.measurementMap, this.consentConfig);

        // Built only from four parent sources and not wrapped itself, although displayProvider,
        // which consumes it, is wrapped.
        this.viewabilityTracker = new ViewabilityTrackerFactory(
            parentComponent.viewabilitySource,
            parentComponent.uiThreadSource,
            parentComponent.eventLogSource,
            parentComponent.uptimeSource);

        // configTracker derives from defaultConfig and is reused by displayProvider,
        // rendererFactory and adService.
        SimpleFactory configTrackerRaw = new SimpleFactory(this.defaultConfig, 17);
        this.configTracker = (Object) configTrackerRaw instanceof CachedSource
            ? configTrackerRaw : new CachedSource(configTrackerRaw);
        // displayProvider feeds both bidderPipeline and rendererFactory.
        DataSource displayProviderRaw = new DisplayFactory(
            hostBinding, parentComponent.clockSource, this.viewabilityTracker, this.configTracker,
            parentComponent.displayConfigSource);
        this.displayProvider = !(displayProviderRaw instanceof CachedSource)
            ? new CachedSource(displayProviderRaw) : displayProviderRaw;

        // flagBridge combines the parent context and flag sources and is read by
        // cookieSyncProvider and networkStep.
        DataSource flagBridgeRaw = new BridgeFactory(parentComponent.contextSource, parentComponent.flagSource, 1);
        this.flagBridge = !(flagBridgeRaw instanceof CachedSource)
            ? new CachedSource(flagBridgeRaw) : flagBridgeRaw;

        // The only use of secondaryModule; it becomes the first entry in hookList.
        this.cookieSyncProvider = new ModuleBoundFactory(
            secondaryModule,
            this.flagBridge
        );

        // options goes through ofNullable, as does adsConfig below, whereas contextProvider uses
        // InstanceSource.of because this can never be null.
        this.requestOptions = InstanceSource.ofNullable(options);
        DataSource optionsStateRaw = new LinkFactory(this.rendererState, this.requestOptions, 15);
        // optionsState is shared by six sources: optionsTask, optionsLoader, optionsRoute,
        // optionsHook, optionsListener and optionsReporter. No two of these share both factory
        // type and trailing integer; for example optionsTask is LinkFactory with 13 while
        // optionsRoute is PairFactory with 13.
        this.optionsState = !(optionsStateRaw instanceof CachedSource)
            ? new CachedSource(optionsStateRaw) : optionsStateRaw;
        DataSource optionsTaskRaw = new LinkFactory(this.optionsState, BackgroundExecutors.INSTANCE, 13);
        this.optionsTask = !(optionsTaskRaw instanceof CachedSource)
            ? new CachedSource(optionsTaskRaw) : optionsTaskRaw;

        // adapterLink pairs adapterConfig with the parent adapter source.
        DataSource adapterLinkRaw = new PairFactory(this.adapterConfig, parentComponent.adapterSource, 14);
        this.adapterLink = !(adapterLinkRaw instanceof CachedSource)
            ? new CachedSource(adapterLinkRaw) : adapterLinkRaw;
        // uptimeTracker reuses stateTracker together with the parent uptime and flag sources.
        DataSource uptimeTrackerRaw = new ThreeWayFactory(
            this.stateTracker, parentComponent.uptimeSource, parentComponent.flagSource, 2);
        this.uptimeTracker = !(uptimeTrackerRaw instanceof CachedSource)
            ? new CachedSource(uptimeTrackerRaw) : uptimeTrackerRaw;
        // adapterTask, adapterRoute and adapterReporter all take adapterLink, the background
        // executors and uptimeTracker, differ only in 25, 24 and 26, and are all wrapped.
        DataSource adapterTaskRaw = new TripleFactory(
            this.adapterLink, BackgroundExecutors.INSTANCE, this.uptimeTracker, 25);
        this.adapterTask = !(adapterTaskRaw instanceof CachedSource)
            ? new CachedSource(adapterTaskRaw) : adapterTaskRaw;

        // Goes into the second list of hookList beside hostTask.
        this.managerTask = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            1
        );

        // First of eighteen HostModuleFactory sources over hostBinding. Each has its own trailing
        // integer, and none is wrapped in CachedSource.
        this.hostTask = new HostModuleFactory(
            hostBinding,
            5
        );

        // debugConfig combines debug settings, cookieStore and defaultConfig; debugTask here and
        // debugRoute later both build on it.
        DataSource debugConfigRaw = new TripleFactory(
            parentComponent.debugSettingsSource, this.cookieStore, this.defaultConfig, 29);
        this.debugConfig = !(debugConfigRaw instanceof CachedSource)
            ? new CachedSource(debugConfigRaw) : debugConfigRaw;
        this.debugTask = new PairFactory(this.debugConfig, BackgroundExecutors.INSTANCE, 16);

        this.contextState = new ContextStateFactory(
            this.contextBinding
        );
        // Links contextBinding with contextState, which is itself built from contextBinding. Both
        // feed stateStep and requestPipeline.
        DataSource contextStateLinkRaw = new LinkFactory(this.contextBinding, this.contextState, 19);
        this.contextStateLink = !(contextStateLinkRaw instanceof CachedSource)
            ? new CachedSource(contextStateLinkRaw) : contextStateLinkRaw;

        // Pairs listenerExecutor with contextBinding; requestPipeline takes it as an input.
        DataSource listenerContextRaw = new PairFactory(this.listenerExecutor, this.contextBinding, 17);
        this.listenerContext = !(listenerContextRaw instanceof CachedSource)
            ? new CachedSource(listenerContextRaw) : listenerContextRaw;

        // clockState reads the parent clock twice, once directly and once through clockFlags. It
        // then feeds contextClock, networkStep and all six factories built on primaryModule.
        DataSource clockFlagsRaw = new TripleFactory(
            parentComponent.clockSource, parentComponent.flagSource, this.cookieStore, 10);
        this.clockFlags = !(clockFlagsRaw instanceof CachedSource)
            ? new CachedSource(clockFlagsRaw) : clockFlagsRaw;
        DataSource clockStateRaw = new LinkFactory(parentComponent.clockSource, this.clockFlags, 2);
        this.clockState = !(clockStateRaw instanceof CachedSource)
            ? new CachedSource(clockStateRaw) : clockStateRaw;

        // contextClock feeds networkStep and bidderPipeline.
        this.contextClock = new ContextClockFactory(
            appContext,
            this.clockState
        );

        // Sources from here to contextOnlyStep are pipeline steps collected into pipelineSteps.
        // None of them is wrapped in CachedSource, though some of their inputs, such as tokenState
        // and versionTracker, are.
        this.networkStep = new SixWayFactory(
            this.contextClock,
            parentComponent.networkSource,
            this.clockState,
            this.flagBridge,
            this.cookieStore,
            this.adapterConfig,
            3
        );

        this.deviceStep = new QuadFactory(
            parentComponent.deviceInfoSource,
            this.cookieStore,
            parentComponent.contextSource,
            parentComponent.localeSource,
            21
        );

        this.clockStep = new JoinFactory(
            parentComponent.clockSource,
            this.cookieStore,
            20
        );

        // One-entry set of SharedDefaults.INSTANCE, read by contextStep and sharedStep.
        List shared = new ArrayList<>(1);
        List noSharedCollections = Collections.emptyList();
        shared.add(SharedDefaults.INSTANCE);
        this.sharedSet = new SetSource(shared, noSharedCollections);

        this.contextStep = new ThreeWayFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.contextSource,
            this.sharedSet,
            10
        );

        this.hardwareStep = new QuadFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.versionInfoSource,
            parentComponent.hardwareSource,
            parentComponent.linkSource,
            22
        );

        this.bindingStep = new PairFactory(
            this.contextBinding,
            BackgroundExecutors.INSTANCE,
            22
        );

        this.sharedStep = new SimpleFactory(
            this.sharedSet,
            22
        );

        this.contextInfo = new ContextInfoFactory(
            appContext
        );

        this.contextInfoStep = new JoinFactory(
            BackgroundExecutors.INSTANCE,
            this.contextInfo,
            23
        );

        // contextTaskStep takes the context source first and the executors second. backgroundStep,
        // backgroundContextStep and contextFallbackStep take the same two inputs in the opposite
        // order, with 24, 28 and 27, giving four distinct steps over the same inputs.
        this.contextTaskStep = new LinkFactory(
            parentComponent.contextSource,
            BackgroundExecutors.INSTANCE,
            25
        );

        this.stateStep = new PairFactory(
            this.contextState,
            this.contextStateLink,
            24
        );

        this.optionsStep = new SimpleFactory(
            this.requestOptions,
            27
        );

        this.executorStep = new QuadFactory(
            BackgroundExecutors.INSTANCE,
            this.cookieStore,
            parentComponent.executorSource,
            parentComponent.flagSource,
            23
        );

        this.backgroundStep = new LinkFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.contextSource,
            24
        );

        // tokenState is wrapped, and tokenStep below builds on it rather than on the parent
        // tokenSource directly.
        DataSource tokenStateRaw = new ThreeWayFactory(
            parentComponent.tokenSource, parentComponent.contextSource, BackgroundExecutors.INSTANCE, 1);
        this.tokenState = !(tokenStateRaw instanceof CachedSource)
            ? new CachedSource(tokenStateRaw) : tokenStateRaw;

        this.tokenStep = new LinkFactory(
            this.tokenState,
            BackgroundExecutors.INSTANCE,
            23
        );

        this.contextExecutorStep = new ThreeWayFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.contextSource,
            parentComponent.executorSource,
            12
        );

        this.backgroundContextStep = new LinkFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.contextSource,
            28
        );

        // executorOnlyStep and executorDefaultStep are both SimpleFactory over the background
        // executors, differing only in 26 and 25.
        this.executorOnlyStep = new SimpleFactory(
            BackgroundExecutors.INSTANCE,
            26
        );

        this.installStep = new ThreeWayFactory(
            parentComponent.installSource,
            BackgroundExecutors.INSTANCE,
            parentComponent.contextSource,
            11
        );

        this.executorDefaultStep = new SimpleFactory(
            BackgroundExecutors.INSTANCE,
            25
        );

        this.browserStep = new PairFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.browserSource,
            23
        );

        this.localeStep = new PairFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.localeSource,
            20
        );

        // scheduledStep receives both this wrapped tracker and the raw versionInfoSource it is
        // built from.
        SimpleFactory versionTrackerRaw = new SimpleFactory(parentComponent.versionInfoSource, 18);
        this.versionTracker = (Object) versionTrackerRaw instanceof CachedSource
            ? versionTrackerRaw : new CachedSource(versionTrackerRaw);

        this.scheduledStep = new EightWayFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.scheduledExecutorSource,
            SharedDefaults.INSTANCE,
            parentComponent.cacheSource,
            this.contextBinding,
            this.cookieStore,
            this.versionTracker,
            parentComponent.versionInfoSource,
            1
        );

        this.contextFallbackStep = new LinkFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.contextSource,
            27
        );

        // adsConfig may be null here too; configStep is the only consumer of this source.
        this.adsConfigInstance = InstanceSource.ofNullable(adsConfig);
        this.configStep = new SimpleFactory(
            this.adsConfigInstance,
            23
        );

        this.defaultsStep = new JoinFactory(
            this.defaultState,
            this.defaultConfig,
            24
        );

        this.engineStep = new QuadFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.jsEngineSource,
            this.cookieStore,
            SharedDefaults.INSTANCE,
            25
        );

        this.debugStep = new LinkFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.debugSettingsSource,
            26
        );

        this.settingsStep = new SixWayFactory(
            BackgroundExecutors.INSTANCE,
            parentComponent.scheduledExecutorSource,
            SharedDefaults.INSTANCE,
            this.contextBinding,
            this.cookieStore,
            parentComponent.settingsSource,
            4
        );

        this.storageStep = new JoinFactory(
            BackgroundExecutors.INSTANCE,
            this.cookieStore,
            22
        );

        this.localeContextStep = new QuadFactory(
            parentComponent.contextSource,
            parentComponent.localeSource,
            parentComponent.scheduledExecutorSource,
            BackgroundExecutors.INSTANCE,
            24
        );

        this.diskStep = new ThreeWayFactory(
            BackgroundExecutors.INSTANCE,
            this.cookieStore,
            parentComponent.diskSource,
            9
        );

        this.contextOnlyStep = new SimpleFactory(
            parentComponent.contextSource,
            21
        );

        // The capacity of 34 matches the 34 adds below, and the list order is the order in which
        // pipelineSteps receives them. Two entries, deviceInfoSource and networkStateSource, come
        // straight from the parent rather than from a step built here.
        List steps = new ArrayList<>(34);
        List noStepCollections = Collections.emptyList();
        steps.add(this.networkStep);
        steps.add(this.deviceStep);
        steps.add(this.clockStep);
        steps.add(this.contextStep);
        steps.add(this.hardwareStep);
        steps.add(this.bindingStep);
        steps.add(this.sharedStep);
        steps.add(this.contextInfoStep);
        steps.add(this.contextTaskStep);
        steps.add(this.stateStep);
        steps.add(this.optionsStep);
        steps.add(this.executorStep);
        steps.add(this.backgroundStep);
        steps.add(this.tokenStep);
        steps.add(this.contextExecutorStep);
        steps.add(parentComponent.deviceInfoSource);
        steps.add(this.backgroundContextStep);
        steps.add(parentComponent.networkStateSource);
        steps.add(this.executorOnlyStep);
        steps.add(this.installStep);
        steps.add(this.executorDefaultStep);
        steps.add(this.browserStep);
        steps.add(this.localeStep);
        steps.add(this.scheduledStep);
        steps.add(this.contextFallbackStep);
        steps.add(this.configStep);
        steps.add(this.defaultsStep);
        steps.add(this.engineStep);
        steps.add(this.debugStep);
        steps.add(this.settingsStep);
        steps.add(this.storageStep);
        steps.add(this.localeContextStep);
        steps.add(this.diskStep);
        steps.add(this.contextOnlyStep);
        this.pipelineSteps = new SetSource(steps, noStepCollections);

        // Runs the step set with the parent context, the background executors, webViewLoader and
        // the parent event log.
        this.stepRunner = new StepRunnerFactory(
            parentComponent.contextSource,
            BackgroundExecutors.INSTANCE,
            this.pipelineSteps,
            this.webViewLoader,
            parentComponent.eventLogSource
        );

        // Takes ten inputs, including listenerExecutor, contextState, contextStateLink,
        // listenerContext and stepRunner; both renderDispatcher and adService consume it.
        this.requestPipeline = new RequestPipelineFactory(
            this.listenerExecutor,
            parentComponent.executorSource,
            this.contextState,
            this.rendererProvider,
            LookupDefaults.INSTANCE,
            this.contextStateLink,
            this.listenerContext,
            parentComponent.preferencesSource,
            this.defaultState,
            this.stepRunner
        );

        // The render chain runs from renderDispatcher to renderState to renderTask, and renderTask
        // joins hookList. renderReporter later builds on renderState as well.
        this.renderDispatcher = new RenderDispatcherFactory(
            parentComponent.contextSource,
            this.requestPipeline,
            this.stageRoot,
            this.extendedStage,
            parentComponent.preferencesSource
        );

        DataSource renderStateRaw = new PairFactory(this.renderDispatcher, parentComponent.preferencesSource, 19);
        this.renderState = !(renderStateRaw instanceof CachedSource)
            ? new CachedSource(renderStateRaw) : renderStateRaw;
        DataSource renderTaskRaw = new PairFactory(this.renderState, BackgroundExecutors.INSTANCE, 18);
        this.renderTask = !(renderTaskRaw instanceof CachedSource)
            ? new CachedSource(renderTaskRaw) : renderTaskRaw;

        // Five entries in the first list (cookieSyncProvider, optionsTask, adapterTask, debugTask,
        // renderTask) and two in the second (managerTask, hostTask), matching the capacities 5 and
        // 2.
        List hooks = new ArrayList<>(5);
        List hookCollections = new ArrayList<>(2);
        hooks.add(this.cookieSyncProvider);
        hooks.add(this.optionsTask);
        hooks.add(this.adapterTask);
        hookCollections.add(this.managerTask);
        hookCollections.add(this.hostTask);
        hooks.add(this.debugTask);
        hooks.add(this.renderTask);
        this.hookList = new SetSource(hooks, hookCollections);

        // eventBridge is read by getSignalSource and is also an input to rendererFactory.
        EventBridgeFactory eventBridgeRaw = new EventBridgeFactory(hostBinding, this.hookList);
        this.eventBridge = (Object) eventBridgeRaw instanceof CachedSource
            ? eventBridgeRaw : new CachedSource(eventBridgeRaw);

        this.bidderProvider = new BidderFactory(
            appContext
        );

        // Declared as SharedSource and wrapped under the same instanceof rule; it is the seventh
        // input of bidderPipeline.
        SharedSource queueDefaultRaw = QueueDefaults.INSTANCE;
        this.queueDefault = (Object) queueDefaultRaw instanceof CachedSource
            ? queueDefaultRaw : new CachedSource(queueDefaultRaw);

        // bidderPipeline combines nine inputs, among them displayProvider, contextClock,
        // contextBinding, bidderProvider and queueDefault, and feeds rendererFactory.
        DataSource bidderPipelineRaw = new NineWayFactory(
            this.displayProvider,
            parentComponent.executorSource,
            this.contextClock,
            parentComponent.networkSource,
            this.contextBinding,
            this.bidderProvider,
            this.queueDefault,
            parentComponent.clockSource,
            parentComponent.tokenSource,
            2
        );
        this.bidderPipeline = !(bidderPipelineRaw instanceof CachedSource)
            ? new CachedSource(bidderPipelineRaw) : bidderPipelineRaw;

        // Exposes this component as a source. It must be assigned before firstPartyMap, which
        // takes it as its first input.
        this.contextProvider = InstanceSource.of(this.self);

        // requestLoader joins the parent context, scheduled executor and request sources with
        // webViewLoader, and is consumed by firstPartyProvider.
        DataSource requestLoaderRaw = new QuadFactory(
            parentComponent.contextSource,
            parentComponent.scheduledExecutorSource,
            parentComponent.requestSource,
            this.webViewLoader,
            0
        );
        this.requestLoader = !(requestLoaderRaw instanceof CachedSource)
            ? new CachedSource(requestLoaderRaw) : requestLoaderRaw;

        this.appOpenSetting = new UnaryFactory(
            parentComponent.appOpenSource,
            16
        );

        // firstPartyProvider combines eight inputs, including rendererState and appOpenSetting,
        // and is wrapped once for firstPartyMap.
        EightWayFactory firstPartyProviderRaw = new EightWayFactory(
            FirstPartyDefaults.INSTANCE,
            this.contextBinding,
            parentComponent.tokenSource,
            this.requestLoader,
            parentComponent.executorSource,
            parentComponent.userAgentSource,
            this.rendererState,
            this.appOpenSetting,
            0
        );
        this.firstPartyProvider = (Object) firstPartyProviderRaw instanceof CachedSource
            ? firstPartyProviderRaw : new CachedSource(firstPartyProviderRaw);

        // Registered under the single key "FirstPartyRendererAppOpen" in rendererMap, which
        // rendererRegistry then wraps for rendererFactory.
        this.firstPartyMap = new QuadFactory(
            this.contextProvider,
            this.contextBinding,
            parentComponent.queueSource,
            this.firstPartyProvider,
            14
        );

        MapSourceBuilder rendererEntries = new MapSourceBuilder(1);
        ((LinkedHashMap) rendererEntries.entries).put("FirstPartyRendererAppOpen", this.firstPartyMap);
        this.rendererMap = rendererEntries.build();
        UnaryFactory rendererRegistryRaw = new UnaryFactory(this.rendererMap, 14);
        this.rendererRegistry = (Object) rendererRegistryRaw instanceof CachedSource
            ? rendererRegistryRaw : new CachedSource(rendererRegistryRaw);

        // Takes eleven inputs and becomes an input to adService.
        this.rendererFactory = new RendererPipelineFactory(
            parentComponent.contextSource,
            this.listenerExecutor,
            this.displayProvider,
            this.eventBridge,
            this.bidderPipeline,
            parentComponent.displayConfigSource,
            this.rendererRegistry,
            BackgroundExecutors.INSTANCE,
            parentComponent.scheduledExecutorSource,
            this.configTracker,
            this.webViewLoader
        );

        this.moduleClockLink = new ModuleLinkFactory(
            primaryModule,
            this.clockState,
            1
        );

        DataSource optionsLoaderRaw = new JoinFactory(this.optionsState, BackgroundExecutors.INSTANCE, 11);
        this.optionsLoader = !(optionsLoaderRaw instanceof CachedSource)
            ? new CachedSource(optionsLoaderRaw) : optionsLoaderRaw;

        // Two loaders in this order; the wrapped loaderRegistry built from them is an input to
        // adService.
        List loaders = new ArrayList<>(2);
        List noLoaderCollections = Collections.emptyList();
        loaders.add(this.moduleClockLink);
        loaders.add(this.optionsLoader);
        this.loaderSet = new SetSource(loaders, noLoaderCollections);

        DataSource loaderRegistryRaw = new UnaryFactory(this.loaderSet, 28);
        this.loaderRegistry = !(loaderRegistryRaw instanceof CachedSource)
            ? new CachedSource(loaderRegistryRaw) : loaderRegistryRaw;

        // A source built over a literal null, passed to adService in seventh position.
        this.emptyInstance = InstanceSource.ofNullable(null);

        this.contextReader = new ContextReaderFactory(
            parentComponent.contextSource
        );

        // Pulls several inputs through AppComponent static accessors rather than fields. This one
        // instance is shared by sessionKey and lookupChain.
        this.contextPipeline = new NineWayFactory(
            parentComponent.contextSource,
            parentComponent.queueSource,
            BackgroundExecutors.INSTANCE,
            ForegroundExecutors.INSTANCE,
            parentComponent.telemetrySource,
            AppComponent.sessionFactoryOf(parentComponent),
            AppComponent.loggerOf(parentComponent),
            TimeDefaults.INSTANCE,
            AppComponent.optionsOf(parentComponent),
            1
        );

        this.sessionKey = new SessionKeyFactory(
            BackgroundExecutors.INSTANCE,
            this.contextReader,
            this.contextPipeline
        );

        this.contextLookup = new ContextLookupFactory(
            this.contextBinding
        );

        // lookupChain combines the scheduler defaults, the background executors, contextLookup and
        // contextPipeline; nativeLoader takes it as its third input.
        this.lookupChain = new LookupChainFactory(
            SchedulerDefaults.INSTANCE,
            BackgroundExecutors.INSTANCE,
            this.contextLookup,
            this.contextPipeline
        );

        this.nativeLoader = new SevenWayFactory(
            AppComponent.nativeContextOf(parentComponent),
            this.cookieStore,
            this.lookupChain,
            BackgroundExecutors.INSTANCE,
            AppComponent.zoneOf(parentComponent),
            this.stageRoot,
            this.webViewLoader,
            1
        );

        // Collection with one entry, nativeLoader, which routeCombiner reads as its first input.
        CollectionSourceBuilder nativeLoaders = CollectionSource.builder(1);
        nativeLoaders.add(this.nativeLoader);
        this.nativeLoaderSet = nativeLoaders.build();

        this.moduleClockRoute = new ModuleRouteFactory(
            primaryModule,
            this.clockState,
            1
        );

        // From here on, sources are wrapped by calling CachedSource.cache instead of the inline
        // instanceof test used above.
        this.optionsRoute = CachedSource.cache(
            new PairFactory(
                this.optionsState,
                BackgroundExecutors.INSTANCE,
                13
            )
        );

        this.nativeConfig = CachedSource.cache(
            new SixWayFactory(
                AppComponent.nativeContextOf(parentComponent),
                this.cookieStore,
                AppComponent.diskCacheOf(parentComponent),
                AppComponent.adapterListOf(parentComponent),
                AppComponent.bannerOf(parentComponent),
                AppComponent.optionsOf(parentComponent),
                0
            )
        );

        // The only use of nativeModule; it wraps nativeConfig and is added to routeSet.
        this.wrappedNativeConfig = CachedSource.cache(
            new WrappedModuleFactory(
                nativeModule,
                this.nativeConfig
            )
        );

        this.adapterRoute = CachedSource.cache(
            new TripleFactory(
                this.adapterLink,
                BackgroundExecutors.INSTANCE,
                this.uptimeTracker,
                24
            )
        );

        this.managerRoute = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            4
        );

        this.hostRoute = new HostModuleFactory(
            hostBinding,
            14
        );

        this.debugRoute = new LinkFactory(
            this.debugConfig,
            BackgroundExecutors.INSTANCE,
            17
        );

        this.analyticsInput = new AnalyticsInputFactory(
            AppComponent.nativeContextOf(parentComponent),
            AppComponent.analyticsOf(parentComponent)
        );

        this.analyticsRoute = CachedSource.cache(
            new JoinFactory(
                this.analyticsInput,
                BackgroundExecutors.INSTANCE,
                17
            )
        );

        // builder(6, 2) is followed by six f calls and two e calls; the manager and host routes go
        // through e, the other six through f.
        com.google.android.gms.internal.ads.ph routes = SetSource.builder(6, 2);
        routes.f(this.moduleClockRoute);
        routes.f(this.optionsRoute);
        routes.f(this.wrappedNativeConfig);
        routes.f(this.adapterRoute);
        routes.e(this.managerRoute);
        routes.e(this.hostRoute);
        routes.f(this.debugRoute);
        routes.f(this.analyticsRoute);
        this.routeSet = routes.h();

        this.routeSetWrapper = new RouteSetFactory(
            this.routeSet
        );

        // Combines nativeLoaderSet and the wrapped route set with the background executors;
        // adService takes the result as its eleventh input.
        this.routeCombiner = new RouteCombinerFactory(
            this.nativeLoaderSet,
            BackgroundExecutors.INSTANCE,
            this.routeSetWrapper
        );

        // Takes eleven sources plus the background executors and a trailing 1. Every input must
        // already be assigned, which is why it comes after routeCombiner.
        this.adService = CachedSource.cache(
            new AdServiceFactory(
                this.signalsProvider,
                this.cookieStore,
                this.listenerExecutor,
                this.measurementHandler,
                this.rendererFactory,
                this.loaderRegistry,
                this.emptyInstance,
                this.sessionKey,
                this.requestPipeline,
                BackgroundExecutors.INSTANCE,
                this.routeCombiner,
                this.configTracker,
                1
            )
        );

        // The sources from here to hostCleaner reuse the module, options, adapter and render
        // inputs above with new trailing integers. managerHandler, hostDispatcher and
        // hostCollector go into the handler and collector sets built further down.
        this.managerLink = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            2
        );

        this.hostLink = new HostModuleFactory(
            hostBinding,
            0
        );

        this.moduleLink = new ModuleRouteFactory(
            primaryModule,
            this.clockState,
            0
        );

        this.managerHook = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            0
        );

        this.hostHook = new HostModuleFactory(
            hostBinding,
            8
        );

        this.moduleHook = new ModuleHookFactory(
            primaryModule,
            this.clockState,
            0
        );

        // optionsHook, optionsListener and optionsReporter are all wrapped, while their manager
        // and host neighbours are not.
        this.optionsHook = CachedSource.cache(
            new JoinFactory(
                this.optionsState,
                BackgroundExecutors.INSTANCE,
                10
            )
        );

        this.managerListener = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            6
        );

        this.hostListener = new HostModuleFactory(
            hostBinding,
            4
        );

        this.moduleListener = new ModuleLinkFactory(
            primaryModule,
            this.clockState,
            0
        );

        this.optionsListener = CachedSource.cache(
            new PairFactory(
                this.optionsState,
                BackgroundExecutors.INSTANCE,
                12
            )
        );

        this.managerObserver = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            7
        );

        this.hostObserver = new HostModuleFactory(
            hostBinding,
            7
        );

        this.hostMonitor = new HostModuleFactory(
            hostBinding,
            13
        );

        this.hostWatcher = new HostModuleFactory(
            hostBinding,
            18
        );

        this.hostReporter = new HostModuleFactory(
            hostBinding,
            16
        );

        // Wrapped, unlike moduleHook, even though both are ModuleHookFactory over primaryModule
        // and clockState; they differ in 1 and 0.
        this.moduleReporter = CachedSource.cache(
            new ModuleHookFactory(
                primaryModule,
                this.clockState,
                1
            )
        );

        this.optionsReporter = CachedSource.cache(
            new LinkFactory(
                this.optionsState,
                BackgroundExecutors.INSTANCE,
                14
            )
        );

        this.adapterReporter = CachedSource.cache(
            new TripleFactory(
                this.adapterLink,
                BackgroundExecutors.INSTANCE,
                this.uptimeTracker,
                26
            )
        );

        this.managerReporter = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            3
        );

        this.hostTracker = new HostModuleFactory(
            hostBinding,
            9
        );

        this.hostNotifier = new HostModuleFactory(
            hostBinding,
            1
        );

        // renderReporter builds on the same renderState as renderTask, with JoinFactory and 19 in
        // place of PairFactory and 18.
        this.renderReporter = CachedSource.cache(
            new JoinFactory(
                this.renderState,
                BackgroundExecutors.INSTANCE,
                19
            )
        );

        this.hostHandler = new HostModuleFactory(
            hostBinding,
            12
        );

        this.managerHandler = new ManagerModuleFactory(
            managerModule,
            this.measurementProvider,
            BackgroundExecutors.INSTANCE,
            5
        );

        this.hostDispatcher = new HostModuleFactory(
            hostBinding,
            15
        );

        // builder(0, 2) is followed by exactly two e calls, one for managerHandler and one for
        // hostDispatcher.
        com.google.android.gms.internal.ads.ph handlers = SetSource.builder(0, 2);
        handlers.e(this.managerHandler);
        handlers.e(this.hostDispatcher);
        this.handlerSet = handlers.h();

        this.handlerRegistry = CachedSource.cache(
            new UnaryFactory(
                this.handlerSet,
                27
            )
        );

        this.hostProbe = new HostModuleFactory(
            hostBinding,
            2
        );

        // The only HostDefaultFactory, taking hostBinding without a trailing integer.
        this.hostDefault = new HostDefaultFactory(hostBinding);

        this.hostSampler = new HostModuleFactory(
            hostBinding,
            6
        );

        this.hostCollector = new HostModuleFactory(
            hostBinding,
            11
        );

        // builder(0, 1) is followed by a single e call for hostCollector.
        com.google.android.gms.internal.ads.ph collectors = SetSource.builder(0, 1);
        collectors.e(this.hostCollector);
        this.collectorSet = collectors.h();

        this.collectorRegistry = CachedSource.cache(
            new UnaryFactory(
                this.collectorSet,
                22
            )
        );

        this.hostFinalizer = new HostModuleFactory(
            hostBinding,
            17
        );

        this.hostCleaner = new HostModuleFactory(
            hostBinding,
            3
        );

    }

    /**
     * Creates a new AdSessionImpl on every call from the parent, this component, the request and
     * the session config. Nothing is kept here, so two calls give two sessions.
     */
    @Override
    public final AdSession newSession(com.google.android.gms.internal.ads.xl adRequest, SessionConfig sessionConfig) {
        return new AdSessionImpl(this.parentComponent, this.self, adRequest, sessionConfig);
    }

    /**
     * Casts whatever adService yields to AdService; a value of another type would surface here as
     * ClassCastException.
     */
    @Override
    public final AdService getAdService() {
        return (AdService) this.adService.get();
    }

    /**
     * The value comes from eventBridge, which is built from hostBinding and hookList.
     */
    @Override
    public final SignalSource getSignalSource() {
        return (SignalSource) this.eventBridge.get();
    }

    /**
     * Reads the hostBinding field directly rather than going through any source.
     */
    @Override
    public final OfflineHost getOfflineHost() {
        return this.hostBinding.offlineHost;
    }

    /**
     * Calls StorageProvider.provide with appContext rather than going through cookieStore, the
     * StorageProvider built from the same module.
     */
    @Override
    public final StorageHandle getStorage() {
        return StorageProvider.provide(this.appContext);
    }

    /**
     * Reads the same webViewLoader source that signalsProvider, stepRunner, requestLoader,
     * rendererFactory and nativeLoader are built on.
     */
    @Override
    public final WebViewLoader getWebViewLoader() {
        return (WebViewLoader) this.webViewLoader.get();
    }

}
