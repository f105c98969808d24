/*
 * Abstract description of one discovered service: its name sections, host, port, priority, weight,
 * addresses, raw text bytes and named properties.
 */
package net.dalritix;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.Enumeration;

public abstract class ServiceInfo implements Cloneable {
    /**
     * Shared zero-length array; with no elements, it holds nothing that could be changed.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * The five sections into which a service name is divided here.
     */
    public enum NameSection {
        Domain,
        Protocol,
        Application,
        Instance,
        Subtype;
    }

    /**
     * Makes a shallow copy, so arrays and other referenced objects are shared with the original.
     * The null branch is unreachable because Cloneable is implemented.
     */
    @Override
    public ServiceInfo clone() {
        try {
            return (ServiceInfo)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public abstract String getType();

    public abstract String getKey();

    public abstract boolean isPersistent();

    public abstract String getHostName();

    public abstract int getPort();

    public abstract int getPriority();

    public abstract int getWeight();

    public abstract byte[] getTextBytes();

    public abstract String getServer();

    public abstract boolean isIPv4();

    public abstract String getDomain();

    public abstract String getProtocol();

    public abstract String getApplication();

    public abstract String getInstance();

    public abstract String getPropertyString(final String s);

    public abstract Inet4Address[] getInet4Addresses();

    public abstract Inet6Address[] getInet6Addresses();

    public abstract Enumeration<String> getPropertyNames();

    public abstract String getQualifiedName();

    public abstract String getNiceName();
}
