/*
 * Builds the graph of data sources for one ad request, all inside the constructor. Inputs come
 * from a SignalComponent for device and session data, an AdComponent2 for ad-level sources, two
 * module objects and a DispatchHolder. For each event kind it collects single listener sources and
 * listener-set sources into a ListProvider, then wraps that provider in an emitter or handler
 * source. The emitters feed the large sources assembled near the end: requestState,
 * componentSource and the presenter. Callers reach the presenter through getPresenter. The only
 * shared state is the final fields, each written once, in dependency order.
 */
package ads.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every field below is final and assigned exactly once by the constructor. Fields built from other
 * fields must therefore be assigned after the fields they read.
 */
public final class AdRequestComponent extends AdRequestComponentBase {
    /**
     * Supplies device and session inputs such as context, scheduler, reporter, deviceInfo,
     * sessionInfo and mainThread to many factories below.
     */
    public final SignalComponent signalComponent;
    /**
     * Supplies ad-level inputs, including requestConfig and adConfig, plus the per-event listener
     * and listener-set sources merged into the ListProviders.
     */
    public final AdComponent2 adComponent;
    /**
     * Created inside the constructor rather than passed in. The same instance is shared by
     * loadListener, configFailureListener and boundCloseListener.
     */
    public final com.google.android.gms.internal.ads.hw bindingModule;
    /**
     * The fkVar argument kept as a field. The same object is also passed to configSwitchOn,
     * configSwitchOff, configState and configBinding.
     */
    public final com.google.android.gms.internal.ads.fk configModule;
    /**
     * Shared input of dispatchSource, dispatchBinding, dispatchSwitch,
     * dispatchedLifecycleListener, dispatchState and dispatchResult, so all of them read the same
     * holder.
     */
    public final DispatchHolder dispatchHolder;
    /**
     * Read by clockCombination and requestQueue.
     */
    public final DataSource versionSource;
    /**
     * Built from xlVar and never wrapped in CachedSource. It is passed as is to more factories
     * than any other field, from dispatchPair through eventRouter.
     */
    public final DataSource moduleContext;
    public final DataSource dispatchSource;
    public final DataSource dispatchPair;
    public final DataSource dispatchBinding;
    public final DataSource dispatchSwitch;
    public final DataSource mainThreadTimer;
    public final DataSource contextProvider;
    public final DataSource clockCombination;
    /**
     * One queue source reused by queuedLoadListeners, queuedLifecycleListeners,
     * queuedResultListener and requestState.
     */
    public final DataSource requestQueue;
    public final DataSource queuedLoadListeners;
    public final DataSource requestConfigSource;
    public final DataSource loadListener;
    /**
     * A ListProvider that merges this component's load listener with the ad component's load
     * listener sets.
     */
    public final DataSource loadListeners;
    public final DataSource loadEmitter;
    public final DataSource eventSource;
    public final DataSource scheduledClickListener;
    public final DataSource moduleConfig;
    public final DataSource moduleParams;
    public final DataSource deviceQueue;
    public final DataSource configSwitchOn;
    public final DataSource configSwitchOff;
    /**
     * Built from fourteen inputs. It feeds the params-based listener for click, impression,
     * lifecycle, failure and render events.
     */
    public final DataSource requestParams;
    public final DataSource paramsClickListener;
    public final DataSource clickListeners;
    public final DataSource clickEmitter;
    /**
     * Paired with parameterSource as the shared base of impressionSignals, lifecycleSignals,
     * rewardSignals and visibilitySignals.
     */
    public final DataSource deviceComposite;
    public final DataSource parameterSource;
    public final DataSource impressionSignals;
    public final DataSource scheduledImpressionListener;
    public final DataSource paramsImpressionListener;
    public final DataSource impressionListeners;
    public final DataSource impressionEmitter;
    public final DataSource queuedLifecycleListeners;
    public final DataSource lifecycleSignals;
    public final DataSource scheduledLifecycleListener;
    public final DataSource scheduledExposureListener;
    public final DataSource stateSource;
    public final DataSource stateExposureListener;
    public final DataSource exposureListeners;
    /**
     * Built over exposureListeners. It in turn feeds trackedLifecycleListener, which is how
     * exposure listeners reach the lifecycle list.
     */
    public final DataSource exposureTracker;
    public final DataSource trackedLifecycleListener;
    public final DataSource paramsLifecycleListener;
    public final DataSource configState;
    public final DataSource configStateBinding;
    public final DataSource dispatchedLifecycleListener;
    /**
     * The largest ListProvider: seven single sources and three set sources.
     */
    public final DataSource lifecycleListeners;
    public final DataSource lifecycleEmitter;
    public final DataSource deviceContext;
    public final DataSource metadataListener;
    public final DataSource metadataListeners;
    public final DataSource metadataEmitter;
    public final DataSource scheduledAppEventListener;
    public final DataSource appEventListeners;
    public final DataSource appEventEmitter;
    public final DataSource configFailureListener;
    public final DataSource paramsFailureListener;
    public final DataSource failureListeners;
    public final DataSource failureEmitter;
    public final DataSource clickForwarder;
    public final DataSource boundCloseListener;
    public final DataSource scheduledCloseListener;
    public final DataSource closeListeners;
    public final DataSource closeEmitter;
    public final DataSource videoListeners;
    public final DataSource videoEmitter;
    public final DataSource rewardSignals;
    public final DataSource rewardListeners;
    public final DataSource rewardEmitter;
    public final DataSource scheduledRenderListener;
    public final DataSource paramsRenderListener;
    public final DataSource renderListeners;
    public final DataSource renderHandler;
    public final DataSource visibilitySignals;
    public final DataSource visibilityListeners;
    public final DataSource visibilityTimer;
    public final DataSource moduleHandler;
    public final DataSource configuration;
    public final DataSource openListeners;
    public final DataSource openHandler;
    public final DataSource componentSource;
    public final DataSource dispatchState;
    /**
     * Combines dispatchState with the signal component's reporter. It is one of the inputs to
     * requestState.
     */
    public final DataSource dispatchReporter;
    public final DataSource queuedResultListener;
    public final DataSource resultListeners;
    public final DataSource resultSource;
    /**
     * Cached source built from eighteen inputs, including the lifecycle, impression and app event
     * emitters, so it can only be built after them.
     */
    public final DataSource requestState;
    public final DataSource dispatchResult;
    public final DataSource mainThreadDefaults;
    public final DataSource scheduledRequest;
    public final DataSource eventTimer;
    public final DataSource eventJob;
    public final DataSource forwardedState;
    public final DataSource stateExtras;
    public final DataSource renderState;
    /**
     * Holds no target until the end of the constructor, when setDelegate points it at the cached
     * presenter source. getPresenter reads it.
     */
    public final DataSource presenterDelegate;
    public final DataSource presenterBinding;
    public final DataSource presenterLoader;
    public final DataSource presenterTracker;
    public final DataSource presenterJob;
    public final DataSource presenterTimer;
    public final DataSource configBinding;
    public final DataSource eventRouter;
    public final DataSource requestProvider;
    public final DataSource scheduledProvider;
    public final DataSource overlayComposite;

