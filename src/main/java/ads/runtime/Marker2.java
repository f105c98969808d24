/*
 * Interface with no methods or constants of its own.
 */
package ads.runtime;

public interface Marker2 {

}
