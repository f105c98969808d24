/*
 * Event about a discovered service, exposing its type, its name and its ServiceInfo.
 */
package net.dalritix;

import java.util.EventObject;

public abstract class ServiceEvent extends EventObject implements Cloneable {
    public ServiceEvent(final Object source) {
        super(source);
    }

    public abstract String getType();

    public abstract String getName();

    /**
     * Makes a shallow copy with Object.clone. Because Cloneable is implemented, the null branch is
     * not reached.
     */
    @Override
    public ServiceEvent clone() {
        try {
            return (ServiceEvent)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public abstract ServiceInfo getServiceInfo();
}
