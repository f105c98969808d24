/*
 * Builds, in a single constructor, a fixed graph of ObjectProvider objects and exposes parts of it
 * through the render component overrides. Each field is assigned once, from providers assigned
 * before it, from the shared SignalComponent, and from the modules and parameters passed in.
 * Context and request inputs flow through query and token providers into a signal set, then a
 * response chain, listener sets and renderer maps, and finally adLoaderHolder, which draws on many
 * of them. Many providers sit inside a CachingProvider wrapper, and that one wrapper object is
 * passed to every consumer, so they all share it. The overridden accessors only call get() on
 * finished providers or read the stored modules, so they depend on the constructor having run to
 * its end.
 */
package ads.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** Wires together the providers used to load and render an ad. */
public final class AdRenderComponent extends RenderComponentBase {
  /**
   * Set by a field initializer, which Java runs before the constructor body. It therefore already
   * refers to this object when selfInstance wraps it and when newRequestComponent passes it on.
   */
  public final AdRenderComponent self = this;
  /**
   * Shared parent component. The first part of the constructor reads its fields directly. The
   * later part reaches the same kind of inputs through static SignalComponent accessors such as
   * contextOf and clockOf.
   */
  public final SignalComponent component;

  /**
   * Kept so contextInfo can call ContextInfoFactory.provide with the same module that
   * contextHolder was built from.
   */
  public final AdContextModule context;
  /**
   * Kept so adSlotInfo can read its value straight from the module, with no provider involved.
   */
  public final AppInfoModule appInfo;

  /**
   * Root of the context branch. wrappedHolder, singleHolder10, queryHolder, requestSetupHolder and
   * many signal and renderer providers take it as input.
   */
  public final ObjectProvider contextHolder;
  public final ObjectProvider wrappedHolder;
  /**
   * The one wrapped token provider. requestSetupHolder, signalManagerHolder, quadHolder0,
   * renderPipelineHolder, rendererHolder1, adLoader's inputs and requestTracker all reach this
   * same wrapper object.
   */
  public final ObjectProvider tokenHolder;
  public final ObjectProvider requestDefaultsHolder;
  public final ObjectProvider queryHolder;
  public final ObjectProvider requestSetupHolder;
  public final ObjectProvider contextSettingsHolder;
  public final ObjectProvider singleHolder10;
  public final ObjectProvider responseDefaultsHolder;
  public final ObjectProvider queryHolder5;
  public final ObjectProvider signalsStageHolder;
  public final ObjectProvider rendererStageHolder;
  public final ObjectProvider rendererMap;
  public final ObjectProvider stageMapHolder;
  public final ObjectProvider pairHolder12;
  public final ObjectProvider signalSourceList;
  public final ObjectProvider tripleHolder28;
  public final ObjectProvider extraSignalList;
  public final ObjectProvider singleHolder16;
  public final ObjectProvider linkHolder20;
  public final ObjectProvider tripleHolder27;
  public final ObjectProvider pairHolder14;
  public final ObjectProvider managerHolder8;
  public final ObjectProvider cacheDefaultsHolder;
  public final ObjectProvider cacheDirectoryHolder;
  public final ObjectProvider cacheStoreHolder;
  public final ObjectProvider cacheConsentHolder;
  public final ObjectProvider cacheHolder;
  public final ObjectProvider linkHolder21;
  public final ObjectProvider signalSet;
  public final ObjectProvider signalSetHolder;
  /**
   * Built from signalSetHolder. joinHolder17, responseHolder, both adapter renderers,
   * quadHolder11, renderPipelineHolder and adLoaderHolder consume it, which ties the signal set
   * into both loading and rendering.
   */
  public final ObjectProvider mergeHolder17;
  public final ObjectProvider npaSetter;
  public final ObjectProvider npaMap;
  public final ObjectProvider contextPairHolder;
  public final ObjectProvider cookieSetter;
  public final ObjectProvider renderSetter;
  public final ObjectProvider optedContentSetter;
  public final ObjectProvider optedVerticalSetter;
  public final ObjectProvider measurementSetter;
  public final ObjectProvider inspectorSetter;
  public final ObjectProvider testModeSetter;
  public final ObjectProvider policySetter;
  /**
   * Map of eight named setting providers. settingsHandlerHolder receives it together with npaMap.
   */
  public final ObjectProvider setters;
  public final ObjectProvider settingsHandlerHolder;
  public final ObjectProvider deviceInfoHolder;
  public final ObjectProvider singleHolder17;
  public final ObjectProvider appInfoHandlerHolder;
  public final ObjectProvider globalPairHolder;
  public final ObjectProvider secondModulePairHolder;
  public final ObjectProvider outputParamsHolder;
  public final ObjectProvider linkHolder15;
  public final ObjectProvider linkHolder13;
  public final ObjectProvider joinHolder14;
  public final ObjectProvider mergeHolder2;
  public final ObjectProvider tripleHolder25;
  public final ObjectProvider managerHolder1;
  public final ObjectProvider appInfoHolder5;
  public final ObjectProvider tripleHolder29;
  public final ObjectProvider joinHolder16;
  public final ObjectProvider contextDerivedHolder;
  public final ObjectProvider linkHolder19;
  public final ObjectProvider joinHolder17;
  public final ObjectProvider tripleHolder10;
  public final ObjectProvider linkHolder2;
  public final ObjectProvider contextLinkHolder;
  public final ObjectProvider compositeHolder3;
  public final ObjectProvider quadHolder21;
  public final ObjectProvider pairHolder20;
  public final ObjectProvider wrappedList;
  public final ObjectProvider mergeHolder10;
  public final ObjectProvider quadHolder22;
  public final ObjectProvider joinHolder22;
  public final ObjectProvider singleHolder22;
  public final ObjectProvider contextValueHolder;
  public final ObjectProvider pairHolder23;
  public final ObjectProvider linkHolder25;
  public final ObjectProvider joinHolder24;
  public final ObjectProvider singleHolder27;
  public final ObjectProvider quadHolder23;
  public final ObjectProvider linkHolder24;
  public final ObjectProvider mergeHolder1;
  public final ObjectProvider linkHolder23;
  public final ObjectProvider mergeHolder12;
  public final ObjectProvider linkHolder28;
  public final ObjectProvider singleHolder26;
  public final ObjectProvider mergeHolder11;
  public final ObjectProvider singleHolder25;
  public final ObjectProvider joinHolder23;
  public final ObjectProvider joinHolder20;
  public final ObjectProvider singleHolder18;
  public final ObjectProvider largeCompositeHolder1;
  public final ObjectProvider linkHolder27;
  public final ObjectProvider flagsInstance;
  public final ObjectProvider singleHolder23;
  public final ObjectProvider pairHolder24;
  public final ObjectProvider quadHolder25;
  public final ObjectProvider linkHolder26;
  public final ObjectProvider compositeHolder4;
  public final ObjectProvider pairHolder22;
  public final ObjectProvider quadHolder24;
  public final ObjectProvider mergeHolder9;
  public final ObjectProvider singleHolder21;
  /**
   * Set of 34 signal providers passed to signalManagerHolder. Most entries are built in this
   * constructor, and two are taken straight from the component.
   */
  public final ObjectProvider signalSources;
  public final ObjectProvider signalManagerHolder;
  public final ObjectProvider responseHolder;
  public final ObjectProvider cachedResponseHolder;
  public final ObjectProvider joinHolder19;
  public final ObjectProvider joinHolder18;
  public final ObjectProvider listenerSet;
  /**
   * Reached through eventEmitter(). It is also passed into renderPipelineHolder, so the pipeline
   * and callers of eventEmitter() share one wrapper.
   */
  public final ObjectProvider eventEmitterHolder;
  public final ObjectProvider contextFlagHolder;
  public final ObjectProvider queueDefaultsHolder;
  public final ObjectProvider wideHolder2;
  /**
   * Provider over self. It is passed to both adapter merge providers, rtbAdapterHolder and
   * rendererHolder3, which therefore receive this component while the constructor is still
   * running.
   */
  public final ObjectProvider selfInstance;
  public final ObjectProvider mergeHolder8;
  public final ObjectProvider adapterRendererHolder;
  public final ObjectProvider mergeHolder7;
  public final ObjectProvider secondAdapterRendererHolder;
  public final ObjectProvider tripleHolder23;
  public final ObjectProvider rtbAdapterHolder;
  public final ObjectProvider rtbStateHolder;
  public final ObjectProvider quadHolder11;
  public final ObjectProvider quadHolder0;
  public final ObjectProvider settingHolder16;
  public final ObjectProvider largeCompositeHolder0;
  public final ObjectProvider rendererHolder3;
  public final ObjectProvider contextRecursionHolder;
  public final ObjectProvider appInfoRecursionHolder;
  public final ObjectProvider mergeHolder6;
  /**
   * Maps four renderer names to providers. settingHolder14 wraps it, and renderPipelineHolder
   * consumes that wrapper.
   */
  public final ObjectProvider renderers;
  public final ObjectProvider settingHolder14;
  public final ObjectProvider renderPipelineHolder;
  public final ObjectProvider moduleSourceHolder1;
  public final ObjectProvider pairHolder11;
  public final ObjectProvider loadListenerSet;
  public final ObjectProvider settingHolder28;
  public final ObjectProvider absentInstance;
  public final ObjectProvider contextLoaderHolder;
  public final ObjectProvider wideHolder1;
  public final ObjectProvider loaderPairHolder;
  public final ObjectProvider infoHolder;
  public final ObjectProvider recursiveLoaderHolder;
  public final ObjectProvider rendererHolder1;
  public final ObjectProvider recursiveRenderers;
  public final ObjectProvider moduleLinkHolder1;
  public final ObjectProvider joinHolder13;
  public final ObjectProvider compositeHolder0;
  public final ObjectProvider listenerHolder;
  public final ObjectProvider tripleHolder24;
  public final ObjectProvider managerHolder4;
  public final ObjectProvider appInfoHolder14;
  public final ObjectProvider linkHolder17;
  public final ObjectProvider permissionHolder;
  public final ObjectProvider pairHolder17;
  public final ObjectProvider recursiveListenerSet;
  public final ObjectProvider listenerSetHolder;
  public final ObjectProvider loaderSetHolder;
  /**
   * Top of the load path, fetched by adLoader(). It combines request setup, settings, the render
   * pipeline, the response, the loader pair and the recursive loader set.
   */
  public final ObjectProvider adLoaderHolder;
  public final ObjectProvider managerHolder2;
  public final ObjectProvider appInfoHolder0;
  public final ObjectProvider moduleLinkHolder0;
  public final ObjectProvider managerHolder0;
  public final ObjectProvider appInfoHolder8;
  public final ObjectProvider appInfoDefaultsHolder;
  public final ObjectProvider singleHolder9;
  public final ObjectProvider moduleSourceHolder0;
  public final ObjectProvider joinHolder12;
  public final ObjectProvider managerHolder7;
  public final ObjectProvider appInfoHolder7;
  public final ObjectProvider appInfoHolder13;
  public final ObjectProvider moduleStateHolder0;
  public final ObjectProvider pairHolder10;
  public final ObjectProvider managerHolder6;
  public final ObjectProvider appInfoHolder4;
  public final ObjectProvider appInfoHolder18;
  public final ObjectProvider appInfoHolder16;
  public final ObjectProvider moduleStateHolder1;
  public final ObjectProvider linkHolder14;
  public final ObjectProvider tripleHolder26;
  public final ObjectProvider managerHolder3;
  public final ObjectProvider appInfoHolder9;
  public final ObjectProvider appInfoHolder1;
  public final ObjectProvider pairHolder19;
  public final ObjectProvider managerHolder5;
  public final ObjectProvider appInfoHolder15;
  public final ObjectProvider appInfoListenerSet;
  public final ObjectProvider settingHolder27;
  public final ObjectProvider appInfoHolder2;
  public final ObjectProvider appInfoStateHolder;
  public final ObjectProvider appInfoHolder6;
  public final ObjectProvider appInfoHolder11;
  public final ObjectProvider singleListenerSet;
  public final ObjectProvider settingHolder22;
  public final ObjectProvider appInfoHolder17;
  public final ObjectProvider appInfoHolder3;

