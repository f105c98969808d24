/*
 * Supplies a new ContextService per get(), built from the Context that the ContextFactory-cast
 * source provides.
 */
package ads.runtime;

import android.content.Context;

public final class ContextProvider2 implements PayloadSource {
   public final DataSource contextSource;
   public ContextProvider2(DataSource contextSource) {
      this.contextSource = contextSource;
   }

   @Override
   public final Object get() {
      // The source must be a ContextFactory or this cast throws ClassCastException.
      Context context = ((ContextFactory)this.contextSource).provide();
      return new ContextService(context);
   }
}
