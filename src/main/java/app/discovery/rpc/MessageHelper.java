package app.discovery.rpc;

import message.DescriptionMeta;
import protocol.ProtocolInput;
import rpc.ParseException;

public final class MessageHelper
{
    /**
     * Packs the name and version into the header passed to writeMessageBegin.
     */
    public static void writeMessageBegin(String messageName, int version,
            ProtocolInput out)
	    throws ParseException
    {
	out.writeMessageBegin(new DescriptionMeta(messageName,
		version));
    }
}