  /**
   * Assigns every final field in dependency order. Java will not let a blank final field be read
   * by its simple name before it is definitely assigned. So each provider must be created after
   * all the providers it takes, and moving a statement above one of its inputs stops the class
   * from compiling. outputParams and flagsHolder go through InstanceProvider.ofNullable, while
   * self goes through InstanceProvider.of.
   */
  public AdRenderComponent(
          SignalComponent component,
          final com.google.android.gms.internal.ads.fw fwFirst, final com.google.android.gms.internal.ads.fw fwSecond,
          final com.google.android.gms.internal.ads.iw iwSource,
          final com.bumptech.glide.manager.b_2 manager,
          final AppInfoModule info,
          final AdContextModule context,
          final RequestParameters requestParams,
          final OutputParameters outputParams,
          final com.google.android.gms.internal.ads.fl flagsHolder
  ) {
    // From here on, the names context and info in this body are the parameters. Providers receive
    // the same objects that the context and appInfo fields hold, so those fields and the providers
    // never disagree.
    this.component = component;
    this.context = context;
    this.appInfo = info;

    // Left unwrapped, unlike tokenHolder. wrappedHolder and singleHolder10 both take it, and the
    // only difference between them is the trailing integer, 11 versus 10.
    this.contextHolder = new ContextInfoFactory(context);
    this.wrappedHolder = new SingleInputFactory(contextHolder, /*id=*/ 11);
    ObjectProvider tokenSource = new TokenFactory(component.tokenSource, /*id=*/ 4);
    // Wraps only when the factory is not already a CachingProvider, so no provider is wrapped
    // twice. The same inline check repeats through the first half of the constructor, and later
    // providers use CachingProvider.wrap instead.
    this.tokenHolder = !(tokenSource instanceof CachingProvider) ? new CachingProvider(tokenSource) : tokenSource;
    // A shared singleton. Unless it is already a CachingProvider, each component built here gets
    // its own new wrapper around it, and requestDefaultsHolder then feeds queryHolder,
    // singleHolder17, tripleHolder29 and pairHolder24.
    ObjectProvider requestDefaults = RequestDefaults.INSTANCE;
    this.requestDefaultsHolder = !(requestDefaults instanceof CachingProvider) ? new CachingProvider(requestDefaults) : requestDefaults;
    // Same QueryFactory class as queryHolder5 but with different inputs and trailing 6.
    // queryHolder feeds requestSetupHolder, tripleHolder28, joinHolder14 and compositeHolder3.
    ObjectProvider querySource = new QueryFactory(component.versionInfo, component.flagSource, contextHolder, requestDefaultsHolder, wrappedHolder, 6);
    this.queryHolder = !(querySource instanceof CachingProvider) ? new CachingProvider(querySource) : querySource;
    // One executor factory passed to many providers below. wideHolder1 is the only place that also
    // receives SecondaryExecutorHolder.INSTANCE.
    ExecutorFactory executorFactory = PrimaryExecutorHolder.INSTANCE;
    // Combines configuration, app context and settings with the context, executor, wrapped, token
    // and query providers. adLoaderHolder is its only consumer in this class.
    this.requestSetupHolder = new RequestSetupFactory(component.configSource, component.appContext, component.appSettings, contextHolder, executorFactory, wrappedHolder, tokenHolder, queryHolder);
    this.contextSettingsHolder = new ContextSettingsFactory(component.appContext);
    this.singleHolder10 = new SingleInputFactory(contextHolder, /*id=*/ 10);
    ObjectProvider responseDefaults = ResponseDefaults.INSTANCE;
    this.responseDefaultsHolder = !(responseDefaults instanceof CachingProvider) ? new CachingProvider(responseDefaults) : responseDefaults;
    // Built from app context, context settings, app settings, singleHolder10 and response
    // defaults. It feeds stageMapHolder, linkHolder15 and largeCompositeHolder0.
    ObjectProvider qSource = new QueryFactory(component.appContext, contextSettingsHolder, component.appSettings, singleHolder10, responseDefaultsHolder, 5);
    this.queryHolder5 = !(qSource instanceof CachingProvider) ? new CachingProvider(qSource) : qSource;
    ObjectProvider signalsStage = SignalsStageFactory.INSTANCE;
    this.signalsStageHolder = !(signalsStage instanceof CachingProvider) ? new CachingProvider(signalsStage) : signalsStage;
    ObjectProvider rendererStage = RendererStageFactory.INSTANCE;
    this.rendererStageHolder = !(rendererStage instanceof CachingProvider) ? new CachingProvider(rendererStage) : rendererStage;
    // LinkedHashMap keeps insertion order, so iterating the map yields SIGNALS before RENDERER.
    // rendererMap wraps this map, and stageMapHolder joins it with queryHolder5.
    LinkedHashMap stageMap = new LinkedHashMap<>(androidx.activity.m_2.k(2));
    stageMap.put(com.google.android.gms.internal.ads.nm.SIGNALS, signalsStageHolder);
    stageMap.put(com.google.android.gms.internal.ads.nm.RENDERER, rendererStageHolder);
    this.rendererMap = new MapProvider(stageMap);
    this.stageMapHolder = new StageMapFactory(queryHolder5, rendererMap);
    ObjectProvider pairSource12 = new PairFactory(executorFactory, stageMapHolder, 12);
    this.pairHolder12 = !(pairSource12 instanceof CachingProvider) ? new CachingProvider(pairSource12) : pairSource12;
    // SetProvider receives two lists: here the two signal source instances and an empty second
    // list. extraSignalList, wrappedList and signalSources repeat this pattern.
    ArrayList signalSourceProviders = new ArrayList<>(2);
    List signalSourceCollections = Collections.emptyList();
    signalSourceProviders.add(PrimarySignalSource.INSTANCE);
    signalSourceProviders.add(SecondarySignalSource.INSTANCE);
    this.signalSourceList = new SetProvider(signalSourceProviders, signalSourceCollections);
    // Chain toward the signal set: tripleHolder28 joins queryHolder, the two signal sources and
    // the clock. tripleHolder27 then adds the executor and linkHolder20, which carries the extra
    // signal source and singleHolder16.
    ObjectProvider tripleSource28 = new TripleFactory(queryHolder, signalSourceList, component.clock, 28);
    this.tripleHolder28 = !(tripleSource28 instanceof CachingProvider) ? new CachingProvider(tripleSource28) : tripleSource28;
    ArrayList extraSignalProviders = new ArrayList<>(1);
    List extraSignalCollections = Collections.emptyList();
    extraSignalProviders.add(ExtraSignalSource.INSTANCE);
    this.extraSignalList = new SetProvider(extraSignalProviders, extraSignalCollections);
    ObjectProvider singleSource16 = new SingleInputFactory(responseDefaultsHolder, 16);
    this.singleHolder16 = !(singleSource16 instanceof CachingProvider) ? new CachingProvider(singleSource16) : singleSource16;
    ObjectProvider linkSource20 = new LinkFactory(extraSignalList, singleHolder16, 20);
    this.linkHolder20 = !(linkSource20 instanceof CachingProvider) ? new CachingProvider(linkSource20) : linkSource20;
    ObjectProvider tripleSource27 = new TripleFactory(tripleHolder28, executorFactory, linkHolder20, 27);
    this.tripleHolder27 = !(tripleSource27 instanceof CachingProvider) ? new CachingProvider(tripleSource27) : tripleSource27;
    // Shared input of all nine ManagerFactory instances, whose trailing integers cover 0 through
    // 8. Each of them also takes the manager parameter and the executor.
    ObjectProvider pairSource14 = new PairFactory(component.gestureSource, component.configSource, 14);
    this.pairHolder14 = !(pairSource14 instanceof CachingProvider) ? new CachingProvider(pairSource14) : pairSource14;
    this.managerHolder8 = new ManagerFactory(manager, pairHolder14, executorFactory, 8);
    // Cache chain: the directory feeds the store along with resources, the store feeds the consent
    // provider, and CacheFactory joins consent with the defaults. cacheDefaultsHolder and
    // cacheStoreHolder are reused later by cachedResponseHolder, and cacheDefaultsHolder by
    // rendererHolder1.
    ObjectProvider cacheDefaults = CacheDefaults.INSTANCE;
    this.cacheDefaultsHolder = !(cacheDefaults instanceof CachingProvider) ? new CachingProvider(cacheDefaults) : cacheDefaults;
    this.cacheDirectoryHolder = new CacheDirectoryFactory(component.appContext);
    this.cacheStoreHolder = new CacheStoreFactory(cacheDirectoryHolder, component.resources);
    this.cacheConsentHolder = new CacheConsentFactory(cacheStoreHolder, component.consentSource);
    this.cacheHolder = new CacheFactory(cacheDefaultsHolder, cacheConsentHolder);
    ObjectProvider linkSource21 = new LinkFactory(cacheHolder, executorFactory, 21);
    this.linkHolder21 = !(linkSource21 instanceof CachingProvider) ? new CachingProvider(linkSource21) : linkSource21;
    // The two lists are filled alternately. Providers end up as [tripleHolder27, linkHolder21] and
    // the second list as [pairHolder12, managerHolder8], each in add order.
    ArrayList signalProviders = new ArrayList<>(2);
    ArrayList signalCollections = new ArrayList<>(2);
    signalCollections.add(pairHolder12);
    signalProviders.add(tripleHolder27);
    signalCollections.add(managerHolder8);
    signalProviders.add(linkHolder21);
    this.signalSet = new SetProvider(signalProviders, signalCollections);
    this.signalSetHolder = new SignalSetFactory(signalSet);
    // First provider to consume the signal set, via signalSetHolder, together with the executor
    // and the component's event log.
    ObjectProvider mergeSource17 = new MergeFactory(executorFactory, component.eventLog, signalSetHolder, 17);
    this.mergeHolder17 = !(mergeSource17 instanceof CachingProvider) ? new CachingProvider(mergeSource17) : mergeSource17;
    // Kept apart from the other setters in its own one-entry map. settingsHandlerHolder receives
    // npaMap first and setters second.
    this.npaSetter = new SettingFactory(component.npaSource, 8);
    LinkedHashMap npaSetters = new LinkedHashMap<>(androidx.activity.m_2.k(1));
    npaSetters.put("setAppMeasurementNPA", npaSetter);
    this.npaMap = new MapProvider(npaSetters);
    // Pairs the context module with the app context. It is passed to many later providers, among
    // them cookieSetter, contextDerivedHolder, joinHolder17, both adapter merges,
    // rtbAdapterHolder, rendererHolder3 and infoHolder.
    ObjectProvider contextPairSource = new ModulePairFactory(context, component.appContext);
    this.contextPairHolder = !(contextPairSource instanceof CachingProvider) ? new CachingProvider(contextPairSource) : contextPairSource;
    this.cookieSetter = new SettingFactory(contextPairHolder, 9);
    this.renderSetter = new SettingFactory(component.browserSetting, 7);
    // Of the eight setters placed in the map, only this one is wrapped. optedVerticalSetter takes
    // the same consent source with trailing 3 and stays unwrapped.
    ObjectProvider optedContentSource = new SettingFactory(component.consentSource, 2);
    this.optedContentSetter = !(optedContentSource instanceof CachingProvider) ? new CachingProvider(optedContentSource) : optedContentSource;
    this.optedVerticalSetter = new SettingFactory(component.consentSource, 3);
    this.measurementSetter = new SettingFactory(component.appContext, 6);
    // Three setters read the same debug settings and differ only in the trailing integers 4, 10
    // and 5.
    this.inspectorSetter = new SettingFactory(component.debugSettings, 4);
    this.testModeSetter = new SettingFactory(component.debugSettings, 10);
    this.policySetter = new SettingFactory(component.debugSettings, 5);
    // The capacity of 8 matches the eight entries put below. The map field is cast to
    // LinkedHashMap before each put, which throws ClassCastException if the builder holds any
    // other map type.
    MapProviderBuilder setterBuilder = new MapProviderBuilder(8);
    ((LinkedHashMap) setterBuilder.map).put("setCookie", cookieSetter);
    ((LinkedHashMap) setterBuilder.map).put("setRenderInBrowser", renderSetter);
    ((LinkedHashMap) setterBuilder.map).put("contentUrlOptedOutSetting", optedContentSetter);
    ((LinkedHashMap) setterBuilder.map).put("contentVerticalOptedOutSetting", optedVerticalSetter);
    ((LinkedHashMap) setterBuilder.map).put("setAppMeasurementConsentConfig", measurementSetter);
    ((LinkedHashMap) setterBuilder.map).put("setInspectorGesture", inspectorSetter);
    ((LinkedHashMap) setterBuilder.map).put("setTestMode", testModeSetter);
    ((LinkedHashMap) setterBuilder.map).put("setPolicyViolations", policySetter);
    this.setters = setterBuilder.build();
    this.settingsHandlerHolder = new SettingsHandlerFactory(npaMap, setters);
    // Joins ad id, device state, locale and package info. appInfoHandlerHolder is its only
    // consumer here.
    this.deviceInfoHolder = new DeviceInfoFactory(component.adIdSource, component.deviceState, component.locale, component.packageInfo);
    ObjectProvider singleSource17 = new SingleInputFactory(requestDefaultsHolder, 17);
    this.singleHolder17 = !(singleSource17 instanceof CachingProvider) ? new CachingProvider(singleSource17) : singleSource17;
    // Wrapped handler built from the app module, clock, device info, singleHolder17 and the
    // timeout source. wideHolder2 and renderPipelineHolder share it.
    ObjectProvider appInfoHandlerSource = new AppInfoHandlerFactory(info, component.clock, deviceInfoHolder, singleHolder17, component.timeoutSource);
    this.appInfoHandlerHolder = !(appInfoHandlerSource instanceof CachingProvider) ? new CachingProvider(appInfoHandlerSource) : appInfoHandlerSource;
    // Wrapped, and read by secondModulePairHolder and compositeHolder3.
    ObjectProvider globalPairSource = new GlobalPairFactory(component.appContext, component.flagSource, 1);
    this.globalPairHolder = !(globalPairSource instanceof CachingProvider) ? new CachingProvider(globalPairSource) : globalPairSource;
    // Same ModulePairFactory class as contextPairHolder, but fed fwSecond and globalPairHolder and
    // left unwrapped. It becomes the first entry of listenerSet.
    this.secondModulePairHolder = new ModulePairFactory(fwSecond, globalPairHolder);
    // linkHolder15 joins this with queryHolder5. linkHolder15 then feeds linkHolder13,
    // pairHolder11, joinHolder13, joinHolder12, pairHolder10 and linkHolder14, each paired with
    // the executor.
    this.outputParamsHolder = InstanceProvider.ofNullable(outputParams);
    ObjectProvider linkSource15 = new LinkFactory(queryHolder5, outputParamsHolder, 15);
    this.linkHolder15 = !(linkSource15 instanceof CachingProvider) ? new CachingProvider(linkSource15) : linkSource15;
    ObjectProvider linkSource13 = new LinkFactory(linkHolder15, executorFactory, 13);
    this.linkHolder13 = !(linkSource13 instanceof CachingProvider) ? new CachingProvider(linkSource13) : linkSource13;
    // joinHolder14 and mergeHolder2 are the inputs of three TripleFactory providers that differ
    // only in trailing 25, 24 and 26. 25 goes into listenerSet and 24 into recursiveListenerSet.
    ObjectProvider joinSource14 = new JoinFactory(queryHolder, component.versionInfo, 14);
    this.joinHolder14 = !(joinSource14 instanceof CachingProvider) ? new CachingProvider(joinSource14) : joinSource14;
    ObjectProvider mergeSource2 = new MergeFactory(singleHolder16, component.packageInfo, component.flagSource, 2);
    this.mergeHolder2 = !(mergeSource2 instanceof CachingProvider) ? new CachingProvider(mergeSource2) : mergeSource2;
    ObjectProvider tripleSource25 = new TripleFactory(joinHolder14, executorFactory, mergeHolder2, 25);
    this.tripleHolder25 = !(tripleSource25 instanceof CachingProvider) ? new CachingProvider(tripleSource25) : tripleSource25;
    this.managerHolder1 = new ManagerFactory(manager, pairHolder14, executorFactory, 1);
    this.appInfoHolder5 = new AppInfoFactory(info, 5);
    // joinHolder16 in listenerSet and linkHolder17 in recursiveListenerSet both pair this provider
    // with the executor.
    ObjectProvider tripleSource29 = new TripleFactory(component.debugSettings, contextHolder, requestDefaultsHolder, 29);
    this.tripleHolder29 = !(tripleSource29 instanceof CachingProvider) ? new CachingProvider(tripleSource29) : tripleSource29;
    this.joinHolder16 = new JoinFactory(tripleHolder29, executorFactory, 16);
    // linkHolder19 pairs contextPairHolder with this derived provider, and joinHolder24 pairs this
    // with linkHolder19. responseHolder receives contextDerivedHolder, linkHolder19 and
    // joinHolder17.
    this.contextDerivedHolder = new ContextDerivedFactory(contextPairHolder);
    ObjectProvider linkSource19 = new LinkFactory(contextPairHolder, contextDerivedHolder, 19);
    this.linkHolder19 = !(linkSource19 instanceof CachingProvider) ? new CachingProvider(linkSource19) : linkSource19;
    ObjectProvider joinSource17 = new JoinFactory(mergeHolder17, contextPairHolder, 17);
    this.joinHolder17 = !(joinSource17 instanceof CachingProvider) ? new CachingProvider(joinSource17) : joinSource17;
    // The clock is read twice on this path: by tripleHolder10 and again by linkHolder2.
    // linkHolder2 feeds contextLinkHolder, compositeHolder3 and all six providers built from
    // fwFirst.
    ObjectProvider tripleSource10 = new TripleFactory(component.clock, component.flagSource, contextHolder, 10);
    this.tripleHolder10 = !(tripleSource10 instanceof CachingProvider) ? new CachingProvider(tripleSource10) : tripleSource10;
    ObjectProvider linkSource2 = new LinkFactory(component.clock, tripleHolder10, 2);
    this.linkHolder2 = !(linkSource2 instanceof CachingProvider) ? new CachingProvider(linkSource2) : linkSource2;
    // Consumed by compositeHolder3 and wideHolder2.
    this.contextLinkHolder = new ContextLinkFactory(context, linkHolder2);
    this.compositeHolder3 = new CompositeFactory(contextLinkHolder, component.cookieStore, linkHolder2, globalPairHolder, contextHolder, queryHolder, 3);
    this.quadHolder21 = new QuadFactory(component.signalCollector, contextHolder, component.appContext, component.networkState, 21);
    this.pairHolder20 = new PairFactory(component.clock, contextHolder, 20);
    // One-element set over wrappedHolder, read by mergeHolder10 and singleHolder22.
    List wrappedProviders = new ArrayList<>(1);
    List wrappedCollections = Collections.emptyList();
    wrappedProviders.add(wrappedHolder);
    this.wrappedList = new SetProvider(wrappedProviders, wrappedCollections);
    this.mergeHolder10 = new MergeFactory(executorFactory, component.appContext, wrappedList, 10);
    this.quadHolder22 = new QuadFactory(executorFactory, component.appState, component.audioState, component.batteryState, 22);
    this.joinHolder22 = new JoinFactory(contextPairHolder, executorFactory, 22);
    this.singleHolder22 = new SingleInputFactory(wrappedList, 22);
    this.contextValueHolder = new ContextValueFactory(context);
    this.pairHolder23 = new PairFactory(executorFactory, contextValueHolder, 23);
    this.linkHolder25 = new LinkFactory(component.appContext, executorFactory, 25);
    this.joinHolder24 = new JoinFactory(contextDerivedHolder, linkHolder19, 24);
    this.singleHolder27 = new SingleInputFactory(outputParamsHolder, 27);
    this.quadHolder23 = new QuadFactory(executorFactory, contextHolder, component.appSettings, component.flagSource, 23);
    this.linkHolder24 = new LinkFactory(executorFactory, component.appContext, 24);
    ObjectProvider mergeSource1 = new MergeFactory(component.threadPool, component.appContext, executorFactory, 1);
    this.mergeHolder1 = !(mergeSource1 instanceof CachingProvider) ? new CachingProvider(mergeSource1) : mergeSource1;
    this.linkHolder23 = new LinkFactory(mergeHolder1, executorFactory, 23);
    this.mergeHolder12 = new MergeFactory(executorFactory, component.appContext, component.appSettings, 12);
    this.linkHolder28 = new LinkFactory(executorFactory, component.appContext, 28);
    this.singleHolder26 = new SingleInputFactory(executorFactory, 26);
    this.mergeHolder11 = new MergeFactory(component.installSource, executorFactory, component.appContext, 11);
    this.singleHolder25 = new SingleInputFactory(executorFactory, 25);
    this.joinHolder23 = new JoinFactory(executorFactory, component.browserSetting, 23);
    this.joinHolder20 = new JoinFactory(executorFactory, component.networkState, 20);
    ObjectProvider singleSource18 = new SingleInputFactory(component.appState, 18);
    this.singleHolder18 = !(singleSource18 instanceof CachingProvider) ? new CachingProvider(singleSource18) : singleSource18;
    // Receives app state both directly and through singleHolder18. singleHolder18 also feeds
    // rtbStateHolder.
    this.largeCompositeHolder1 = new LargeCompositeFactory(executorFactory, component.eventLog, wrappedHolder, component.screenInfo, contextPairHolder, contextHolder, singleHolder18, component.appState, 1);
    this.linkHolder27 = new LinkFactory(executorFactory, component.appContext, 27);
    // Feeds singleHolder23, which becomes one of the 34 signal source entries.
    this.flagsInstance = InstanceProvider.ofNullable(flagsHolder);
    this.singleHolder23 = new SingleInputFactory(flagsInstance, 23);
    this.pairHolder24 = new PairFactory(responseDefaultsHolder, requestDefaultsHolder, 24);
    this.quadHolder25 = new QuadFactory(executorFactory, component.jsEngine, contextHolder, wrappedHolder, 25);
    this.linkHolder26 = new LinkFactory(executorFactory, component.debugSettings, 26);
    this.compositeHolder4 = new CompositeFactory(executorFactory, component.eventLog, wrappedHolder, contextPairHolder, contextHolder, component.configSource, 4);
    this.pairHolder22 = new PairFactory(executorFactory, contextHolder, 22);
    this.quadHolder24 = new QuadFactory(component.appContext, component.networkState, component.eventLog, executorFactory, 24);
    this.mergeHolder9 = new MergeFactory(executorFactory, contextHolder, component.sdkEnvironment, 9);
    this.singleHolder21 = new SingleInputFactory(component.appContext, 21);
    // The capacity of 34 equals the number of adds that follow, and set order follows add order.
    // component.signalCollector appears here directly and also inside quadHolder21.
    List signalSourceEntries = new ArrayList<>(34);
    List signalSourceEntryCollections = Collections.emptyList();
    signalSourceEntries.add(compositeHolder3);
    signalSourceEntries.add(quadHolder21);
    signalSourceEntries.add(pairHolder20);
    signalSourceEntries.add(mergeHolder10);
    signalSourceEntries.add(quadHolder22);
    signalSourceEntries.add(joinHolder22);
    signalSourceEntries.add(singleHolder22);
    signalSourceEntries.add(pairHolder23);
    signalSourceEntries.add(linkHolder25);
    signalSourceEntries.add(joinHolder24);
    signalSourceEntries.add(singleHolder27);
    signalSourceEntries.add(quadHolder23);
    signalSourceEntries.add(linkHolder24);
    signalSourceEntries.add(linkHolder23);
    signalSourceEntries.add(mergeHolder12);
    signalSourceEntries.add(component.signalCollector);
    signalSourceEntries.add(linkHolder28);
    signalSourceEntries.add(component.sharedSignal);
    signalSourceEntries.add(singleHolder26);
    signalSourceEntries.add(mergeHolder11);
    signalSourceEntries.add(singleHolder25);
    signalSourceEntries.add(joinHolder23);
    signalSourceEntries.add(joinHolder20);
    signalSourceEntries.add(largeCompositeHolder1);
    signalSourceEntries.add(linkHolder27);
    signalSourceEntries.add(singleHolder23);
    signalSourceEntries.add(pairHolder24);
    signalSourceEntries.add(quadHolder25);
    signalSourceEntries.add(linkHolder26);
    signalSourceEntries.add(compositeHolder4);
    signalSourceEntries.add(pairHolder22);
    signalSourceEntries.add(quadHolder24);
    signalSourceEntries.add(mergeHolder9);
    signalSourceEntries.add(singleHolder21);
    this.signalSources = new SetProvider(signalSourceEntries, signalSourceEntryCollections);
    // From here the component is read through static accessors. The manager joins the component
    // context, executor, the 34 signal sources, the token provider and the session.
    this.signalManagerHolder = new SignalManagerFactory(SignalComponent.contextOf(component), executorFactory, signalSources, tokenHolder, SignalComponent.sessionOf(component));
    // Ten inputs, including the signal-derived mergeHolder17, context-derived providers and
    // response defaults. cachedResponseHolder and adLoaderHolder both consume it.
    this.responseHolder = new ResponseFactory(mergeHolder17, SignalComponent.clockOf(component), contextDerivedHolder, contextSettingsHolder, FlagFactoryHolder.INSTANCE, linkHolder19, joinHolder17, SignalComponent.versionInfoOf(component), responseDefaultsHolder, signalManagerHolder);
    // Reuses the cache defaults and store built earlier for linkHolder21, so both cache paths
    // share those providers.
    this.cachedResponseHolder = new CachedResponseFactory(SignalComponent.contextOf(component), responseHolder, cacheDefaultsHolder, cacheStoreHolder, SignalComponent.versionInfoOf(component));
    // joinHolder19 feeds joinHolder18, which joins listenerSet, and pairHolder19.
    this.joinHolder19 = CachingProvider.wrap(new JoinFactory(cachedResponseHolder, SignalComponent.versionInfoOf(component), 19));
    this.joinHolder18 = CachingProvider.wrap(new JoinFactory(joinHolder19, executorFactory, 18));
    // In every builder here, the two arguments equal the number of f and e calls made on it. Here
    // that is 5 and 2, and the later builders show 2 and 0, 6 and 2, 0 and 2, and 0 and 1. Keep
    // that pairing when entries change.
    com.google.android.gms.internal.ads.ph listenerSetBuilder = SetProvider.builder(5, 2);
    listenerSetBuilder.f(secondModulePairHolder);
    listenerSetBuilder.f(linkHolder13);
    listenerSetBuilder.f(tripleHolder25);
    listenerSetBuilder.e(managerHolder1);
    listenerSetBuilder.e(appInfoHolder5);
    listenerSetBuilder.f(joinHolder16);
    listenerSetBuilder.f(joinHolder18);
    this.listenerSet = listenerSetBuilder.h();
    // Built from the app module and listenerSet, then wrapped. eventEmitter() and
    // renderPipelineHolder share this wrapper.
    this.eventEmitterHolder = CachingProvider.wrap(new EventEmitterFactory(info, listenerSet));
    this.contextFlagHolder = new ContextFlagFactory(context);
    this.queueDefaultsHolder = CachingProvider.wrap(QueueDefaults.INSTANCE);
    // Gathers the app info handler, clock, context link, device info, context pair, context flag,
    // queue defaults, storage and user agent. Only renderPipelineHolder reads it.
    this.wideHolder2 = CachingProvider.wrap(new WideFactory(appInfoHandlerHolder, SignalComponent.clockOf(component), contextLinkHolder, SignalComponent.deviceInfoOf(component), contextPairHolder, contextFlagHolder, queueDefaultsHolder, SignalComponent.storageOf(component), SignalComponent.userAgentOf(component), 2));
    this.selfInstance = InstanceProvider.of(self);
    // mergeHolder8 and mergeHolder7 take identical inputs and differ only in the trailing integer.
    // Each feeds an AdapterRendererFactory that differs by primaryAdapterOf versus
    // secondaryAdapterOf. tripleHolder23 joins both and is registered as ThirdPartyRenderer.
    this.mergeHolder8 = new MergeFactory(contextPairHolder, SignalComponent.webViewFactoryOf(component), selfInstance, 8);
    this.adapterRendererHolder = new AdapterRendererFactory(mergeHolder17, SignalComponent.adapterRegistryOf(component), SignalComponent.primaryAdapterOf(component), mergeHolder8);
    this.mergeHolder7 = new MergeFactory(contextPairHolder, SignalComponent.webViewFactoryOf(component), selfInstance, 7);
    this.secondAdapterRendererHolder = new AdapterRendererFactory(mergeHolder17, SignalComponent.adapterRegistryOf(component), SignalComponent.secondaryAdapterOf(component), mergeHolder7);
    this.tripleHolder23 = new TripleFactory(adapterRendererHolder, secondAdapterRendererHolder, contextHolder, 23);
    // rtbAdapterHolder and rtbStateHolder meet in quadHolder11, which is registered as
    // RtbRendererRewarded.
    this.rtbAdapterHolder = new RtbAdapterFactory(contextPairHolder, selfInstance);
    this.rtbStateHolder = new RtbStateFactory(singleHolder18);
    this.quadHolder11 = new QuadFactory(mergeHolder17, SignalComponent.adapterRegistryOf(component), rtbAdapterHolder, rtbStateHolder, 11);
    // quadHolder0 feeds largeCompositeHolder0, which rendererHolder3 receives with
    // FallbackFactoryHolder.INSTANCE. rendererHolder3 is registered as FirstPartyRenderer.
    this.quadHolder0 = CachingProvider.wrap(new QuadFactory(SignalComponent.contextOf(component), SignalComponent.schedulerOf(component), SignalComponent.cacheOf(component), tokenHolder, 0));
    this.settingHolder16 = new SettingFactory(SignalComponent.preferencesOf(component), 16);
    this.largeCompositeHolder0 = CachingProvider.wrap(new LargeCompositeFactory(DefaultValueHolder.INSTANCE, contextPairHolder, SignalComponent.userAgentOf(component), quadHolder0, SignalComponent.clockOf(component), SignalComponent.networkOf(component), queryHolder5, settingHolder16, 0));
    this.rendererHolder3 = new RendererFactory(contextPairHolder, SignalComponent.clockOf(component), contextHolder, SignalComponent.webViewFactoryOf(component), selfInstance, largeCompositeHolder0, FallbackFactoryHolder.INSTANCE, 3);
    // The two recursion factories and the component's recursion depth meet in mergeHolder6,
    // registered as RecursiveRenderer.
    this.contextRecursionHolder = new ContextRecursionFactory(context);
    this.appInfoRecursionHolder = new AppInfoRecursionFactory(info);
    this.mergeHolder6 = new MergeFactory(SignalComponent.recursionDepthOf(component), contextRecursionHolder, appInfoRecursionHolder, 6);
    // Four puts match the builder size of 4. These names are the keys of the map behind renderers.
    MapProviderBuilder rendererBuilder = MapProvider.builder(4);
    rendererBuilder.put("ThirdPartyRenderer", tripleHolder23);
    rendererBuilder.put("RtbRendererRewarded", quadHolder11);
    rendererBuilder.put("FirstPartyRenderer", rendererHolder3);
    rendererBuilder.put("RecursiveRenderer", mergeHolder6);
    this.renderers = rendererBuilder.build();
    this.settingHolder14 = CachingProvider.wrap(new SettingFactory(renderers, 14));
    // Eleven inputs, including the event emitter, wideHolder2, settingHolder14 over the renderer
    // map, the scheduler, singleHolder17 and the token provider. adLoaderHolder is its consumer.
    this.renderPipelineHolder = new RenderPipelineFactory(SignalComponent.contextOf(component), mergeHolder17, appInfoHandlerHolder, eventEmitterHolder, wideHolder2, SignalComponent.eventLoggerOf(component), settingHolder14, executorFactory, SignalComponent.schedulerOf(component), singleHolder17, tokenHolder);
    // loadListenerSet holds moduleSourceHolder1 and pairHolder11. settingHolder28 wraps that set,
    // and adLoaderHolder receives it.
    this.moduleSourceHolder1 = new ModuleSourceFactory(fwFirst, linkHolder2, 1);
    this.pairHolder11 = CachingProvider.wrap(new PairFactory(linkHolder15, executorFactory, 11));
    com.google.android.gms.internal.ads.ph loadListenerBuilder = SetProvider.builder(2, 0);
    loadListenerBuilder.f(moduleSourceHolder1);
    loadListenerBuilder.f(pairHolder11);
    this.loadListenerSet = loadListenerBuilder.h();
    this.settingHolder28 = CachingProvider.wrap(new SettingFactory(loadListenerSet, 28));
    // Built from null and passed to AdLoaderFactory as its seventh argument.
    this.absentInstance = InstanceProvider.ofNullable(null);
    this.contextLoaderHolder = new ContextLoaderFactory(SignalComponent.contextOf(component));
    // wideHolder1 is shared by loaderPairHolder and recursiveLoaderHolder, so the direct loader
    // and the recursive renderer path read the same provider.
    this.wideHolder1 = new WideFactory(SignalComponent.contextOf(component), SignalComponent.webViewFactoryOf(component), executorFactory, SecondaryExecutorHolder.INSTANCE, SignalComponent.settingsOf(component), SignalComponent.configOf(component), SignalComponent.locationOf(component), OptionFactoryHolder.INSTANCE, SignalComponent.flagsOf(component), 1);
    this.loaderPairHolder = new LoaderPairFactory(executorFactory, contextLoaderHolder, wideHolder1);
    this.infoHolder = new InfoFactory(contextPairHolder);
    this.recursiveLoaderHolder = new RecursiveLoaderFactory(SchedulerFactoryHolder.INSTANCE, executorFactory, infoHolder, wideHolder1);
    this.rendererHolder1 = new RendererFactory(SignalComponent.contextOf(component), contextHolder, recursiveLoaderHolder, executorFactory, SignalComponent.schedulerOf(component), cacheDefaultsHolder, tokenHolder, 1);
    // One-element list holding rendererHolder1, which runs on recursiveLoaderHolder.
    // loaderSetHolder takes this list.
    ListProviderBuilder recursiveRendererBuilder = ListProvider.builder(1);
    recursiveRendererBuilder.add(rendererHolder1);
    this.recursiveRenderers = recursiveRendererBuilder.build();
    this.moduleLinkHolder1 = new ModuleLinkFactory(fwFirst, linkHolder2, 1);
    this.joinHolder13 = CachingProvider.wrap(new JoinFactory(linkHolder15, executorFactory, 13));
    this.compositeHolder0 = CachingProvider.wrap(new CompositeFactory(SignalComponent.contextOf(component), contextHolder, SignalComponent.clockOf(component), SignalComponent.versionInfoOf(component), SignalComponent.requestIdOf(component), SignalComponent.flagsOf(component), 0));
    this.listenerHolder = CachingProvider.wrap(new ListenerFactory(iwSource, compositeHolder0));
    this.tripleHolder24 = CachingProvider.wrap(new TripleFactory(joinHolder14, executorFactory, mergeHolder2, 24));
    this.managerHolder4 = new ManagerFactory(manager, pairHolder14, executorFactory, 4);
    this.appInfoHolder14 = new AppInfoFactory(info, 14);
    this.linkHolder17 = new LinkFactory(tripleHolder29, executorFactory, 17);
    this.permissionHolder = new PermissionFactory(SignalComponent.contextOf(component), SignalComponent.permissionsOf(component));
    this.pairHolder17 = CachingProvider.wrap(new PairFactory(permissionHolder, executorFactory, 17));
    // Eight entries: six through f and two through e. listenerSetHolder wraps the result, and
    // loaderSetHolder combines it with recursiveRenderers and the executor.
    com.google.android.gms.internal.ads.ph recursiveListenerBuilder = SetProvider.builder(6, 2);
    recursiveListenerBuilder.f(moduleLinkHolder1);
    recursiveListenerBuilder.f(joinHolder13);
    recursiveListenerBuilder.f(listenerHolder);
    recursiveListenerBuilder.f(tripleHolder24);
    recursiveListenerBuilder.e(managerHolder4);
    recursiveListenerBuilder.e(appInfoHolder14);
    recursiveListenerBuilder.f(linkHolder17);
    recursiveListenerBuilder.f(pairHolder17);
    this.recursiveListenerSet = recursiveListenerBuilder.h();
    this.listenerSetHolder = new ListenerSetFactory(recursiveListenerSet);
    this.loaderSetHolder = new LoaderSetFactory(recursiveRenderers, executorFactory, listenerSetHolder);
    // Join point of the load path, wrapped so that every adLoader() call goes through the one
    // wrapper and its inputs are fixed at this point.
    this.adLoaderHolder = CachingProvider.wrap(new AdLoaderFactory(requestSetupHolder, contextHolder, mergeHolder17, settingsHandlerHolder, renderPipelineHolder, settingHolder28, absentInstance, loaderPairHolder, responseHolder, executorFactory, loaderSetHolder, singleHolder17, 1));
    // The providers from here on are stored in public fields. The few read again in this body feed
    // singleHolder9 and two small listener sets.
    this.managerHolder2 = new ManagerFactory(manager, pairHolder14, executorFactory, 2);
    this.appInfoHolder0 = new AppInfoFactory(info, 0);
    this.moduleLinkHolder0 = new ModuleLinkFactory(fwFirst, linkHolder2, 0);
    this.managerHolder0 = new ManagerFactory(manager, pairHolder14, executorFactory, 0);
    this.appInfoHolder8 = new AppInfoFactory(info, 8);
    this.appInfoDefaultsHolder = CachingProvider.wrap(AppInfoDefaults.INSTANCE);
    this.singleHolder9 = new SingleInputFactory(appInfoDefaultsHolder, 9);
    this.moduleSourceHolder0 = new ModuleSourceFactory(fwFirst, linkHolder2, 0);
    this.joinHolder12 = CachingProvider.wrap(new JoinFactory(linkHolder15, executorFactory, 12));
    this.managerHolder7 = new ManagerFactory(manager, pairHolder14, executorFactory, 7);
    this.appInfoHolder7 = new AppInfoFactory(info, 7);
    this.appInfoHolder13 = new AppInfoFactory(info, 13);
    this.moduleStateHolder0 = new ModuleStateFactory(fwFirst, linkHolder2, 0);
    this.pairHolder10 = CachingProvider.wrap(new PairFactory(linkHolder15, executorFactory, 10));
    this.managerHolder6 = new ManagerFactory(manager, pairHolder14, executorFactory, 6);
    this.appInfoHolder4 = new AppInfoFactory(info, 4);
    this.appInfoHolder18 = new AppInfoFactory(info, 18);
    this.appInfoHolder16 = new AppInfoFactory(info, 16);
    this.moduleStateHolder1 = CachingProvider.wrap(new ModuleStateFactory(fwFirst, linkHolder2, 1));
    this.linkHolder14 = CachingProvider.wrap(new LinkFactory(linkHolder15, executorFactory, 14));
    this.tripleHolder26 = CachingProvider.wrap(new TripleFactory(joinHolder14, executorFactory, mergeHolder2, 26));
    this.managerHolder3 = new ManagerFactory(manager, pairHolder14, executorFactory, 3);
    this.appInfoHolder9 = new AppInfoFactory(info, 9);
    this.appInfoHolder1 = new AppInfoFactory(info, 1);
    this.pairHolder19 = CachingProvider.wrap(new PairFactory(joinHolder19, executorFactory, 19));
    this.managerHolder5 = new ManagerFactory(manager, pairHolder14, executorFactory, 5);
    this.appInfoHolder15 = new AppInfoFactory(info, 15);
    // Builder sizes 0 and 2 match the two e calls. settingHolder27 wraps the resulting set.
    com.google.android.gms.internal.ads.ph appInfoListenerBuilder = SetProvider.builder(0, 2);
    appInfoListenerBuilder.e(managerHolder5);
    appInfoListenerBuilder.e(appInfoHolder15);
    this.appInfoListenerSet = appInfoListenerBuilder.h();
    this.settingHolder27 = CachingProvider.wrap(new SettingFactory(appInfoListenerSet, 27));
    this.appInfoHolder2 = new AppInfoFactory(info, 2);
    this.appInfoStateHolder = new AppInfoStateFactory(info);
    this.appInfoHolder6 = new AppInfoFactory(info, 6);
    this.appInfoHolder11 = new AppInfoFactory(info, 11);
    // Builder sizes 0 and 1 match the single e call. settingHolder22 wraps the resulting set.
    com.google.android.gms.internal.ads.ph singleListenerBuilder = SetProvider.builder(0, 1);
    singleListenerBuilder.e(appInfoHolder11);
    this.singleListenerSet = singleListenerBuilder.h();
    this.settingHolder22 = CachingProvider.wrap(new SettingFactory(singleListenerSet, 22));
    this.appInfoHolder17 = new AppInfoFactory(info, 17);
    this.appInfoHolder3 = new AppInfoFactory(info, 3);
  }

