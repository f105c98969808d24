/*
 * Builds a new SignalsContext on each get() call, from the context of contextProvider and the
 * parameters of the configuration from configProvider.
 */
package ads.runtime;

import android.content.Context;

public final class SignalsContextFactory implements SourceFactory {
  public final DataSource contextProvider;
  public final DataSource configProvider;
  public SignalsContextFactory(ContextModule contextModule, DataSource contextProvider, DataSource configProvider) {
   this.contextProvider = contextProvider;
   this.configProvider = configProvider;
  }
  
  @Override
  public final SignalsContext get() {
   // These casts need these exact source types. Any other DataSource fails here with
   // ClassCastException, not at construction.
   Context context = ((ContextFactory) this.contextProvider).provide();
   RequestConfiguration config = ((ConfigSource) this.configProvider).provide();
   return new SignalsContext(context, config.parameters);
  }
}
