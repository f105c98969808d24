/*
 * Assembles a graph of DataSource providers in its constructor and serves values from it through
 * the overridden pg methods. The constructor builds each provider from the four source arguments,
 * appContext, module singletons and providers assigned on earlier lines, and wraps many of them in
 * a LazyProvider. Accessor methods either call zzb() on one provider field and cast the value, or
 * construct a new helper that is handed this component as self. The static getters return the
 * provider objects themselves. All provider fields are final and set only in the constructor, so
 * accessors should run after construction returns.
 */
package ads.runtime;

import com.bumptech.glide.manager.h_2;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.ads.nonagon.signalgeneration.zzab;
import com.google.android.gms.ads.nonagon.signalgeneration.zzc;
import com.google.android.gms.ads.nonagon.signalgeneration.zzd;
import com.google.android.gms.ads.nonagon.signalgeneration.zzg;
import com.google.android.gms.internal.ads.bj;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.eh;
import com.google.android.gms.internal.ads.ew;
import com.google.android.gms.internal.ads.hl;
import com.google.android.gms.internal.ads.kd_2;
import com.google.android.gms.internal.ads.pg;
import com.google.android.gms.internal.ads.qg;
import com.google.android.gms.internal.ads.rg;
import com.google.android.gms.internal.ads.t_2;
import com.google.android.gms.internal.ads.xl;
import com.google.android.gms.internal.ads.zl;

import common.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Every field below is a final provider reference set once in the constructor. Many fields are
 * handed to several factories, so those consumers share the same provider instance rather than
 * separate ones.
 */
public final class SignalComponent extends pg {

    /**
     * Field initializers run before the constructor body, so self already equals this when the
     * constructor passes it to NodeModule.create and when accessor methods pass it to the helpers
     * they create.
     */
    public final SignalComponent self = this;
    public final AppContext appContext;
    public final DataSource processorProvider;
    public final DataSource taskFactory;
    public final DataSource cachedTask;
    public final DataSource contextProvider;
    public final DataSource storageProvider;
    public final DataSource cacheProvider;
    public final DataSource requestBuilder;
    public final DataSource responseHandler;
    public final DataSource clockProvider;
    public final DataSource scheduledExecutor;
    public final DataSource signalProvider;
    public final DataSource executor;
    public final DataSource sdkProvider;
    public final DataSource clientProvider;
    public final DataSource keyProvider;
    public final DataSource valueSource;
    public final DataSource webProvider;
    public final DataSource yieldProvider;
    public final DataSource cookieProvider;
    public final DataSource attrProvider;
    public final DataSource bundleProvider;
    public final DataSource queueProvider;
    public final DataSource resultProvider;
    public final DataSource sessionProvider;
    public final DataSource tokenProvider;
    public final DataSource uriProvider;
    public final DataSource valueProvider;
    public final DataSource writerProvider;
    public final DataSource xmlProvider;
    public final DataSource zoneProvider;
    public final DataSource zipProvider;
    public final DataSource adapterProvider;
    public final DataSource bufferProvider;
    public final DataSource cursorProvider;
    public final DataSource decoderProvider;
    public final DataSource encoderProvider;
    public final DataSource filterProvider;
    public final DataSource gateProvider;
    public final DataSource handlerProvider;
    public final DataSource indexProvider;
    public final DataSource joinerProvider;
    public final DataSource keyProvider2;
    public final DataSource listenerProvider;
    public final DataSource matcherProvider;
    public final DataSource networkProvider;
    public final DataSource outputProvider;
    public final DataSource parserProvider;
    public final DataSource queryProvider;
    public final DataSource readerProvider;
    public final DataSource sinkProvider;
    public final DataSource tagProvider;
    public final DataSource tickerProvider;
    public final DataSource validatorProvider;
    public final DataSource wrapperProvider;
    public final DataSource exporterProvider;
    public final DataSource yardProvider;
    public final DataSource logProvider;
    public final DataSource alertProvider;
    public final DataSource batchProvider;
    public final DataSource cipherProvider;
    public final DataSource debugProvider;
    public final DataSource eventLogProvider;
    public final DataSource configProvider;
    public final DataSource dataSource;
    public final DataSource eventProvider;
    public final DataSource infoProvider;
    public final DataSource jobProvider;
    public final DataSource keyedProvider;
    public final DataSource loaderProvider;
    public final DataSource mapperProvider;
    public final DataSource notifierProvider;
    public final DataSource observerProvider;
    public final DataSource pollerProvider;
    public final DataSource moduleProvider;
    public final DataSource extraProvider;
    public final DataSource jobSource;
    public final DataSource setElementProvider;
    public final DataSource setProvider;
    public final DataSource setWrapperProvider;
    public final DataSource nodeProvider;

