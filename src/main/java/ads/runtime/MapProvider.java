/*
 * Each get() reads a d6_2 from one provider and a Map from a MapDataSource, then wraps both in a
 * new ProviderRegistry.
 */
package ads.runtime;

import java.util.Map;

public final class MapProvider implements PayloadSource {
   public final DataSource valueProvider;
   public final DataSource mapProvider;
   public MapProvider(DataSource valueProvider, DataSource mapProvider) {
      this.valueProvider = valueProvider;
      this.mapProvider = mapProvider;
   }

   @Override
   public final ProviderRegistry get() {
      com.google.android.gms.internal.ads.d6_2 value = (com.google.android.gms.internal.ads.d6_2)this.valueProvider.get();
      // The map slot must be a MapDataSource; another class throws ClassCastException.
      Map map = ((MapDataSource)this.mapProvider).get();
      return new ProviderRegistry(value, map);
   }
}
