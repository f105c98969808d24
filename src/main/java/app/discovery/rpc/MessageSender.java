package app.discovery.rpc;

import protocol.ProtocolInput;
import meta.DescriptionMeta;
import common.ParseException;

public final class MessageSender {

    /**
     * Writes a message header followed at once by the stop marker and struct end, so the body is
     * empty.
     */
    public static void writeMessage(String name, int messageType, ProtocolInput output) throws ParseException {
        output.writeMessageBegin(new DescriptionMeta(
                name, messageType));
        output.writeFieldStop();
        output.writeStructEnd();
    }

}