    /**
     * The source arguments only feed factories. qgSource backs five SourceFactory providers (with
     * arguments 2, 0, 1, 3 and 4), hSource backs keyProvider and infoProvider, ewSource backs
     * clientProvider, and hlSource is used only by the exporter factory.
     */
    public SignalComponent(AppContext appContext,
                           qg qgSource,
                           hl hlSource,
                           h_2 hSource,
                           ew ewSource) {
        // Assignments follow dependency order. Java rejects reading a blank final field by its
        // simple name before it is definitely assigned, so a factory can only receive providers
        // set on earlier lines, and moving a line above the fields it reads stops the class
        // compiling.
        this.appContext = appContext;
        this.configProvider = new SourceFactory(qgSource, 2);
        // DataFactory is created four times over appContext, with arguments 3, 2, 1 and 0, giving
        // dataSource, cookieProvider, tokenProvider and encoderProvider. Each result is a separate
        // provider object.
        DataSource dataFactory = new DataFactory(appContext, 3);
        Object unset = LazyProvider.UNSET;
        // Each provider is memoized unless it already is a LazyProvider.
        this.dataSource = !(dataFactory instanceof LazyProvider) ? new LazyProvider(dataFactory) : dataFactory;
        // processorProvider goes through SingleProviderFactory.create instead of the instanceof
        // check. It combines configProvider with the wrapped dataSource and is later shared by
        // taskFactory, the timer factory, writerFactory and cursorFactory.
        this.processorProvider = SingleProviderFactory.create(new ProviderFactory(configProvider, dataSource, 2));
        // taskFactory stays unwrapped as a field, while cachedTask wraps it through
        // LazyProvider.wrap. Only cachedTask is passed on, to the request MapFactory.
        this.taskFactory = new ProviderFactory(SignalsModule.INSTANCE, processorProvider, 25);
        this.cachedTask = LazyProvider.wrap(taskFactory);
        this.contextProvider = new ContextFactory(appContext);
        this.storageProvider = new StorageFactory(appContext);
        // cacheProvider combines the context and storage providers and is passed to three
        // factories (request, clock and timer), which therefore share it.
        this.cacheProvider = new CacheFactory(contextProvider, storageProvider);
        DataSource requestFactory = new MapFactory(cachedTask, EventModule.INSTANCE, cacheProvider, 19);
        this.requestBuilder = !(requestFactory instanceof LazyProvider) ? new LazyProvider(requestFactory) : requestFactory;
        this.responseHandler = new ClockFactory(EventModule.INSTANCE, cacheProvider, 0);
        DataSource networkModule = NetworkModule.INSTANCE;
        // A module singleton that is already a LazyProvider is used directly. Otherwise each
        // SignalComponent creates its own wrapper around the shared singleton, so two components
        // share the module but not the wrapper.
        this.clockProvider = !(networkModule instanceof LazyProvider) ? new LazyProvider(networkModule) : networkModule;
        // scheduledExecutor is derived from clockProvider through TokenFactory. b() and h() cast
        // its value to ScheduledExecutorService, while signalFactory, eventFactory, adapterFactory
        // and logProvider receive the provider itself.
        DataSource tokenFactory = new TokenFactory(clockProvider, 2);
        this.scheduledExecutor = !(tokenFactory instanceof LazyProvider) ? new LazyProvider(tokenFactory) : tokenFactory;
        // signalProvider joins requestBuilder, responseHandler and scheduledExecutor, so all three
        // must be assigned first. Its value is what y() returns as a SignalTracker, and the same
        // provider reaches jobFactory, zoneFactory and cursorFactory.
        DataSource signalFactory = new MapFactory(requestBuilder, responseHandler, scheduledExecutor, 18);
        this.signalProvider = !(signalFactory instanceof LazyProvider) ? new LazyProvider(signalFactory) : signalFactory;
        DataSource yieldModule = YieldModule.INSTANCE;
        this.executor = !(yieldModule instanceof LazyProvider) ? new LazyProvider(yieldModule) : yieldModule;
        DataSource zoneModule = ZoneModule.INSTANCE;
        this.sdkProvider = !(zoneModule instanceof LazyProvider) ? new LazyProvider(zoneModule) : zoneModule;
        // clientProvider wraps a PollerFactory over ewSource. h() casts its value to Clock, and it
        // also feeds gateFactory, keyFactory, networkFactory, outputFactory and logProvider.
        DataSource clientFactory = new PollerFactory(ewSource);
        this.clientProvider = !(clientFactory instanceof LazyProvider) ? new LazyProvider(clientFactory) : clientFactory;
        // keyProvider is left unwrapped and is consumed twice: by webFactory below and directly by
        // the result XmlFactory.
        this.keyProvider = new DispatchFactory(hSource, contextProvider);
        DataSource sessionModule = SessionModule.INSTANCE;
        this.moduleProvider = !(sessionModule instanceof LazyProvider) ? new LazyProvider(sessionModule) : sessionModule;
        // webProvider joins keyProvider with the wrapped session module, then feeds valueSource,
        // eventFactory, resultFactory and sinkFactory.
        DataSource webFactory = new ProviderFactory(keyProvider, moduleProvider, 11);
        this.webProvider = !(webFactory instanceof LazyProvider) ? new LazyProvider(webFactory) : webFactory;
        DataSource valueSourceFactory = new WebFactory(appContext, webProvider);
        this.valueSource = !(valueSourceFactory instanceof LazyProvider) ? new LazyProvider(valueSourceFactory) : valueSourceFactory;
        DataSource extraFactory = new ExtraFactory(SignalsModule.INSTANCE, 19);
        this.extraProvider = !(extraFactory instanceof LazyProvider) ? new LazyProvider(extraFactory) : extraFactory;
        // yieldProvider is a plain HandlerFactory over appContext, not wrapped, and is read only
        // by eventFactory.
        this.yieldProvider = new HandlerFactory(appContext);
        DataSource cookieFactory = new DataFactory(appContext, 2);
        this.cookieProvider = !(cookieFactory instanceof LazyProvider) ? new LazyProvider(cookieFactory) : cookieFactory;
        // The timer factory takes SignalsModule, processorProvider, cacheProvider and EventModule.
        // Its wrapped result, attrProvider, is reused by bundleFactory, xmlFactory, adapterFactory
        // and bufferFactory.
        DataSource timerFactory = new TimerFactory(SignalsModule.INSTANCE, processorProvider, cacheProvider, EventModule.INSTANCE, 13);
        this.attrProvider = !(timerFactory instanceof LazyProvider) ? new LazyProvider(timerFactory) : timerFactory;
        DataSource bundleFactory = new ProviderFactory(cookieProvider, attrProvider, 15);
        this.bundleProvider = !(bundleFactory instanceof LazyProvider) ? new LazyProvider(bundleFactory) : bundleFactory;
        // jobSource ties cookieProvider to signalProvider. Its only consumer is setElementFactory,
        // which puts it into the set below.
        DataSource jobFactory = new JobFactory(cookieProvider, signalProvider, 18);
        this.jobSource = !(jobFactory instanceof LazyProvider) ? new LazyProvider(jobFactory) : jobFactory;
        DataSource setElementFactory = new ProviderFactory(jobSource, SignalsModule.INSTANCE, 0);
        this.setElementProvider = !(setElementFactory instanceof LazyProvider) ? new LazyProvider(setElementFactory) : setElementFactory;
        int defaultSize = SetFactory.DEFAULT_SIZE;
        List emptyList = Collections.emptyList();
        // The element list is sized for exactly the one provider added to it. The other SetFactory
        // argument is the immutable Collections.emptyList(), which cannot be added to.
        List elements = new ArrayList<>(1);
        elements.add(setElementProvider);
        this.setProvider = new SetFactory(emptyList, elements);
        // setWrapperProvider wraps the set factory and, unlike setProvider, is passed on, to
        // eventFactory.
        this.setWrapperProvider = new SetWrapperFactory(setProvider);
        // nodeProvider's value is what z() returns as a SignalNode. eventFactory, resultFactory,
        // writerFactory, tickerProvider and exporterFactory all receive this same provider, so it
        // must be assigned before each of them.
        DataSource nodeFactory = new QueueFactory(contextProvider, storageProvider, moduleProvider, StatusModule.INSTANCE, WorkerModule.INSTANCE, 14);
        this.nodeProvider = !(nodeFactory instanceof LazyProvider) ? new LazyProvider(nodeFactory) : nodeFactory;
        // The arguments are positional. Swapping two arguments of the same type still compiles but
        // wires the wrong dependency, so the order must match the factory's constructor. The
        // trailing 2 differs from the zone DependencyFactory, which is built with 1.
        DataSource eventFactory = new DependencyFactory(executor, contextProvider, yieldProvider, SignalsModule.INSTANCE, webProvider, scheduledExecutor, bundleProvider, storageProvider, setWrapperProvider, nodeProvider, 2);
        this.eventProvider = !(eventFactory instanceof LazyProvider) ? new LazyProvider(eventFactory) : eventFactory;
        DataSource infoFactory = new PollerFactory(hSource);
        this.infoProvider = !(infoFactory instanceof LazyProvider) ? new LazyProvider(infoFactory) : infoFactory;
        DataSource jobExtraFactory = new ExtraFactory(SignalsModule.INSTANCE, 12);
        this.jobProvider = !(jobExtraFactory instanceof LazyProvider) ? new LazyProvider(jobExtraFactory) : jobExtraFactory;
        DataSource keyedFactory = new LoaderFactory(contextProvider, storageProvider, 18);
        this.keyedProvider = !(keyedFactory instanceof LazyProvider) ? new LazyProvider(keyedFactory) : keyedFactory;
        DataSource loaderFactory = new ExtraFactory(contextProvider, 15);
        this.loaderProvider = !(loaderFactory instanceof LazyProvider) ? new LazyProvider(loaderFactory) : loaderFactory;
        DataSource mapperFactory = new ExtraFactory(contextProvider, 14);
        this.mapperProvider = !(mapperFactory instanceof LazyProvider) ? new LazyProvider(mapperFactory) : mapperFactory;
        DataSource notifierFactory = new JobFactory(eventProvider, moduleProvider, 16);
        this.notifierProvider = !(notifierFactory instanceof LazyProvider) ? new LazyProvider(notifierFactory) : notifierFactory;
        DataSource observerFactory = new MapFactory(contextProvider, keyedProvider, SignalsModule.INSTANCE, 0);
        this.observerProvider = !(observerFactory instanceof LazyProvider) ? new LazyProvider(observerFactory) : observerFactory;
        // The log factory receives seven providers, including keyedProvider, which observerFactory
        // also takes. m() casts the value of the resulting pollerProvider to bj.
        DataSource pollerFactory = new LogFactory(keyedProvider, loaderProvider, mapperProvider, contextProvider, storageProvider, notifierProvider, observerProvider, 0);
        this.pollerProvider = !(pollerFactory instanceof LazyProvider) ? new LazyProvider(pollerFactory) : pollerFactory;
        this.queueProvider = new InfoFactory(appContext);
        // The result XmlFactory gathers twelve providers built above plus a trailing 0, so it must
        // stay after all of them. d() casts its value to rg.
        DataSource resultFactory = new XmlFactory(contextProvider, storageProvider, webProvider, valueSource, extraProvider, eventProvider, infoProvider, jobProvider, pollerProvider, queueProvider, nodeProvider, keyProvider, 0);
        this.resultProvider = !(resultFactory instanceof LazyProvider) ? new LazyProvider(resultFactory) : resultFactory;
        // NodeModule.create receives this component while the constructor is still running. Every
        // field assigned below this line, such as tokenProvider and zipProvider, is still null at
        // the time of the call.
        this.sessionProvider = NodeModule.create(this.self);
        DataSource tokenDataFactory = new DataFactory(appContext, 1);
        this.tokenProvider = !(tokenDataFactory instanceof LazyProvider) ? new LazyProvider(tokenDataFactory) : tokenDataFactory;
        // uriProvider stays unwrapped and is read by zoneFactory and through getUriProvider.
        this.uriProvider = new SourceFactory(qgSource, 0);
        DataSource valueLoaderFactory = new LoaderFactory(contextProvider, SignalsModule.INSTANCE, 22);
        this.valueProvider = !(valueLoaderFactory instanceof LazyProvider) ? new LazyProvider(valueLoaderFactory) : valueLoaderFactory;
        DataSource writerFactory = new TagFactory(contextProvider, SignalsModule.INSTANCE, processorProvider, nodeProvider);
        this.writerProvider = !(writerFactory instanceof LazyProvider) ? new LazyProvider(writerFactory) : writerFactory;
        DataSource xmlFactory = new JobFactory(attrProvider, SignalsModule.INSTANCE, 13);
        this.xmlProvider = !(xmlFactory instanceof LazyProvider) ? new LazyProvider(xmlFactory) : xmlFactory;
        // This passes the one static DefaultsHolder instance, so all SignalComponent instances
        // hand the same DefaultSettings object to their zone factories.
        DefaultSettings defaultSettings = DefaultsHolder.defaultInstance;
        // This uses the same DependencyFactory class as eventFactory, but with a trailing 1 and a
        // different set of ten inputs. Its result feeds zipProvider, whose value x() returns as
        // bm.
        DataSource zoneFactory = new DependencyFactory(contextProvider, executor, tokenProvider, storageProvider, uriProvider, defaultSettings, valueProvider, writerProvider, xmlProvider, signalProvider, 1);
        this.zoneProvider = !(zoneFactory instanceof LazyProvider) ? new LazyProvider(zoneFactory) : zoneFactory;
        DataSource zipFactory = new ProviderFactory(zoneProvider, SignalsModule.INSTANCE, 1);
        this.zipProvider = !(zipFactory instanceof LazyProvider) ? new LazyProvider(zipFactory) : zipFactory;
        // The adapter factory needs sessionProvider and zipProvider among its nine inputs, so it
        // must follow both. q() returns its value as zzaa.
        DataSource adapterFactory = new zzab(sessionProvider, contextProvider, tokenProvider, zipProvider, SignalsModule.INSTANCE, scheduledExecutor, attrProvider, writerProvider, storageProvider);
        this.adapterProvider = !(adapterFactory instanceof LazyProvider) ? new LazyProvider(adapterFactory) : adapterFactory;
        // bufferProvider depends only on attrProvider, and o() casts its value to zzc.
        DataSource bufferFactory = new zzd(attrProvider);
        this.bufferProvider = !(bufferFactory instanceof LazyProvider) ? new LazyProvider(bufferFactory) : bufferFactory;
        // This uses the same QueueFactory class as nodeProvider, with a trailing 7 and other
        // inputs. n() returns its value as a SignalQueue.
        DataSource cursorFactory = new QueueFactory(contextProvider, valueProvider, processorProvider, xmlProvider, signalProvider, 7);
        this.cursorProvider = !(cursorFactory instanceof LazyProvider) ? new LazyProvider(cursorFactory) : cursorFactory;
        DataSource zipModule = ZipModule.INSTANCE;
        this.decoderProvider = !(zipModule instanceof LazyProvider) ? new LazyProvider(zipModule) : zipModule;
        // encoderProvider is shared by the two unwrapped appContext factories that follow,
        // filterProvider and handlerProvider. Only handlerProvider has a static getter.
        DataSource encoderFactory = new DataFactory(appContext, 0);
        this.encoderProvider = !(encoderFactory instanceof LazyProvider) ? new LazyProvider(encoderFactory) : encoderFactory;
        this.filterProvider = new PayloadProvider(appContext, encoderProvider);
        DataSource gateFactory = new ExtraFactory(clientProvider, 13);
        this.gateProvider = !(gateFactory instanceof LazyProvider) ? new LazyProvider(gateFactory) : gateFactory;
        this.handlerProvider = new EmitterFactory(appContext, encoderProvider);
        DataSource encoderModule = EncoderModule.INSTANCE;
        this.indexProvider = !(encoderModule instanceof LazyProvider) ? new LazyProvider(encoderModule) : encoderModule;
        // joinerProvider is built without the LazyProvider check and is read only by keyFactory.
        this.joinerProvider = new UnitModule(SignalsModule.INSTANCE, contextProvider);
        DataSource keyFactory = new JobFactory(joinerProvider, clientProvider, 21);
        this.keyProvider2 = !(keyFactory instanceof LazyProvider) ? new LazyProvider(keyFactory) : keyFactory;
        DataSource jokeFactory = JokeFactory.INSTANCE;
        this.listenerProvider = !(jokeFactory instanceof LazyProvider) ? new LazyProvider(jokeFactory) : jokeFactory;
        this.matcherProvider = new MatcherFactory(SignalsModule.INSTANCE, contextProvider);
        DataSource networkFactory = new ProviderFactory(matcherProvider, clientProvider, 21);
        this.networkProvider = !(networkFactory instanceof LazyProvider) ? new LazyProvider(networkFactory) : networkFactory;
        DataSource outputFactory = new ExtraFactory(clientProvider, 24);
        this.outputProvider = !(outputFactory instanceof LazyProvider) ? new LazyProvider(outputFactory) : outputFactory;
        // parserProvider, tagProvider and tickerProvider are stored unwrapped and are read only
        // through their static getters.
        this.parserProvider = new YardFactory(contextProvider);
        DataSource bufferModule = BufferModule.INSTANCE;
        this.queryProvider = !(bufferModule instanceof LazyProvider) ? new LazyProvider(bufferModule) : bufferModule;
        this.readerProvider = new SourceFactory(qgSource, 1);
        DataSource sinkFactory = new KeyStoreFactory(appContext, webProvider);
        this.sinkProvider = !(sinkFactory instanceof LazyProvider) ? new LazyProvider(sinkFactory) : sinkFactory;
        this.tagProvider = new MuxFactory(appContext, sessionProvider);
        this.tickerProvider = new ValueFactory(contextProvider, nodeProvider);
        DataSource sinkModule = SinkModule.INSTANCE;
        this.validatorProvider = !(sinkModule instanceof LazyProvider) ? new LazyProvider(sinkModule) : sinkModule;
        this.wrapperProvider = new SourceFactory(qgSource, 3);
        // hlSource enters the graph only here. The exporter factory also takes contextProvider,
        // storageProvider and nodeProvider.
        DataSource exporterFactory = new TagFactory(hlSource, contextProvider, storageProvider, nodeProvider);
        this.exporterProvider = !(exporterFactory instanceof LazyProvider) ? new LazyProvider(exporterFactory) : exporterFactory;
        this.yardProvider = new SourceFactory(qgSource, 4);
        // logProvider combines scheduledExecutor and clientProvider without a LazyProvider wrapper
        // and is exposed through getLogProvider.
        this.logProvider = new DelayFactory(scheduledExecutor, clientProvider);
        DataSource handlerModule = HandlerModule.INSTANCE;
        this.alertProvider = !(handlerModule instanceof LazyProvider) ? new LazyProvider(handlerModule) : handlerModule;
        DataSource signalModule = SignalModule.INSTANCE;
        this.batchProvider = !(signalModule instanceof LazyProvider) ? new LazyProvider(signalModule) : signalModule;
        DataSource cipherFactory = new ContextTaskFactory(contextProvider, 0);
        this.cipherProvider = !(cipherFactory instanceof LazyProvider) ? new LazyProvider(cipherFactory) : cipherFactory;
        DataSource iconModule = IconModule.INSTANCE;
        this.debugProvider = !(iconModule instanceof LazyProvider) ? new LazyProvider(iconModule) : iconModule;
        // ExtraFactory is used with several source-and-integer pairs: here contextProvider with
        // 28, elsewhere contextProvider with 15 and 14, clientProvider with 13 and 24, and
        // SignalsModule with 19 and 12.
        DataSource eventLogFactory = new ExtraFactory(contextProvider, 28);
        this.eventLogProvider = !(eventLogFactory instanceof LazyProvider) ? new LazyProvider(eventLogFactory) : eventLogFactory;
    }

