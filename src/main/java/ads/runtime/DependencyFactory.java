/*
 * Builds one of three objects from ten providers, chosen by the mode fixed at construction. Mode 0
 * assembles an xh from three mapper modules, three trackers, a Context and three factory outputs;
 * mode 1 assembles a bi from Context, executor, configuration and collectors; any other mode
 * assembles a MobileAdsInitializer. Several providers are cast to concrete factory classes and
 * read through provide() or a module field instead of get(), so each slot must hold the class its
 * mode expects or the cast throws. Each get() call makes a new top-level object; whether the parts
 * are shared depends on the providers.
 */
package ads.runtime;

import android.content.Context;

import com.google.android.gms.ads.internal.zza;
import com.google.android.gms.internal.ads.zzcgv;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class DependencyFactory implements PayloadSource {
   public final DataSource firstProvider;
   public final DataSource secondProvider;
   public final DataSource thirdProvider;
   public final DataSource fourthProvider;
   public final DataSource fifthProvider;
   public final DataSource sixthProvider;
   public final DataSource seventhProvider;
   public final DataSource eighthProvider;
   public final DataSource ninthProvider;
   public final DataSource tenthProvider;
   /**
    * Selects the branch in get(): 0, 1, or anything else; the same ten fields serve every branch
    * with different meanings.
    */
   public final int mode;
   /**
    * All three branches store the ten providers the same way, so the mode only matters later in
    * get().
    */
   public DependencyFactory(DataSource firstProvider, DataSource secondProvider, DataSource thirdProvider, DataSource fourthProvider, DataSource fifthProvider, DataSource sixthProvider, DataSource seventhProvider, DataSource eighthProvider, DataSource ninthProvider, DataSource tenthProvider, int mode) {
      this.mode = mode;
      if (this.mode != 1) {
         if (this.mode != 2) {
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            this.fifthProvider = fifthProvider;
            this.sixthProvider = sixthProvider;
            this.seventhProvider = seventhProvider;
            this.eighthProvider = eighthProvider;
            this.ninthProvider = ninthProvider;
            this.tenthProvider = tenthProvider;
         } else {
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            this.fifthProvider = fifthProvider;
            this.sixthProvider = sixthProvider;
            this.seventhProvider = seventhProvider;
            this.eighthProvider = eighthProvider;
            this.ninthProvider = ninthProvider;
            this.tenthProvider = tenthProvider;
         }
      } else {
         this.firstProvider = firstProvider;
         this.secondProvider = secondProvider;
         this.thirdProvider = thirdProvider;
         this.fourthProvider = fourthProvider;
         this.fifthProvider = fifthProvider;
         this.sixthProvider = sixthProvider;
         this.seventhProvider = seventhProvider;
         this.eighthProvider = eighthProvider;
         this.ninthProvider = ninthProvider;
         this.tenthProvider = tenthProvider;
      }

   }

   /**
    * Reads providers in slot order and passes them in that order to the built object's
    * constructor.
    */
   @Override
   public final Object get() {
      switch(this.mode) {
         case 0: {
            // The first three slots are read through their module fields, not get(), so they need
            // the exact provider classes named in the casts.
            com.google.android.gms.internal.ads.wb_2 customMapper = ((CustomMapperProvider)this.firstProvider).module.customMapper;
            com.google.android.gms.internal.ads.xb_2 unifiedMapper = ((UnifiedMapperProvider)this.secondProvider).module.unifiedMapper;
            com.google.android.gms.internal.ads.ac_2 contentMapper = ((ContentMapperProvider)this.thirdProvider).module.contentMapper;
            AdEventTracker eventTracker = (AdEventTracker)this.fourthProvider.get();
            AdClickTracker clickTracker = (AdClickTracker)this.fifthProvider.get();
            AdViewTracker viewTracker = (AdViewTracker)this.sixthProvider.get();
            Context context = (Context)this.seventhProvider.get();
            // Slots eight to ten are factories whose provide() is called directly.
            com.google.android.gms.internal.ads.sl signalConfig = ((SignalConfigFactory)this.eighthProvider).provide();
            zzcgv versionInfo = ((StorageFactory)this.ninthProvider).provide();
            RequestTracker requestTracker = ((RequestTrackerFactory)this.tenthProvider).provide();
            return new com.google.android.gms.internal.ads.xh(customMapper, unifiedMapper, contentMapper, eventTracker, clickTracker, viewTracker, context, signalConfig, versionInfo, requestTracker);
         }
         // Slots five and six are not read here; the facade comes from zza.zza() and a fresh ig is
         // created on each call.
         case 1: {
            Context context = ((ContextFactory)this.firstProvider).provide();
            Executor executor = (Executor)this.secondProvider.get();
            com.google.android.gms.internal.ads.o2_2 adConfiguration = (com.google.android.gms.internal.ads.o2_2)this.thirdProvider.get();
            zzcgv versionInfo = ((StorageFactory)this.fourthProvider).provide();
            zza adFacade = zza.zza();
            com.google.android.gms.internal.ads.ig gestureTracker = new com.google.android.gms.internal.ads.ig();
            SignalCollector signalCollector = (SignalCollector)this.seventhProvider.get();
            ConfigFetcher configFetcher = (ConfigFetcher)this.eighthProvider.get();
            CacheManager cacheManager = (CacheManager)this.ninthProvider.get();
            PingReporter pingReporter = (PingReporter)this.tenthProvider.get();
            return new com.google.android.gms.internal.ads.bi(context, executor, adConfiguration, versionInfo, adFacade, gestureTracker, signalCollector, configFetcher, cacheManager, pingReporter);
         }
         // Slot three supplies a WeakReference through its module, and the background executor
         // comes from the static SharedExecutors field rather than a slot.
         default: {
            Executor executor = (Executor)this.firstProvider.get();
            Context context = ((ContextFactory)this.secondProvider).provide();
            WeakReference contextRef = ((HandlerFactory)this.thirdProvider).module.contextRef;
            // Fails fast with NullPointerException if the module holds no reference, instead of
            // passing null on.
            Objects.requireNonNull(contextRef, "Cannot return null from a non-@Nullable @Provides method");
            BackgroundExecutor backgroundExecutor = SharedExecutors.background;
            Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable @Provides method");
            com.google.android.gms.internal.ads.hi statusStore = (com.google.android.gms.internal.ads.hi)this.fifthProvider.get();
            ScheduledExecutorService scheduler = (ScheduledExecutorService)this.sixthProvider.get();
            InitReporter initReporter = (InitReporter)this.seventhProvider.get();
            zzcgv versionInfo = ((StorageFactory)this.eighthProvider).provide();
            // Slot nine must be a FutureProvider whose delegate is a ListProvider; its set is
            // wrapped so the initializer can notify every listener in it.
            Set listeners = ((ListProvider)((FutureProvider)this.ninthProvider).delegate).get();
            InitListenerSet listenerSet = new InitListenerSet(listeners);
            TaskTracker taskTracker = (TaskTracker)this.tenthProvider.get();
            return new MobileAdsInitializer(executor, context, contextRef, backgroundExecutor, statusStore, scheduler, initReporter, versionInfo, listenerSet, taskTracker);
         }
      }
   }
}
