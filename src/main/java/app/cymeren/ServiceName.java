/*
 * A ServiceBase that carries only a name, set in the constructor.
 */
package app.cymeren;

import core.ServiceBase;

public class ServiceName extends ServiceBase {
    public ServiceName(final String name) {
        this.name = name;
    }
}
