package app.discovery.rpc;

import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.TException;

public final class MessageHelper
{
    /**
     * Begins the struct of that name; the version is not written.
     */
    public static void writeStructBegin(String messageName, int version,
            TProtocol out)
	    throws TException
    {
	out.writeStructBegin(new TStruct(messageName));
    }
}
