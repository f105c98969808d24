/*
 * Collects the settings for building a playback service, filled with defaults in the constructor.
 */
package ads.runtime;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

public final class ServiceBuilder {
   public final Context context;
   public ValueSupplier bandwidthMeterFactory;
   public ValueSupplier dataSourceFactory;
   public ValueSupplier extractorsFactory;
   public ValueSupplier trackSelectorFactory;
   public ValueSupplier loadControlFactory;
   public ValueFunction executorFactory;
   public Looper looper;
   public PlaybackPolicy policy;
   public int retryCount;
   public boolean keepAlive;
   public SeekSettings seekParameters;
   public SpeedController backoff;
   public Clock clock;
   public long startupTimeoutMs;
   public long stopTimeoutMs;
   public boolean useCache;
   public boolean enabled;

   /**
    * Each supplier is built from the same context before the null check below, so a null context
    * reaches them first; the extras array is not stored.
    */
   public ServiceBuilder(Context context, RendererSource bandwidth, byte[] extras) {
      RendererSourceSupplier rendererSupplier = new RendererSourceSupplier(bandwidth);
      VariableProvider variableProvider = new VariableProvider(context);
      TrackSelectorSupplier trackSelectorSupplier = new TrackSelectorSupplier(context, 2);
      ValueSupplier loadControlSupplier = LoadController::new;
      BandwidthSupplier bandwidthSupplier = new BandwidthSupplier(context);
      // The method reference constructs an fz from the Clock it is given.
      ValueFunction clockFunction = (ValueFunction<Clock, com.google.android.gms.internal.ads.fz>) com.google.android.gms.internal.ads.fz::new;

      this.context = Objects.requireNonNull(context);
      // The suppliers go into the fields in the order built, so the field names don't match the
      // supplier types: dataSourceFactory holds the VariableProvider and loadControlFactory the
      // BandwidthSupplier.
      this.bandwidthMeterFactory = rendererSupplier;
      this.dataSourceFactory = variableProvider;
      this.extractorsFactory = trackSelectorSupplier;
      this.trackSelectorFactory = loadControlSupplier;
      this.loadControlFactory = bandwidthSupplier;
      this.executorFactory = clockFunction;
      // Taken from PlayerUtils.currentLooper() at construction time, on the thread that builds
      // this object.
      this.looper = PlayerUtils.currentLooper();
      this.policy = PlaybackPolicy.DEFAULT;
      this.retryCount = 1;
      this.keepAlive = true;
      this.seekParameters = SeekSettings.DEFAULT;
      // The bounds 20 and 500 are converted with toMicros before the SpeedController is made.
      this.backoff = new SpeedController(PlayerUtils.toMicros(20L), PlayerUtils.toMicros(500L));
      this.clock = Clock.DEFAULT;
      // Timeouts in milliseconds: 500 for startup and 2000 for stop; enabled is never set here, so
      // it stays false.
      this.startupTimeoutMs = 500L;
      this.stopTimeoutMs = 2000L;
      this.useCache = true;
   }
}
