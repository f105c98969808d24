/*
 * Holds transport options in a map keyed by OptionKey. Only priority has accessors, with a default
 * of 10, and instances order by ascending priority.
 */
package app.transport;

import java.util.HashMap;
import java.util.Map;

public class TransportOptions implements Comparable<TransportOptions> {
   public Map<app.transport.TransportOptions.OptionKey, Object> values = new HashMap<>();

   public int compareTo(TransportOptions other) {
      // Ascending: priority 1 against the default 10 gives -9, so the lower number sorts first.
      return this.getPriority() - other.getPriority();
   }

   public int getPriority() {
      if (this.values.containsKey(app.transport.TransportOptions.OptionKey.PRIORITY)) {
         Object value = this.values.get(app.transport.TransportOptions.OptionKey.PRIORITY);
         // A stored value that is not an Integer is ignored, and the default 10 is returned.
         if (value instanceof Integer) {
            return (Integer)value;
         }
      }

      return 10;
   }

   public void setPriority(int priority) {
      this.values.put(app.transport.TransportOptions.OptionKey.PRIORITY, new Integer(priority));
   }

   public enum OptionKey {
      PRIORITY("priority"),
      DATA_CHANNEL("dataChannel"),
      DATA_CHANNEL_RELIABILITY("dataChannelReliability");

      public final String label;

      OptionKey(String label) {
         this.label = label;
      }

      /**
       * Prints the label, such as "dataChannel", rather than the constant name.
       */
      public String toString() {
         return this.label;
      }
   }
}
