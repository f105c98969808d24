package app.discovery.rpc;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.TException;

public final class MessageSender {

    /**
     * Writes a struct begin followed at once by the stop marker and struct end, so the body is
     * empty; the message type is not written.
     */
    public static void writeMessage(String name, int messageType, TProtocol output) throws TException {
        output.writeStructBegin(new TStruct(name));
        output.writeFieldStop();
        output.writeStructEnd();
    }

}
