/*
 * Read-only iterator over a StringCollection's items, returning each as a String.
 */
package ads.runtime;

import java.util.Iterator;

public final class StringIterator implements Iterator {
   public final Iterator delegate;
   public StringIterator(StringCollection string) {
      // Takes the iterator once, so later changes to items follow that iterator's own rules.
      this.delegate = string.items.iterator();
   }

   @Override
   public final boolean hasNext() {
      return this.delegate.hasNext();
   }

   @Override
   public final Object next() {
      // A non-String element throws ClassCastException here.
      return (String)this.delegate.next();
   }

   @Override
   public final void remove() {
      // Removal is refused so the collection can't change through this iterator.
      throw new UnsupportedOperationException();
   }
}
