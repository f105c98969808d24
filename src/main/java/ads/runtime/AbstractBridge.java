/*
 * Abstract subclass of BridgeBase that declares no members of its own.
 */
package ads.runtime;

public abstract class AbstractBridge extends BridgeBase {

}
