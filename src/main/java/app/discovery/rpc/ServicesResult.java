package app.discovery.rpc;

import java.io.Serializable;

import protocol.FieldHeader;

public final class ServicesResult extends Object
implements Serializable
{
    /**
     * Id 0 holds the success value, a list (type 15).
     */
    public static final FieldHeader successDesc =
            new FieldHeader("success", (byte) 15, (short)0);

}