    /**
     * Accessors that return new objects, like this one, build a fresh helper around self on every
     * call. Accessors that read a provider return whatever its zzb() yields. CookieFactory is
     * built with 5 here and with 4 in s().
     */
    @Override
    public final zzg p() {
        return new CookieFactory(self, 5);
    }

    /**
     * The cast throws ClassCastException if adapterProvider yields something other than a zzaa.
     */
    @Override
    public final zzaa q() {
        return (zzaa) adapterProvider.zzb();
    }

    /**
     * Each call creates a separate RequestComponent from this component and the given config;
     * nothing is cached here.
     */
    @Override
    public final RequestComponent r(t_2 config) {
        return new RequestComponent(self, config);
    }

    @Override
    public final zzc o() {
        return (zzc) bufferProvider.zzb();
    }

    @Override
    public final SignalTracker y() {
        return (SignalTracker) signalProvider.zzb();
    }

    @Override
    public final SignalNode z() {
        return (SignalNode) nodeProvider.zzb();
    }

    /**
     * a() and b() return the values of the wrapped executor and scheduledExecutor providers, the
     * same providers other factories received in the constructor.
     */
    @Override
    public final Executor a() {
        return (Executor) executor.zzb();
    }

    @Override
    public final ScheduledExecutorService b() {
        return (ScheduledExecutorService) scheduledExecutor.zzb();
    }

