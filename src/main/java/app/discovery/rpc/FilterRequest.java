package app.discovery.rpc;

import java.io.Serializable;

import protocol.FieldHeader;

public final class FilterRequest extends Object
implements Serializable
{
    public static final FieldHeader filterDesc =
            new FieldHeader("filter", (byte) 12, (short)1);

}
