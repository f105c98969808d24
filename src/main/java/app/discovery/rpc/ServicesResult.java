/*
 * Declares only the Thrift descriptor for a list field named success with id 0.
 */
package app.discovery.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

public final class ServicesResult extends Object
implements Serializable
{
    public static final TField successDesc =
            new TField("success", (byte) 15, (short)0);

}