    @Override
    public final bm x() {
        return (bm) zipProvider.zzb();
    }

    @Override
    public final rg d() {
        return (rg) resultProvider.zzb();
    }

    /**
     * Builds a new eh on each call from the current scheduledExecutor value and the clientProvider
     * value cast to Clock. Both providers are read at call time.
     */
    @Override
    public final eh h() {
        return new eh((ScheduledExecutorService) scheduledExecutor.zzb(), (Clock) clientProvider.zzb());
    }

    @Override
    public final zl w() {
        return (zl) decoderProvider.zzb();
    }

    @Override
    public final bj m() {
        return (bj) pollerProvider.zzb();
    }

    @Override
    public final SignalQueue n() {
        return (SignalQueue) cursorProvider.zzb();
    }

    /**
     * f(), e() and k() all build an EventSource over self and differ only by the argument 0, 1 or
     * 2.
     */
    @Override
    public final EventSource f() {
        return new EventSource(self, 0);
    }

    @Override
    public final EventSource e() {
        return new EventSource(self, 1);
    }

    @Override
    public final CookieFactory s() {
        return new CookieFactory(self, 4);
    }

    /**
     * v() and l() wrap self in new xl and kd_2 objects on every call.
     */
    @Override
    public final xl v() {
        return new xl(self);
    }

