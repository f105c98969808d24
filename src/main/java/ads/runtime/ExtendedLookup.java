/*
 * Interface that extends LookupBase and declares no members of its own.
 */
package ads.runtime;

public interface ExtendedLookup extends LookupBase {

}
