/*
 * Supplies a new Session on every get(); the int argument is ignored.
 */
package app.view;

import provider.Supplier;

import session.Session;

public final class DefaultSessionFactory implements Supplier {
   public DefaultSessionFactory(int i) {
   }

   @Override
   public Object get() {
      return new Session();
   }
}