    @Override
    public final kd_2 l() {
        return new kd_2(self);
    }

    @Override
    public final EventSource k() {
        return new EventSource(self, 2);
    }

    /**
     * j() and i() return fresh helper objects over self, like the other object-building accessors.
     */
    @Override
    public final StandaloneComponent j() {
        return new StandaloneComponent(self);
    }

    @Override
    public final LoaderSource i() {
        return new LoaderSource(self);
    }

    /**
     * t() and u() build a ScopedComponent over self, with 0 and 1 respectively.
     */
    @Override
    public final ScopedComponent t() {
        return new ScopedComponent(self, 0);
    }

    @Override
    public final ScopedComponent u() {
        return new ScopedComponent(self, 1);
    }

    /**
     * Returns a new ComponentBuilder tied to this component on each call.
     */
    @Override
    public final ComponentBuilder g() {
        return new ComponentBuilder(self);
    }

    /**
     * The static getters return provider fields, not their values, so callers decide when to call
     * zzb(). Each takes the component as an argument and reads one field.
     */
    public static DataSource getHandlerProvider(SignalComponent component) {
        return component.handlerProvider;
    }

    public static DataSource getEventProvider(SignalComponent component) {
        return component.eventProvider;
    }

    public static DataSource getSessionProvider(SignalComponent component) {
        return component.sessionProvider;
    }

