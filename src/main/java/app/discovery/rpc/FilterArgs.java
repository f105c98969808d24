/*
 * Declares only the Thrift descriptor for a struct field named filter with id 1.
 */
package app.discovery.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

@SuppressWarnings("unused")
public final class FilterArgs
implements Serializable
{
    public static final TField filterDesc =
            new TField("filter", (byte) 12, (short)1);

}
