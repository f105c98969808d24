/*
 * Holds only the descriptor for a struct-typed result field named success with id 0; instances
 * carry no data.
 */
package app.discovery.rpc;

import org.apache.thrift.protocol.TField;
import java.io.Serializable;

public final class StructResult implements Serializable {

    // Wire type 12 is a struct.
    public static final TField success = new TField("success", (byte) 12, (short)0);

    public StructResult() {
    }

}
