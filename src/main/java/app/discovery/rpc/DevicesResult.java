package app.discovery.rpc;

import java.io.Serializable;

import protocol.FieldHeader;

public final class DevicesResult extends Object
implements Serializable
{
    /**
     * Id 0 holds the success value, and its type 15 is a list.
     */
    public static final FieldHeader successDesc =
            new FieldHeader("success", (byte) 15, (short)0);

}
