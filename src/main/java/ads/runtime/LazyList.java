/*
 * Read-only List that fills its cache from an iterator on demand. get pulls only as many elements
 * as the index needs, size drains the whole iterator, and both leave every pulled element in the
 * cache so later reads don't touch the source. The source and the cache are shared with the
 * caller, so outside changes to either show up here.
 */
package ads.runtime;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class LazyList extends AbstractList {
   public static final Logger LOG;
   public final Iterator source;
   public final List cache;
   public LazyList(List cache, Iterator source) {
      this.cache = cache;
      this.source = source;
   }

   @Override
   public final Object get(int index) {
      // A negative index passes this test and reaches cache.get, which throws
      // IndexOutOfBoundsException.
      if (this.cache.size() > index) {
         return this.cache.get(index);
      } else if (!this.source.hasNext()) {
         throw new NoSuchElementException();
      } else {
         // Pulls one element, then calls itself, so reading index 3 from an empty cache takes four
         // pulls and four nested calls.
         this.cache.add(this.source.next());
         return this.get(index);
      }
   }

   @Override
   public final int size() {
      LOG.debug("potentially expensive size() call");
      LOG.debug("blowup running");

      // Drains the source fully, so later get calls are pure cache reads.
      while(this.source.hasNext()) {
         this.cache.add(this.source.next());
      }

      return this.cache.size();
   }

   @Override
   public final Iterator iterator() {
      return new LazyListIterator(this);
   }

   static {
      LOG = Logger.forClass(LazyList.class);
   }
}