  @Override
  public final AdEventEmitter eventEmitter() {
    // The cast throws ClassCastException at run time if the provider yields anything other than an
    // AdEventEmitter.
    return (AdEventEmitter) eventEmitterHolder.get();
  }

  @Override
  public final RenderRequestComponentBase newRequestComponent(com.google.android.gms.internal.ads.xl adRequest, RenderRequestModule requestModule) {
    // Creates a new request component on every call. Each one receives the same parent component
    // and this object, so they share these providers, while adRequest and requestModule belong to
    // that request alone.
    return new RenderRequestComponent(component, self, adRequest, requestModule);
  }

  @Override
  public final AdLoader adLoader() {
    // Goes through the wrapped adLoaderHolder, the same object built at the end of the
    // constructor.
    return (AdLoader) adLoaderHolder.get();
  }

  @Override
  public final AdSlotInfo adSlotInfo() {
    // Reads the value straight from the stored module, bypassing every provider.
    return appInfo.adSlotInfo;
  }

  @Override
  public final ContextInfo contextInfo() {
    // Calls the static ContextInfoFactory.provide with the stored module instead of calling get()
    // on contextHolder.
    return ContextInfoFactory.provide(context);
  }

  @Override
  public final RequestTracker requestTracker() {
    // Returns the token provider's value, the same wrapper shared with request setup, the signal
    // manager and the render pipeline.
    return (RequestTracker) tokenHolder.get();
  }
}