    /**
     * Assigns fields strictly in dependency order, since every factory receives fields set
     * earlier. Most factories are wrapped in CachedSource unless they already are one, so no
     * source is wrapped twice. Later factories receive that wrapped instance. The raw values stay
     * local, and the wrapped source is the one stored and shared.
     */
    public AdRequestComponent(SignalComponent signalComponent, AdComponent2 adComponent, com.google.android.gms.internal.ads.xl xlVar, com.google.android.gms.internal.ads.fk fkVar, DispatchHolder dispatchHolder) {
        this.signalComponent = signalComponent;
        this.adComponent = adComponent;
        // Passes no module argument for this; it is built locally with a fixed constructor
        // argument.
        this.bindingModule = new com.google.android.gms.internal.ads.hw(4);
        this.configModule = fkVar;
        this.dispatchHolder = dispatchHolder;
        DataSource rawVersionSource = new WrapperFactory(signalComponent.versionInfo, 11);
        // read only for its class initialization
        Object sentinel = CachedSource.SENTINEL;
        // The wrap-unless-already-cached idiom repeated below. If the raw source is already a
        // CachedSource it is stored unchanged; otherwise it is wrapped once.
        this.versionSource = rawVersionSource instanceof CachedSource ? rawVersionSource : new CachedSource(rawVersionSource);
        // Several sources, this one included, are stored without CachedSource. Every consumer then
        // receives the bare factory.
        this.moduleContext = new ModuleContextFactory(xlVar);
        this.dispatchSource = new DispatchSourceFactory(dispatchHolder);
        // Pairs moduleContext with dispatchSource. That is why both must be assigned before this
        // line.
        DataSource rawDispatchPair = new JobFactory(this.moduleContext, this.dispatchSource, 6);
        this.dispatchPair = rawDispatchPair instanceof CachedSource ? rawDispatchPair : new CachedSource(rawDispatchPair);
        this.dispatchBinding = new DispatchBindingFactory(dispatchHolder, this.dispatchPair);
        // Completes the chain dispatchPair, then dispatchBinding, then dispatchSwitch. Variant 0
        // here contrasts with variant 1 used later for dispatchedLifecycleListener on the same
        // holder.
        DataSource rawDispatchSwitch = new DispatchSwitchFactory(dispatchHolder, this.dispatchBinding, 0);
        this.dispatchSwitch = rawDispatchSwitch instanceof CachedSource ? rawDispatchSwitch : new CachedSource(rawDispatchSwitch);
        // Needs dispatchSwitch, so it cannot move above it. contextProvider and clockCombination
        // both read this timer.
        DataSource rawMainThreadTimer = new TimerFactory(this.moduleContext, signalComponent.mainThread, this.dispatchSwitch, ConstantsModule.INSTANCE, 1);
        this.mainThreadTimer = rawMainThreadTimer instanceof CachedSource ? rawMainThreadTimer : new CachedSource(rawMainThreadTimer);
        DataSource rawContextProvider = new ProviderFactory(signalComponent.context, this.mainThreadTimer, 3);
        this.contextProvider = rawContextProvider instanceof CachedSource ? rawContextProvider : new CachedSource(rawContextProvider);
        DataSource rawClockCombination = new CombineFactory(this.mainThreadTimer, this.versionSource, ClockModule.CLOCK, 2);
        this.clockCombination = rawClockCombination instanceof CachedSource ? rawClockCombination : new CachedSource(rawClockCombination);
        // Takes its five inputs from fields assigned just above plus scheduler and reporter from
        // the signal component.
        DataSource rawRequestQueue = new QueueFactory(this.versionSource, this.contextProvider, signalComponent.scheduler, this.clockCombination, signalComponent.reporter, 1);
        this.requestQueue = rawRequestQueue instanceof CachedSource ? rawRequestQueue : new CachedSource(rawRequestQueue);
        // This combination is added to a set list, not a single-source list. The same happens to
        // queuedLifecycleListeners and queuedResultListener.
        DataSource rawQueuedLoadListeners = new CombineFactory(this.requestQueue, SignalsModule.EXECUTOR, this.dispatchSwitch, 4);
        this.queuedLoadListeners = rawQueuedLoadListeners instanceof CachedSource ? rawQueuedLoadListeners : new CachedSource(rawQueuedLoadListeners);
        // Combines the ad component's requestConfig with moduleContext and the settings store. The
        // result is shared by loadListener and configFailureListener.
        DataSource rawRequestConfigSource = new CombineFactory(adComponent.requestConfig, this.moduleContext, signalComponent.settingsStore, 16);
        this.requestConfigSource = rawRequestConfigSource instanceof CachedSource ? rawRequestConfigSource : new CachedSource(rawRequestConfigSource);
        DataSource rawLoadListener = new ModuleBindingFactory(this.bindingModule, this.requestConfigSource, 1);
        this.loadListener = rawLoadListener instanceof CachedSource ? rawLoadListener : new CachedSource(rawLoadListener);
        // read only for its class initialization
        int capacity = ListProvider.CAPACITY;
        // Each pair of lists is sized to exactly the number of entries added. For load that is one
        // single source and three set sources. ListProvider takes the single-source list first and
        // the set-source list second.
        ArrayList loadListenerSources = new ArrayList(1);
        ArrayList loadListenerSets = new ArrayList(3);
        loadListenerSets.add(adComponent.loadListenerSet);
        loadListenerSets.add(adComponent.loadListenerExtras);
        loadListenerSets.add(this.queuedLoadListeners);
        loadListenerSources.add(this.loadListener);
        // No ListProvider in this constructor is wrapped in CachedSource; only the emitter built
        // over it is.
        this.loadListeners = new ListProvider(loadListenerSources, loadListenerSets);
        // WrapperFactory is reused for most emitters. Only its trailing integer differs, as with
        // 19 here, 20 for click and 17 for impression.
        DataSource rawLoadEmitter = new WrapperFactory(this.loadListeners, 19);
        this.loadEmitter = rawLoadEmitter instanceof CachedSource ? rawLoadEmitter : new CachedSource(rawLoadEmitter);
        // A module singleton wrapped like the others. The single cached instance is shared by the
        // scheduled click, impression, lifecycle, exposure, app event, close and render listeners
        // and by componentSource.
        DataSource rawEventSource = EventSourceModule.INSTANCE;
        this.eventSource = rawEventSource instanceof CachedSource ? rawEventSource : new CachedSource(rawEventSource);
        DataSource rawScheduledClickListener = new JobFactory(this.eventSource, signalComponent.scheduler, 2);
        this.scheduledClickListener = rawScheduledClickListener instanceof CachedSource ? rawScheduledClickListener : new CachedSource(rawScheduledClickListener);
        this.moduleConfig = new ModuleConfigFactory(xlVar);
        this.moduleParams = new ModuleParamsFactory(xlVar);
        // Combines package and device info with module context, module parameters and the ad
        // request context.
        DataSource rawDeviceQueue = new QueueFactory(signalComponent.packageInfo, signalComponent.deviceInfo, this.moduleContext, this.moduleParams, adComponent.requestContext, 13);
        this.deviceQueue = rawDeviceQueue instanceof CachedSource ? rawDeviceQueue : new CachedSource(rawDeviceQueue);
        // Both switches read the same fkVar and differ only in the trailing integer, 1 versus 0.
        // Both go into requestParams.
        this.configSwitchOn = new ConfigSwitchFactory(fkVar, 1);
        this.configSwitchOff = new ConfigSwitchFactory(fkVar, 0);
        // Waits for deviceQueue and both config switches, since it takes them as inputs alongside
        // many signal and ad inputs.
        DataSource rawRequestParams = new RequestParamsFactory(signalComponent.context, SignalsModule.EXECUTOR, signalComponent.scheduler, signalComponent.appInfo, this.moduleConfig, this.moduleContext, adComponent.targeting, this.deviceQueue, this.configSwitchOn, this.configSwitchOff, signalComponent.sessionInfo, adComponent.adFormat, signalComponent.flags, adComponent.requestContext);
        this.requestParams = rawRequestParams instanceof CachedSource ? rawRequestParams : new CachedSource(rawRequestParams);
        this.paramsClickListener = new LoaderFactory(this.requestParams, SignalsModule.EXECUTOR, 3);
        // Click collects three single sources: the ad component's listener, scheduledClickListener
        // and paramsClickListener. It also takes two set sources.
        ArrayList clickListenerSources = new ArrayList(3);
        ArrayList clickListenerSets = new ArrayList(2);
        clickListenerSources.add(this.adComponent.clickListener);
        clickListenerSets.add(this.adComponent.clickListenerSet);
        clickListenerSets.add(this.adComponent.clickListenerExtras);
        clickListenerSources.add(this.scheduledClickListener);
        clickListenerSources.add(this.paramsClickListener);
        this.clickListeners = new ListProvider(clickListenerSources, clickListenerSets);
        DataSource rawClickEmitter = new WrapperFactory(this.clickListeners, 20);
        this.clickEmitter = rawClickEmitter instanceof CachedSource ? rawClickEmitter : new CachedSource(rawClickEmitter);
        // Two composite inputs built from context, shared preferences and package info. The four
        // signal sources below combine them with the shared executor.
        DataSource rawDeviceComposite = new CompositeFactory(this.signalComponent.context, this.signalComponent.sharedPreferences, this.signalComponent.displayInfo, this.moduleConfig, this.moduleContext, this.signalComponent.packageInfo, 2);
        this.deviceComposite = rawDeviceComposite instanceof CachedSource ? rawDeviceComposite : new CachedSource(rawDeviceComposite);
        DataSource rawParameterSource = new ParameterFactory(this.signalComponent.context, this.signalComponent.sharedPreferences, this.moduleConfig, this.moduleContext, this.signalComponent.packageInfo, this.signalComponent.locale, this.adComponent.requestId, 1);
        this.parameterSource = rawParameterSource instanceof CachedSource ? rawParameterSource : new CachedSource(rawParameterSource);
        // impressionSignals, lifecycleSignals, rewardSignals and visibilitySignals take identical
        // inputs and differ only in the trailing integer: 13, 14, 12 and 11.
        DataSource rawImpressionSignals = new CombineFactory(this.deviceComposite, SignalsModule.EXECUTOR, this.parameterSource, 13);
        this.impressionSignals = rawImpressionSignals instanceof CachedSource ? rawImpressionSignals : new CachedSource(rawImpressionSignals);
        DataSource rawScheduledImpressionListener = new ProviderFactory(this.eventSource, this.signalComponent.scheduler, 7);
        this.scheduledImpressionListener = rawScheduledImpressionListener instanceof CachedSource ? rawScheduledImpressionListener : new CachedSource(rawScheduledImpressionListener);
        this.paramsImpressionListener = new JobFactory(this.requestParams, SignalsModule.EXECUTOR, 0);
        // Impression takes five single sources and two set sources.
        ArrayList impressionListenerSources = new ArrayList(5);
        ArrayList impressionListenerSets = new ArrayList(2);
        impressionListenerSources.add(this.adComponent.impressionListener);
        impressionListenerSources.add(this.adComponent.impressionTracker);
        impressionListenerSets.add(this.adComponent.impressionListenerSet);
        impressionListenerSets.add(this.adComponent.impressionListenerExtras);
        impressionListenerSources.add(this.impressionSignals);
        impressionListenerSources.add(this.scheduledImpressionListener);
        impressionListenerSources.add(this.paramsImpressionListener);
        this.impressionListeners = new ListProvider(impressionListenerSources, impressionListenerSets);
        DataSource rawImpressionEmitter = new WrapperFactory(this.impressionListeners, 17);
        this.impressionEmitter = rawImpressionEmitter instanceof CachedSource ? rawImpressionEmitter : new CachedSource(rawImpressionEmitter);
        DataSource rawQueuedLifecycleListeners = new CombineFactory(this.requestQueue, SignalsModule.EXECUTOR, this.dispatchSwitch, 3);
        this.queuedLifecycleListeners = rawQueuedLifecycleListeners instanceof CachedSource ? rawQueuedLifecycleListeners : new CachedSource(rawQueuedLifecycleListeners);
        DataSource rawLifecycleSignals = new CombineFactory(this.deviceComposite, SignalsModule.EXECUTOR, this.parameterSource, 14);
        this.lifecycleSignals = rawLifecycleSignals instanceof CachedSource ? rawLifecycleSignals : new CachedSource(rawLifecycleSignals);
        DataSource rawScheduledLifecycleListener = new ProviderFactory(this.eventSource, this.signalComponent.scheduler, 8);
        this.scheduledLifecycleListener = rawScheduledLifecycleListener instanceof CachedSource ? rawScheduledLifecycleListener : new CachedSource(rawScheduledLifecycleListener);
        // Scheduled exposure listener over eventSource and the scheduler. Together with
        // stateExposureListener it makes up the two single sources of exposureListeners.
        DataSource rawScheduledExposureListener = new JobFactory(this.eventSource, this.signalComponent.scheduler, 4);
        this.scheduledExposureListener = rawScheduledExposureListener instanceof CachedSource ? rawScheduledExposureListener : new CachedSource(rawScheduledExposureListener);
        DataSource rawStateSource = StateSourceModule.INSTANCE;
        this.stateSource = rawStateSource instanceof CachedSource ? rawStateSource : new CachedSource(rawStateSource);
        this.stateExposureListener = new LoaderFactory(this.stateSource, SignalsModule.EXECUTOR, 11);
        ArrayList exposureListenerSources = new ArrayList(2);
        ArrayList exposureListenerSets = new ArrayList(1);
        exposureListenerSets.add(this.adComponent.exposureListenerSet);
        exposureListenerSources.add(this.scheduledExposureListener);
        exposureListenerSources.add(this.stateExposureListener);
        this.exposureListeners = new ListProvider(exposureListenerSources, exposureListenerSets);
        // The exposure ListProvider is fed onward rather than wrapped in an emitter. It goes
        // through exposureTracker and trackedLifecycleListener into the lifecycle list.
        DataSource rawExposureTracker = new LoaderFactory(this.exposureListeners, this.moduleContext, 8);
        this.exposureTracker = rawExposureTracker instanceof CachedSource ? rawExposureTracker : new CachedSource(rawExposureTracker);
        this.trackedLifecycleListener = new LoaderFactory(this.exposureTracker, SignalsModule.EXECUTOR, 1);
        this.paramsLifecycleListener = new JobFactory(this.requestParams, SignalsModule.EXECUTOR, 1);
        // configState is not cached, but configStateBinding, built over it and dispatchBinding,
        // is.
        this.configState = new ConfigSourceFactory(fkVar);
        DataSource rawConfigStateBinding = new LoaderFactory(this.configState, this.dispatchBinding, 12);
        this.configStateBinding = rawConfigStateBinding instanceof CachedSource ? rawConfigStateBinding : new CachedSource(rawConfigStateBinding);
        // Same factory as dispatchSwitch but with variant 1 and configStateBinding instead of
        // dispatchBinding. This adds a dispatch-based listener to the lifecycle list.
        this.dispatchedLifecycleListener = new DispatchSwitchFactory(dispatchHolder, this.configStateBinding, 1);
        // Seven single sources and three set sources; the third set is queuedLifecycleListeners.
        ArrayList lifecycleListenerSources = new ArrayList(7);
        ArrayList lifecycleListenerSets = new ArrayList(3);
        lifecycleListenerSources.add(this.adComponent.lifecycleListener);
        lifecycleListenerSources.add(this.adComponent.lifecycleTracker);
        lifecycleListenerSets.add(this.adComponent.lifecycleListenerSet);
        lifecycleListenerSets.add(this.adComponent.lifecycleListenerExtras);
        lifecycleListenerSets.add(this.queuedLifecycleListeners);
        lifecycleListenerSources.add(this.lifecycleSignals);
        lifecycleListenerSources.add(this.scheduledLifecycleListener);
        lifecycleListenerSources.add(this.trackedLifecycleListener);
        lifecycleListenerSources.add(this.paramsLifecycleListener);
        lifecycleListenerSources.add(this.dispatchedLifecycleListener);
        this.lifecycleListeners = new ListProvider(lifecycleListenerSources, lifecycleListenerSets);
        DataSource rawLifecycleEmitter = new WrapperFactory(this.lifecycleListeners, 18);
        this.lifecycleEmitter = rawLifecycleEmitter instanceof CachedSource ? rawLifecycleEmitter : new CachedSource(rawLifecycleEmitter);
        // Device context first feeds metadataListener, the only single source of the metadata
        // list.
        DataSource rawDeviceContext = new LoaderFactory(this.moduleContext, this.signalComponent.deviceInfo, 9);
        this.deviceContext = rawDeviceContext instanceof CachedSource ? rawDeviceContext : new CachedSource(rawDeviceContext);
        this.metadataListener = new ProviderFactory(this.deviceContext, SignalsModule.EXECUTOR, 5);
        ArrayList metadataListenerSources = new ArrayList(1);
        ArrayList metadataListenerSets = new ArrayList(1);
        metadataListenerSets.add(this.adComponent.metadataListenerSet);
        metadataListenerSources.add(this.metadataListener);
        this.metadataListeners = new ListProvider(metadataListenerSources, metadataListenerSets);
        // Metadata and app event emitters use ExtraFactory, with variants 1 and 0, instead of
        // WrapperFactory.
        DataSource rawMetadataEmitter = new ExtraFactory(this.metadataListeners, 1);
        this.metadataEmitter = rawMetadataEmitter instanceof CachedSource ? rawMetadataEmitter : new CachedSource(rawMetadataEmitter);
        DataSource rawScheduledAppEventListener = new LoaderFactory(this.eventSource, this.signalComponent.scheduler, 7);
        this.scheduledAppEventListener = rawScheduledAppEventListener instanceof CachedSource ? rawScheduledAppEventListener : new CachedSource(rawScheduledAppEventListener);
        ArrayList appEventListenerSources = new ArrayList(1);
        ArrayList appEventListenerSets = new ArrayList(1);
        appEventListenerSets.add(this.adComponent.appEventListenerSet);
        appEventListenerSources.add(this.scheduledAppEventListener);
        this.appEventListeners = new ListProvider(appEventListenerSources, appEventListenerSets);
        DataSource rawAppEventEmitter = new ExtraFactory(this.appEventListeners, 0);
        this.appEventEmitter = rawAppEventEmitter instanceof CachedSource ? rawAppEventEmitter : new CachedSource(rawAppEventEmitter);
        // A failure listener built from the shared bindingModule and requestConfigSource, the same
        // pair loadListener uses.
        DataSource rawConfigFailureListener = new KeyStoreFactory(this.bindingModule, this.requestConfigSource);
        this.configFailureListener = rawConfigFailureListener instanceof CachedSource ? rawConfigFailureListener : new CachedSource(rawConfigFailureListener);
        this.paramsFailureListener = new LoaderFactory(this.requestParams, SignalsModule.EXECUTOR, 4);
        // Failure collects six single sources, four from the ad component and two built here, plus
        // three set sources.
        ArrayList failureListenerSources = new ArrayList(6);
        ArrayList failureListenerSets = new ArrayList(3);
        failureListenerSources.add(this.adComponent.failureListener);
        failureListenerSources.add(this.adComponent.failureTracker);
        failureListenerSources.add(this.adComponent.failureReporter);
        failureListenerSets.add(this.adComponent.failureListenerSet);
        failureListenerSets.add(this.adComponent.failureListenerExtras);
        failureListenerSets.add(this.adComponent.failureListenerDefaults);
        failureListenerSources.add(this.adComponent.failureLogger);
        failureListenerSources.add(this.configFailureListener);
        failureListenerSources.add(this.paramsFailureListener);
        this.failureListeners = new ListProvider(failureListenerSources, failureListenerSets);
        DataSource rawFailureEmitter = new WrapperFactory(this.failureListeners, 21);
        this.failureEmitter = rawFailureEmitter instanceof CachedSource ? rawFailureEmitter : new CachedSource(rawFailureEmitter);
        // Wraps the click emitter again. Through boundCloseListener, click listeners become one
        // source of the close list.
        DataSource rawClickForwarder = new WrapperFactory(this.clickEmitter, 15);
        this.clickForwarder = rawClickForwarder instanceof CachedSource ? rawClickForwarder : new CachedSource(rawClickForwarder);
        this.boundCloseListener = new ModuleBindingFactory(this.bindingModule, this.clickForwarder, 0);
        DataSource rawScheduledCloseListener = new LoaderFactory(this.eventSource, this.signalComponent.scheduler, 6);
        this.scheduledCloseListener = rawScheduledCloseListener instanceof CachedSource ? rawScheduledCloseListener : new CachedSource(rawScheduledCloseListener);
        ArrayList closeListenerSources = new ArrayList(2);
        ArrayList closeListenerSets = new ArrayList(1);
        closeListenerSets.add(this.adComponent.closeListenerSet);
        closeListenerSources.add(this.boundCloseListener);
        closeListenerSources.add(this.scheduledCloseListener);
        this.closeListeners = new ListProvider(closeListenerSources, closeListenerSets);
        DataSource rawCloseEmitter = new WrapperFactory(this.closeListeners, 24);
        this.closeEmitter = rawCloseEmitter instanceof CachedSource ? rawCloseEmitter : new CachedSource(rawCloseEmitter);
        // Video has no single sources, only the ad component's set. Its emitter comes from
        // ListenerSetFactory instead of WrapperFactory.
        List videoListenerSources = Collections.emptyList();
        ArrayList videoListenerSets = new ArrayList(1);
        videoListenerSets.add(this.adComponent.videoListenerSet);
        this.videoListeners = new ListProvider(videoListenerSources, videoListenerSets);
        DataSource rawVideoEmitter = new ListenerSetFactory(this.videoListeners);
        this.videoEmitter = rawVideoEmitter instanceof CachedSource ? rawVideoEmitter : new CachedSource(rawVideoEmitter);
        DataSource rawRewardSignals = new CombineFactory(this.deviceComposite, SignalsModule.EXECUTOR, this.parameterSource, 12);
        this.rewardSignals = rawRewardSignals instanceof CachedSource ? rawRewardSignals : new CachedSource(rawRewardSignals);
        // Reward is the reverse of video: one single source and an empty set list.
        ArrayList rewardListenerSources = new ArrayList(1);
        List rewardListenerSets = Collections.emptyList();
        rewardListenerSources.add(this.rewardSignals);
        this.rewardListeners = new ListProvider(rewardListenerSources, rewardListenerSets);
        DataSource rawRewardEmitter = new WrapperFactory(this.rewardListeners, 26);
        this.rewardEmitter = rawRewardEmitter instanceof CachedSource ? rawRewardEmitter : new CachedSource(rawRewardEmitter);
        DataSource rawScheduledRenderListener = new LoaderFactory(this.eventSource, this.signalComponent.scheduler, 5);
        this.scheduledRenderListener = rawScheduledRenderListener instanceof CachedSource ? rawScheduledRenderListener : new CachedSource(rawScheduledRenderListener);
        this.paramsRenderListener = new ProviderFactory(this.requestParams, SignalsModule.EXECUTOR, 6);
        ArrayList renderListenerSources = new ArrayList(2);
        ArrayList renderListenerSets = new ArrayList(1);
        renderListenerSets.add(this.adComponent.renderListenerSet);
        renderListenerSources.add(this.scheduledRenderListener);
        renderListenerSources.add(this.paramsRenderListener);
        this.renderListeners = new ListProvider(renderListenerSources, renderListenerSets);
        // The render list ends in an uncached handler source. That handler is an input of
        // visibilityTimer rather than an emitter of its own.
        this.renderHandler = new HandlerSetFactory(this.renderListeners);
        DataSource rawVisibilitySignals = new CombineFactory(this.deviceComposite, SignalsModule.EXECUTOR, this.parameterSource, 11);
        this.visibilitySignals = rawVisibilitySignals instanceof CachedSource ? rawVisibilitySignals : new CachedSource(rawVisibilitySignals);
        ArrayList visibilityListenerSources = new ArrayList(1);
        List visibilityListenerSets = Collections.emptyList();
        visibilityListenerSources.add(this.visibilitySignals);
        this.visibilityListeners = new ListProvider(visibilityListenerSources, visibilityListenerSets);
        // Combines the render handler with the visibility list, the executor and appInfo.
        DataSource rawVisibilityTimer = new TimerFactory(this.renderHandler, this.visibilityListeners, SignalsModule.EXECUTOR, this.signalComponent.appInfo, 6);
        this.visibilityTimer = rawVisibilityTimer instanceof CachedSource ? rawVisibilityTimer : new CachedSource(rawVisibilityTimer);
        this.moduleHandler = new ModuleHandlerFactory(xlVar);
        // Combines module context, the handler from xlVar, the mediation config, module parameters
        // and the ad unit. It is passed uncached into componentSource.
        this.configuration = new ConfigurationFactory(this.moduleContext, this.moduleHandler, this.adComponent.mediationConfig, this.moduleParams, this.adComponent.adUnit);
        ArrayList openListenerSources = new ArrayList(1);
        ArrayList openListenerSets = new ArrayList(1);
        openListenerSets.add(this.adComponent.openListenerSet);
        openListenerSources.add(this.adComponent.openListener);
        this.openListeners = new ListProvider(openListenerSources, openListenerSets);
        // The open list has exactly one single source and one set source. Its handler is consumed
        // only by componentSource.
        this.openHandler = new ObserverSetFactory(this.openListeners);
        // Gathers the load and failure emitters, the configuration, eventSource and the open
        // handler. It is stored uncached and is the first input of the presenter.
        this.componentSource = new ComponentFactory(this.moduleConfig, this.moduleContext, this.loadEmitter, this.failureEmitter, this.adComponent.responseInfo, this.configuration, this.eventSource, this.openHandler);
        this.dispatchState = new DispatchStateFactory(dispatchHolder);
        DataSource rawDispatchReporter = new JobFactory(this.dispatchState, this.signalComponent.reporter, 7);
        this.dispatchReporter = rawDispatchReporter instanceof CachedSource ? rawDispatchReporter : new CachedSource(rawDispatchReporter);
        DataSource rawQueuedResultListener = new CombineFactory(this.requestQueue, SignalsModule.EXECUTOR, this.dispatchSwitch, 5);
        this.queuedResultListener = rawQueuedResultListener instanceof CachedSource ? rawQueuedResultListener : new CachedSource(rawQueuedResultListener);
        // Result has no single sources. Its two set sources are the ad component's set and
        // queuedResultListener.
        List resultListenerSources = Collections.emptyList();
        ArrayList resultListenerSets = new ArrayList(2);
        resultListenerSets.add(this.adComponent.resultListenerSet);
        resultListenerSets.add(this.queuedResultListener);
        this.resultListeners = new ListProvider(resultListenerSources, resultListenerSets);
        DataSource rawResultSource = new CombineFactory(this.adComponent.requestConfig, this.resultListeners, this.moduleContext, 17);
        this.resultSource = rawResultSource instanceof CachedSource ? rawResultSource : new CachedSource(rawResultSource);
        // These locals are aliases for the fields, not copies. signalComponent2, signalComponent3
        // and signalComponent4 below likewise all point to the same signal component.
        AdComponent2 adComponent2 = this.adComponent;
        SignalComponent signalComponent2 = this.signalComponent;
        // Must follow every emitter and dispatch source it reads. Moving it above
        // lifecycleEmitter, impressionEmitter or appEventEmitter would hand it fields not yet
        // assigned.
        DataSource rawRequestState = new RequestStateFactory(adComponent2.requestConfig, adComponent2.renderer, this.dispatchSource, this.dispatchState, this.configState, signalComponent2.sessionInfo, this.lifecycleEmitter, this.impressionEmitter, this.appEventEmitter, this.moduleContext, signalComponent2.mainThread, adComponent2.adConfig, this.requestQueue, this.dispatchReporter, signalComponent2.reporter, this.resultSource, signalComponent2.deviceInfo, adComponent2.requestContext);
        this.requestState = rawRequestState instanceof CachedSource ? rawRequestState : new CachedSource(rawRequestState);
        // Dispatch result from the holder and requestState. It feeds eventTimer and the presenter.
        this.dispatchResult = new DispatchResultFactory(dispatchHolder, this.requestState);
        // mainThreadDefaults feeds scheduledRequest. That in turn feeds eventTimer and
        // scheduledProvider.
        DataSource rawMainThreadDefaults = new JobFactory(this.signalComponent.mainThread, ConstantsModule.INSTANCE, 5);
        this.mainThreadDefaults = rawMainThreadDefaults instanceof CachedSource ? rawMainThreadDefaults : new CachedSource(rawMainThreadDefaults);
        DataSource rawScheduledRequest = new TimerFactory(this.mainThreadDefaults, signalComponent2.scheduler, this.adComponent.requestConfig, signalComponent2.reporter, 8);
        this.scheduledRequest = rawScheduledRequest instanceof CachedSource ? rawScheduledRequest : new CachedSource(rawScheduledRequest);
        // eventTimer and eventJob both read the ad component's event bus and dispatchState. They
        // are left uncached and consumed only by renderState.
        this.eventTimer = new TimerFactory(this.adComponent.eventBus, this.dispatchState, this.scheduledRequest, this.dispatchResult, 9);
        this.eventJob = new JobFactory(this.adComponent.eventBus, this.dispatchState, 8);
        // Forwards configState. The cached extras source over it feeds renderState and the
        // presenter.
        this.forwardedState = new ForwardingFactory(this.configState);
        DataSource rawStateExtras = new ExtraFactory(this.forwardedState, 7);
        this.stateExtras = rawStateExtras instanceof CachedSource ? rawStateExtras : new CachedSource(rawStateExtras);
        SignalComponent signalComponent3 = this.signalComponent;
        // renderState is uncached and is read by presenterTimer and the presenter.
        this.renderState = new RenderStateFactory(signalComponent3.timeSource, this.adComponent.adConfig, this.dispatchBinding, this.configState, this.eventTimer, this.eventJob, signalComponent3.scheduler, SignalsModule.EXECUTOR, this.stateExtras);
        // Created empty so that sources which need the presenter can be built before the presenter
        // exists.
        this.presenterDelegate = new DelegateSource();
        // The three CombineFactory sources here share inputs and differ only in trailing integers
        // 21, 20 and 22. All three receive the still-empty delegate.
        DataSource rawPresenterBinding = new CombineFactory(this.moduleHandler, this.presenterDelegate, this.configState, 21);
        this.presenterBinding = rawPresenterBinding instanceof CachedSource ? rawPresenterBinding : new CachedSource(rawPresenterBinding);
        DataSource rawPresenterLoader = new CombineFactory(this.moduleHandler, this.presenterDelegate, this.configState, 20);
        this.presenterLoader = rawPresenterLoader instanceof CachedSource ? rawPresenterLoader : new CachedSource(rawPresenterLoader);
        DataSource rawPresenterTracker = new CombineFactory(this.moduleHandler, this.presenterDelegate, this.configState, 22);
        this.presenterTracker = rawPresenterTracker instanceof CachedSource ? rawPresenterTracker : new CachedSource(rawPresenterTracker);
        DataSource rawPresenterJob = new JobFactory(this.presenterDelegate, this.configState, 9);
        this.presenterJob = rawPresenterJob instanceof CachedSource ? rawPresenterJob : new CachedSource(rawPresenterJob);
        // Also receives the empty delegate, plus renderState. It must come after renderState is
        // assigned.
        DataSource rawPresenterTimer = new TimerFactory(this.signalComponent.context, this.configState, this.renderState, this.presenterDelegate, 10);
        this.presenterTimer = rawPresenterTimer instanceof CachedSource ? rawPresenterTimer : new CachedSource(rawPresenterTimer);
        SignalComponent signalComponent4 = this.signalComponent;
        ConfigBindingFactory configBindingFactory;
        // Assigned to both the field and a local. The same uncached instance is then passed to
        // PresenterFactory.
        this.configBinding = configBindingFactory = new ConfigBindingFactory(fkVar, signalComponent4.context, this.adComponent.adConfig);
        // The presenter takes presenterBinding, presenterLoader, presenterTracker, presenterJob
        // and presenterTimer. All of these were built over presenterDelegate, which creates a
        // cycle.
        DataSource rawPresenter = new PresenterFactory(this.componentSource, signalComponent4.scheduler, this.configState, this.dispatchResult, this.renderState, this.dispatchBinding, this.adComponent.renderer, this.presenterBinding, this.presenterLoader, this.presenterTracker, this.presenterJob, this.presenterTimer, configBindingFactory, signalComponent4.sessionInfo, signalComponent4.mainThread, signalComponent4.context, this.stateExtras, this.stateSource, signalComponent4.lifecycleTracker);
        // Closes the cycle by pointing the delegate at the cached presenter source. No presenter
        // source is stored in a field; it is reachable only through presenterDelegate.
        DelegateSource.setDelegate(this.presenterDelegate, rawPresenter instanceof CachedSource ? rawPresenter : new CachedSource(rawPresenter));
        // eventRouter and overlayComposite share their first five inputs: the impression, click
        // and close emitters and the two ad view sources. They then differ in their remaining
        // inputs.
        DataSource rawEventRouter = new EventRouterFactory(this.impressionEmitter, this.clickEmitter, this.adComponent.viewSource, this.closeEmitter, this.adComponent.overlaySource, this.moduleContext, this.moduleParams, 0);
        this.eventRouter = rawEventRouter instanceof CachedSource ? rawEventRouter : new CachedSource(rawEventRouter);
        // requestProvider joins the scheduler and scheduledRequest in scheduledProvider.
        DataSource rawRequestProvider = new ProviderFactory(this.adComponent.requestConfig, this.moduleContext, 9);
        this.requestProvider = rawRequestProvider instanceof CachedSource ? rawRequestProvider : new CachedSource(rawRequestProvider);
        DataSource rawScheduledProvider = new CombineFactory(this.signalComponent.scheduler, this.scheduledRequest, this.requestProvider, 19);
        this.scheduledProvider = rawScheduledProvider instanceof CachedSource ? rawScheduledProvider : new CachedSource(rawScheduledProvider);
        DataSource rawOverlayComposite = new CompositeFactory(this.impressionEmitter, this.clickEmitter, this.adComponent.viewSource, this.closeEmitter, this.adComponent.overlaySource, this.appEventEmitter, 1);
        this.overlayComposite = rawOverlayComposite instanceof CachedSource ? rawOverlayComposite : new CachedSource(rawOverlayComposite);
    }

    @Override
    public final LoaderHandle getLoaderHandle() {
        throw null;
    }

    @Override
    public final Presenter getPresenter() {
        // Returns whatever the delegate provides, cast to Presenter. This relies on setDelegate
        // having run in the constructor, which it does before the constructor returns.
        return (Presenter) this.presenterDelegate.provide();
    }

    @Override
    public final com.google.android.gms.internal.ads.ek getAdConfig() {
        throw null;
    }

    @Override
    public final ResponseMapper getResponseMapper() {
        throw null;
    }
}