    public static DataSource getParserProvider(SignalComponent component) {
        return component.parserProvider;
    }

    public static DataSource getExecutor(SignalComponent component) {
        return component.executor;
    }

    public static DataSource getModuleProvider(SignalComponent component) {
        return component.moduleProvider;
    }

    public static DataSource getXmlProvider(SignalComponent component) {
        return component.xmlProvider;
    }

    public static DataSource getQueryProvider(SignalComponent component) {
        return component.queryProvider;
    }

    public static DataSource getValueProvider(SignalComponent component) {
        return component.valueProvider;
    }

    public static DataSource getWriterProvider(SignalComponent component) {
        return component.writerProvider;
    }

    public static DataSource getUriProvider(SignalComponent component) {
        return component.uriProvider;
    }

    public static DataSource getValidatorProvider(SignalComponent component) {
        return component.validatorProvider;
    }

    /**
     * clientProvider is the same provider whose value h() casts to Clock.
     */
    public static DataSource getClientProvider(SignalComponent component) {
        return component.clientProvider;
    }

    public static DataSource getContextProvider(SignalComponent component) {
        return component.contextProvider;
    }

    public static DataSource getNodeProvider(SignalComponent component) {
        return component.nodeProvider;
    }

    public static DataSource getReaderProvider(SignalComponent component) {
        return component.readerProvider;
    }

