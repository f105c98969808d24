/*
 * Builds the ad-signal object graph. The constructor creates every DataSource field from the
 * parent SignalComponent's providers, the signal module, the ad module and fixed singleton
 * sources, and earlier fields feed later ones. The three overridden methods read the finished
 * graph by calling get() on adRequestFlow, signalSetProvider and resultProvider. Many intermediate
 * sources are wrapped in a CachingSource once and stored, so each consumer handed that field
 * shares one wrapper instance.
 */
package ads.runtime;

import com.google.android.gms.ads.nonagon.signalgeneration.zzae;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaf;
import com.google.android.gms.ads.nonagon.signalgeneration.zzag;
import com.google.android.gms.ads.nonagon.signalgeneration.zzah;
import com.google.android.gms.ads.nonagon.signalgeneration.zzai;
import com.google.android.gms.ads.nonagon.signalgeneration.zzal;
import com.google.android.gms.ads.nonagon.signalgeneration.zzh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class SignalComponent2 extends zzh {
  /**
   * Parent component. Its provider fields are the graph's outside inputs, read all through the
   * constructor.
   */
  public final SignalComponent dependencies;
  /**
   * Built from the parent's context provider and never wrapped. It feeds the first
   * RenderedAdsFileWriter and signalFinalizer.
   */
  public final DataSource signalCollector;
  public final DataSource signalFactory;
  public final DataSource scheduler;
  public final DataSource signalAggregator;
  public final DataSource signalsSource;
  public final DataSource rendererSource;
  public final DataSource sourcesByType;
  public final DataSource signalsFlow;
  public final DataSource signalPipeline;
  /**
   * One ConfigSource over the ad module, left unwrapped. adRequestFlow, bundleFactory,
   * bundleRequest, renderingTimeout, renderingHandler and several signal factories all share this
   * one instance.
   */
  public final DataSource configHolder;
  public final DataSource requestProvider;
  public final DataSource signalRequester;
  public final DataSource adRequestFlow;
  public final DataSource signalFactories;
  public final DataSource signalsPipeline;
  public final DataSource rendererFactories;
  public final DataSource transformer;
  public final DataSource rendererPipeline;
  public final DataSource signalsAssembler;
  public final DataSource webViewSettings;
  public final DataSource webViewSignals;
  public final DataSource timerProvider;
  public final DataSource scheduledHandler;
  public final DataSource scheduledExecutor;
  public final DataSource scheduledTasks;
  public final DataSource timedSignals;
  public final DataSource timedSignalsPipeline;
  public final DataSource mergedSignals;
  public final DataSource signalsCombiner;
  public final DataSource combinedSignals;
  public final DataSource lifecycleObserver;
  public final DataSource signalRequest;
  public final DataSource signalOrchestrator;
  public final DataSource signalsRunner;
  public final DataSource signalsTimer;
  public final DataSource timerLifecycle;
  public final DataSource timedPolicy;
  public final DataSource signalCompletion;
  public final DataSource bundleFactory;
  public final DataSource bundleSource;
  public final DataSource bundleProvider;
  public final DataSource signalsCache;
  public final DataSource bundleRequest;
  public final DataSource renderingTimeout;
  public final DataSource renderingHandler;
  public final DataSource deviceSignals;
  public final DataSource deviceSignalPipeline;
  public final DataSource webSignals;
  public final DataSource timerCompletion;
  public final DataSource deviceSignalsWrapper;
  public final DataSource connectivity;
  public final DataSource connectivitySignals;
  public final DataSource appSignals;
  public final DataSource lifecycleSignals;
  public final DataSource emptySignalHolder;
  public final DataSource emptySignalWrapper;
  public final DataSource locationSignals;
  public final DataSource storageSignals;
  public final DataSource networkSignals;
  public final DataSource networkPipeline;
  public final DataSource memorySignals;
  public final DataSource batterySignals;
  public final DataSource batteryWrapper;
  public final DataSource screenSignals;
  public final DataSource screenWrapper;
  public final DataSource accessibilitySignals;
  public final DataSource keyboardSignals;
  public final DataSource mediaSignals;
  public final DataSource signalAssembler;
  public final DataSource signalsBridge;
  public final DataSource pendingSignals;
  public final DataSource pendingSignalsWrapper;
  public final DataSource adsSignals;
  public final DataSource cookieSignals;
  public final DataSource cookieBridge;
  public final DataSource finalSignalGenerator;
  public final DataSource tokenSignals;
  public final DataSource tokenBridge;
  public final DataSource trackingSignals;
  public final DataSource trackingWrapper;
  /**
   * The per-signal sources, 34 of them, in the order they are added at the end of the constructor.
   */
  public final DataSource allSignals;
  public final DataSource signalSetProvider;
  public final DataSource signalSetBuilder;
  public final DataSource signalFinalizer;
  /**
   * The source zzc reads. It is assigned last because it depends on signalFinalizer, which in turn
   * needs signalSetBuilder.
   */
  public final DataSource resultProvider;

  /**
   * Fields are assigned in dependency order. Java rejects reading a blank final field through this
   * before it is assigned, so moving an assignment above one of its inputs stops the code
   * compiling.
   */
  public SignalComponent2(SignalComponent signalComponent, zzae signalModule,
      com.google.android.gms.internal.ads.fw environment, com.bumptech.glide.manager.b_2 manager,
      AdModule adModule, AdOptions adOptions, com.google.android.gms.internal.ads.fl callback) {
    this.dependencies = signalComponent;
    this.signalCollector = new HandlerHelper(signalComponent.contextProvider);
    // shared sources are wrapped in a CachingSource unless they already are one
    zzaf signalFactorySource = new zzaf(signalModule);
    // The cast to Object lets the instanceof test compile even when the static type could never be
    // a CachingSource. The same test guards every wrapped source below.
    this.signalFactory =
        (Object) signalFactorySource instanceof CachingSource
            ? signalFactorySource
            : new CachingSource(signalFactorySource);
    DataSource schedulerSource = SchedulerSource.INSTANCE;
    // Singleton sources are wrapped as well: this field gets a new wrapper around the shared
    // INSTANCE, unless that INSTANCE is already a CachingSource.
    this.scheduler =
        !(schedulerSource instanceof CachingSource)
            ? new CachingSource(schedulerSource)
            : schedulerSource;
    // Takes the parent's context and storage providers plus the three sources built so far. The
    // same class is built again for adRequestFlow, with other inputs and trailing int 6 instead of
    // 5.
    DataSource aggregator =
        new RenderedAdsFileWriter(
            signalComponent.contextProvider,
            this.signalCollector,
            signalComponent.storageProvider,
            this.signalFactory,
            this.scheduler,
            5);
    this.signalAggregator =
        !(aggregator instanceof CachingSource) ? new CachingSource(aggregator) : aggregator;
    // signalsSource and rendererSource are each cached before they are put into the map below, so
    // the map holds the wrapped instances.
    DataSource signals = SignalsSourceProvider.INSTANCE;
    this.signalsSource =
        !(signals instanceof CachingSource) ? new CachingSource(signals) : signals;
    DataSource renderer = RendererSourceProvider.INSTANCE;
    this.rendererSource =
        !(renderer instanceof CachingSource) ? new CachingSource(renderer) : renderer;
    // LinkedHashMap keeps insertion order, so iterating the map yields SIGNALS first, then
    // RENDERER.
    LinkedHashMap sources = new LinkedHashMap<>(androidx.activity.m_2.k(2));
    sources.put(com.google.android.gms.internal.ads.nm.SIGNALS, this.signalsSource);
    sources.put(com.google.android.gms.internal.ads.nm.RENDERER, this.rendererSource);
    this.sourcesByType = new SourceMap(sources);
    // signalsFlow pairs the aggregator with the two-entry map. signalPipeline then wraps it
    // together with the shared source, and the result ends up in mergedSignals' second list.
    this.signalsFlow = new MapProvider(this.signalAggregator, this.sourcesByType);
    // This one PrimarySourceHolder instance is passed, unwrapped, to more than twenty factories
    // below.
    StaticSource sharedSource = PrimarySourceHolder.INSTANCE;
    DataSource pipeline = new JobFactory(sharedSource, this.signalsFlow, 12);
    this.signalPipeline =
        !(pipeline instanceof CachingSource) ? new CachingSource(pipeline) : pipeline;
    this.configHolder = new ConfigSource(adModule);
    RequestSource requestSource = RequestSourceHolder.INSTANCE;
    this.requestProvider =
        (Object) requestSource instanceof CachingSource
            ? requestSource
            : new CachingSource(requestSource);
    zzag requester = new zzag(signalModule);
    this.signalRequester =
        (Object) requester instanceof CachingSource ? requester : new CachingSource(requester);
    // Built from the parent's attribute and filter providers together with configHolder,
    // requestProvider and signalRequester. Its cached form is what zza returns, and what
    // signalsPipeline and bundleRequest consume.
    DataSource requestFlow =
        new RenderedAdsFileWriter(
            signalComponent.attrProvider,
            signalComponent.filterProvider,
            this.configHolder,
            this.requestProvider,
            this.signalRequester,
            6);
    this.adRequestFlow =
        !(requestFlow instanceof CachingSource) ? new CachingSource(requestFlow) : requestFlow;
    // Two default factories in a fixed order, Defaults2 then FallbackDefaults. ListProvider gets
    // an empty list as its second argument.
    ArrayList factories = new ArrayList<>(2);
    List factoryCollections = Collections.emptyList();
    factories.add(Defaults2.INSTANCE);
    factories.add(FallbackDefaults.INSTANCE);
    this.signalFactories = new ListProvider(factories, factoryCollections);
    // Combines the cached request flow with the two default factories and the parent's client
    // provider.
    DataSource signalsPipelineSource =
        new KitProvider(
            this.adRequestFlow, this.signalFactories, signalComponent.clientProvider, 28);
    this.signalsPipeline =
        !(signalsPipelineSource instanceof CachingSource)
            ? new CachingSource(signalsPipelineSource)
            : signalsPipelineSource;
    // A one-element list holding RendererDefaults, again with no collection sources.
    ArrayList rendererList = new ArrayList<>(1);
    List rendererCollections = Collections.emptyList();
    rendererList.add(RendererDefaults.INSTANCE);
    this.rendererFactories = new ListProvider(rendererList, rendererCollections);
    // transformer depends only on the cached scheduler. It is then combined with the renderer
    // factories into rendererPipeline.
    DataSource transformerSource = new ExtraFactory(this.scheduler, 16);
    this.transformer =
        !(transformerSource instanceof CachingSource)
            ? new CachingSource(transformerSource)
            : transformerSource;
    DataSource rendererPipelineSource =
        new LoaderFactory(this.rendererFactories, this.transformer, 20);
    this.rendererPipeline =
        !(rendererPipelineSource instanceof CachingSource)
            ? new CachingSource(rendererPipelineSource)
            : rendererPipelineSource;
    // Joins signalsPipeline and rendererPipeline through the shared source. The cached result is
    // the first entry of mergedSignals' main list.
    DataSource assembler =
        new KitProvider(this.signalsPipeline, sharedSource, this.rendererPipeline, 27);
    this.signalsAssembler =
        !(assembler instanceof CachingSource) ? new CachingSource(assembler) : assembler;
    // webViewSettings is cached and then handed, with the manager argument, to
    // WebViewSignalsFactory. webViewSignals itself stays unwrapped.
    DataSource settings =
        new JobFactory(signalComponent.gateProvider, signalComponent.sessionProvider, 14);
    this.webViewSettings =
        !(settings instanceof CachingSource) ? new CachingSource(settings) : settings;
    this.webViewSignals =
        new WebViewSignalsFactory(manager, this.webViewSettings, sharedSource, 8);
    DataSource timer = TimerSourceHolder.INSTANCE;
    this.timerProvider = !(timer instanceof CachingSource) ? new CachingSource(timer) : timer;
    // A chain of four: scheduledHandler from the context, then scheduledExecutor, scheduledTasks
    // and timedSignals with the cached timer. Each step takes the field before it, so their order
    // is fixed.
    this.scheduledHandler = new ScheduledHandlerFactory(signalComponent.contextProvider);
    this.scheduledExecutor =
        new ScheduledExecutorFactory(this.scheduledHandler, signalComponent.sdkProvider);
    this.scheduledTasks =
        new ScheduledTasksFactory(this.scheduledExecutor, signalComponent.handlerProvider);
    this.timedSignals = new TimedSignalsFactory(this.timerProvider, this.scheduledTasks);
    // Caches the timed signals loader, which becomes the second entry of mergedSignals' main list.
    DataSource timedPipeline = new LoaderFactory(this.timedSignals, sharedSource, 21);
    this.timedSignalsPipeline =
        !(timedPipeline instanceof CachingSource)
            ? new CachingSource(timedPipeline)
            : timedPipeline;
    // The adds below interleave, but each list keeps its own order. mergedList becomes
    // [signalsAssembler, timedSignalsPipeline] and mergedCollections becomes [signalPipeline,
    // webViewSignals].
    ArrayList mergedList = new ArrayList<>(2);
    ArrayList mergedCollections = new ArrayList<>(2);
    mergedCollections.add(this.signalPipeline);
    mergedList.add(this.signalsAssembler);
    mergedCollections.add(this.webViewSignals);
    mergedList.add(this.timedSignalsPipeline);
    this.mergedSignals = new ListProvider(mergedList, mergedCollections);
    this.signalsCombiner = new SignalsCombinerFactory(this.mergedSignals);
    // combinedSignals feeds signalCompletion, signalFinalizer and resultProvider, so all three
    // share this one cached instance.
    DataSource combined =
        new MapFactory(
            sharedSource, this.dependencies.scheduledExecutor, this.signalsCombiner, 17);
    this.combinedSignals =
        !(combined instanceof CachingSource) ? new CachingSource(combined) : combined;
    this.lifecycleObserver = new LifecycleObserverFactory(this.dependencies.contextProvider);
    // Takes nine inputs: mostly parent providers, plus the shared source and two module
    // singletons. Only signalOrchestrator uses it.
    this.signalRequest =
        new SignalRequestFactory(
            this.dependencies.contextProvider,
            this.dependencies.executor,
            sharedSource,
            AdapterModule_GetClockFactory.INSTANCE,
            this.dependencies.tagProvider,
            this.dependencies.tickerProvider,
            this.dependencies.validatorProvider,
            TickerModule_ProvideAutoDensityHelperFactory.INSTANCE,
            this.dependencies.nodeProvider,
            1);
    this.signalOrchestrator =
        new SignalOrchestratorFactory(
            this.dependencies.scheduledExecutor,
            sharedSource,
            this.lifecycleObserver,
            this.signalRequest);
    // signalsRunner is one of the three inputs to resultProvider.
    this.signalsRunner = new zzal(sharedSource, this.signalOrchestrator);
    // The cached signalsTimer is reused by timerLifecycle, timedPolicy, signalCompletion,
    // timerCompletion, signalAssembler and finalSignalGenerator.
    KeyStoreFactory timerSource =
        new KeyStoreFactory(adModule, this.dependencies.contextProvider);
    this.signalsTimer =
        (Object) timerSource instanceof CachingSource
            ? timerSource
            : new CachingSource(timerSource);
    this.timerLifecycle = new TimerLifecycleFactory(this.signalsTimer);
    DataSource policy = new LoaderFactory(this.signalsTimer, this.timerLifecycle, 19);
    this.timedPolicy = !(policy instanceof CachingSource) ? new CachingSource(policy) : policy;
    // Pairs the combined signals with the timer. The cached result goes to signalFinalizer.
    DataSource completion = new ProviderFactory(this.combinedSignals, this.signalsTimer, 17);
    this.signalCompletion =
        !(completion instanceof CachingSource) ? new CachingSource(completion) : completion;
    // Bundle chain: bundleFactory feeds bundleLoader. bundleLoader's cached form, bundleSource, is
    // used by bundleProvider and also directly by bundleRequest.
    DataSource bundle =
        new KitProvider(
            this.dependencies.clientProvider,
            this.dependencies.filterProvider,
            this.configHolder,
            10);
    this.bundleFactory = !(bundle instanceof CachingSource) ? new CachingSource(bundle) : bundle;
    LoaderFactory bundleLoader =
        new LoaderFactory(this.dependencies.clientProvider, this.bundleFactory, 2);
    this.bundleSource =
        (Object) bundleLoader instanceof CachingSource
            ? bundleLoader
            : new CachingSource(bundleLoader);
    this.bundleProvider = new BundleProviderFactory(adModule, this.bundleSource);
    DataSource cache =
        new ClockFactory(this.dependencies.contextProvider, this.dependencies.filterProvider, 1);
    this.signalsCache = !(cache instanceof CachingSource) ? new CachingSource(cache) : cache;
    // The first entry of allSignals. It combines the bundle chain with the parent's cookie
    // provider, signalsCache, configHolder and the cached request flow.
    this.bundleRequest =
        new CompositeFactory(
            this.bundleProvider,
            this.dependencies.cookieProvider,
            this.bundleSource,
            this.signalsCache,
            this.configHolder,
            this.adRequestFlow,
            3);
    this.renderingTimeout =
        new TimerFactory(
            this.dependencies.keyProvider2,
            this.configHolder,
            this.dependencies.contextProvider,
            this.dependencies.encoderProvider,
            21);
    this.renderingHandler =
        new JobFactory(this.dependencies.clientProvider, this.configHolder, 20);
    // The cached deviceSignals reaches allSignals twice: once through deviceSignalPipeline and
    // once through deviceSignalsWrapper.
    DataSource device = new zzah(signalModule);
    this.deviceSignals = !(device instanceof CachingSource) ? new CachingSource(device) : device;
    this.deviceSignalPipeline =
        new MapFactory(sharedSource, this.dependencies.contextProvider, this.deviceSignals, 10);
    // From here on, most per-signal sources are left unwrapped, and each is used only as an entry
    // in allSignals.
    this.webSignals =
        new TimerFactory(
            sharedSource,
            this.dependencies.valueSource,
            this.dependencies.eventProvider,
            this.dependencies.listenerProvider,
            22);
    this.timerCompletion = new ProviderFactory(this.signalsTimer, sharedSource, 22);
    this.deviceSignalsWrapper = new ExtraFactory(this.deviceSignals, 22);
    this.connectivity = new ConnectivityFactory(adModule);
    this.connectivitySignals = new JobFactory(sharedSource, this.connectivity, 23);
    this.appSignals = new LoaderFactory(this.dependencies.contextProvider, sharedSource, 25);
    this.lifecycleSignals = new ProviderFactory(this.timerLifecycle, this.timedPolicy, 24);
    // emptySignalHolder and, further down, pendingSignals come from separate create(null) calls,
    // and each gets its own ExtraFactory wrapper.
    this.emptySignalHolder = NodeModule_EmptySignalBundlePromiseFactory.create(null);
    this.emptySignalWrapper = new ExtraFactory(this.emptySignalHolder, 27);
    this.locationSignals =
        new TimerFactory(
            sharedSource,
            this.configHolder,
            this.dependencies.storageProvider,
            this.dependencies.filterProvider,
            23);
    this.storageSignals = new LoaderFactory(sharedSource, this.dependencies.contextProvider, 24);
    // networkSignals is cached, while networkPipeline built over it is not.
    DataSource network =
        new MapFactory(
            this.dependencies.tokenProvider, this.dependencies.contextProvider, sharedSource, 1);
    this.networkSignals =
        !(network instanceof CachingSource) ? new CachingSource(network) : network;
    this.networkPipeline = new LoaderFactory(this.networkSignals, sharedSource, 23);
    this.memorySignals =
        new MapFactory(
            sharedSource,
            this.dependencies.contextProvider,
            this.dependencies.storageProvider,
            12);
    this.batterySignals = new LoaderFactory(sharedSource, this.dependencies.contextProvider, 28);
    this.batteryWrapper = new ExtraFactory(sharedSource, 26);
    this.screenSignals =
        new MapFactory(
            this.dependencies.infoProvider, sharedSource, this.dependencies.contextProvider, 11);
    this.screenWrapper = new ExtraFactory(sharedSource, 25);
    this.accessibilitySignals =
        new ProviderFactory(sharedSource, this.dependencies.outputProvider, 23);
    this.keyboardSignals =
        new ProviderFactory(sharedSource, this.dependencies.encoderProvider, 20);
    // mediaSignals is used only by signalAssembler.
    ExtraFactory media = new ExtraFactory(this.dependencies.valueSource, 18);
    this.mediaSignals =
        (Object) media instanceof CachingSource ? media : new CachingSource(media);
    this.signalAssembler =
        new SignalAssemblerFactory(
            sharedSource,
            this.dependencies.scheduledExecutor,
            this.signalRequester,
            this.dependencies.extraProvider,
            this.signalsTimer,
            this.configHolder,
            this.mediaSignals,
            this.dependencies.valueSource,
            1);
    this.signalsBridge = new LoaderFactory(sharedSource, this.dependencies.contextProvider, 27);
    this.pendingSignals = NodeModule_EmptySignalBundlePromiseFactory.create(null);
    this.pendingSignalsWrapper = new ExtraFactory(this.pendingSignals, 23);
    // Reuses the cached scheduler and requestProvider, which were also used at the start of the
    // graph.
    this.adsSignals = new JobFactory(this.scheduler, this.requestProvider, 24);
    this.cookieSignals =
        new TimerFactory(
            sharedSource,
            this.dependencies.jobProvider,
            this.configHolder,
            this.signalRequester,
            25);
    this.cookieBridge = new LoaderFactory(sharedSource, this.dependencies.pollerProvider, 26);
    this.finalSignalGenerator =
        new CompositeFactory(
            sharedSource,
            this.dependencies.scheduledExecutor,
            this.signalRequester,
            this.signalsTimer,
            this.configHolder,
            this.dependencies.sessionProvider,
            4);
    this.tokenSignals = new JobFactory(sharedSource, this.configHolder, 22);
    this.tokenBridge =
        new TimerFactory(
            this.dependencies.contextProvider,
            this.dependencies.encoderProvider,
            this.dependencies.scheduledExecutor,
            sharedSource,
            24);
    this.trackingSignals =
        new MapFactory(sharedSource, this.configHolder, this.dependencies.decoderProvider, 9);
    this.trackingWrapper = new ExtraFactory(this.dependencies.contextProvider, 21);
    // The capacity of 34 equals the number of adds below. Two parent providers, keyProvider2 and
    // networkProvider, sit at positions 16 and 18, between sources built here.
    List allSignalsList = new ArrayList<>(34);
    List allSignalsCollections = Collections.emptyList();
    allSignalsList.add(this.bundleRequest);
    allSignalsList.add(this.renderingTimeout);
    allSignalsList.add(this.renderingHandler);
    allSignalsList.add(this.deviceSignalPipeline);
    allSignalsList.add(this.webSignals);
    allSignalsList.add(this.timerCompletion);
    allSignalsList.add(this.deviceSignalsWrapper);
    allSignalsList.add(this.connectivitySignals);
    allSignalsList.add(this.appSignals);
    allSignalsList.add(this.lifecycleSignals);
    allSignalsList.add(this.emptySignalWrapper);
    allSignalsList.add(this.locationSignals);
    allSignalsList.add(this.storageSignals);
    allSignalsList.add(this.networkPipeline);
    allSignalsList.add(this.memorySignals);
    allSignalsList.add(this.dependencies.keyProvider2);
    allSignalsList.add(this.batterySignals);
    allSignalsList.add(this.dependencies.networkProvider);
    allSignalsList.add(this.batteryWrapper);
    allSignalsList.add(this.screenSignals);
    allSignalsList.add(this.screenWrapper);
    allSignalsList.add(this.accessibilitySignals);
    allSignalsList.add(this.keyboardSignals);
    allSignalsList.add(this.signalAssembler);
    allSignalsList.add(this.signalsBridge);
    allSignalsList.add(this.pendingSignalsWrapper);
    allSignalsList.add(this.adsSignals);
    allSignalsList.add(this.cookieSignals);
    allSignalsList.add(this.cookieBridge);
    allSignalsList.add(this.finalSignalGenerator);
    allSignalsList.add(this.tokenSignals);
    allSignalsList.add(this.tokenBridge);
    allSignalsList.add(this.trackingSignals);
    allSignalsList.add(this.trackingWrapper);
    this.allSignals = new ListProvider(allSignalsList, allSignalsCollections);
    // The cached signalSetProvider is both what zzb returns and an input to signalSetBuilder, so
    // both see the same instance.
    NodeInitializer setSource = new NodeInitializer(this.dependencies.nodeProvider, 3);
    this.signalSetProvider =
        (Object) setSource instanceof CachingSource ? setSource : new CachingSource(setSource);
    // Gathers allSignals. It must exist before signalFinalizer, whose last input it is.
    this.signalSetBuilder =
        new SignalSetFactory(
            this.dependencies.contextProvider,
            sharedSource,
            this.allSignals,
            this.signalSetProvider,
            this.dependencies.xmlProvider);
    // Ten inputs, including KeyFactory2.INSTANCE, which is passed unwrapped, and the cached
    // scheduler.
    this.signalFinalizer =
        new SignalFinalizerFactory(
            this.combinedSignals,
            this.dependencies.storageProvider,
            this.timerLifecycle,
            this.signalCollector,
            KeyFactory2.INSTANCE,
            this.timedPolicy,
            this.signalCompletion,
            this.dependencies.handlerProvider,
            this.scheduler,
            this.signalSetBuilder);
    // Joins combinedSignals, signalsRunner and signalFinalizer, then caches the result, so every
    // zzc call reads the same instance.
    DataSource result =
        new zzai(this.combinedSignals, this.signalsRunner, this.signalFinalizer);
    this.resultProvider = !(result instanceof CachingSource) ? new CachingSource(result) : result;
  }

  @Override
  public final RequestFlow zza() {
    // Reads the cached request flow. If the source yields any other type, this cast throws
    // ClassCastException.
    return (RequestFlow) adRequestFlow.get();
  }

  @Override
  public final SignalSet zzb() {
    // Reads through the cached signal set, the same instance that signalSetBuilder was given.
    return (SignalSet) signalSetProvider.get();
  }

  @Override
  public final FutureResult zzc() {
    // Reads through the cached result source, which was assigned last in the constructor.
    return (FutureResult) resultProvider.get();
  }
}
