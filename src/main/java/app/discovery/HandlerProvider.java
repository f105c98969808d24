/*
 * Supplies the set of explorers as an array.
 */
package app.discovery;

public interface HandlerProvider {

  Explorer[] getHandlers();
}
