/*
 * Empty interface with no methods. Implementing it only adds a type.
 */
package ads.runtime;

public interface SignalMarker {
  
}