    public static DataSource getTokenProvider(SignalComponent component) {
        return component.tokenProvider;
    }

    public static DataSource getPollerProvider(SignalComponent component) {
        return component.pollerProvider;
    }

    public static DataSource getTickerProvider(SignalComponent component) {
        return component.tickerProvider;
    }

    public static DataSource getIndexProvider(SignalComponent component) {
        return component.indexProvider;
    }

    public static DataSource getSignalProvider(SignalComponent component) {
        return component.signalProvider;
    }

    public static DataSource getSinkProvider(SignalComponent component) {
        return component.sinkProvider;
    }

    public static DataSource getValueSource(SignalComponent component) {
        return component.valueSource;
    }

    public static DataSource getOutputProvider(SignalComponent component) {
        return component.outputProvider;
    }

    public static DataSource getLogProvider(SignalComponent component) {
        return component.logProvider;
    }

    /**
     * Returns the scheduledExecutor provider, which is the provider b() also reads.
     */
    public static DataSource getScheduledExecutor(SignalComponent component) {
        return component.scheduledExecutor;
    }

    public static DataSource getInfoProvider(SignalComponent component) {
        return component.infoProvider;
    }

    public static DataSource getTagProvider(SignalComponent component) {
        return component.tagProvider;
    }

    public static DataSource getCookieProvider(SignalComponent component) {
        return component.cookieProvider;
    }

    public static DataSource getStorageProvider(SignalComponent component) {
        return component.storageProvider;
    }

    /**
     * zipProvider is the provider behind x().
     */
    public static DataSource getZipProvider(SignalComponent component) {
        return component.zipProvider;
    }
}
