/*
 * Holds only the descriptor for a list-typed result field named success with id 0; instances carry
 * no data.
 */
package app.discovery.rpc;

import org.apache.thrift.protocol.TField;
import java.io.Serializable;

public final class ListResult implements Serializable {

    // Wire type 15 is a list.
    public static final TField success = new TField("success", (byte) 15, (short)0);

    public ListResult() {
    }

}
