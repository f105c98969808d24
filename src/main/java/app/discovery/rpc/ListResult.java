package app.discovery.rpc;

import protocol.FieldHeader;
import java.io.Serializable;

/**
 * Holds only the header of the list-typed result field, which has id 0.
 */
public final class ListResult implements Serializable {

    // Wire type 15 is a list.
    public static final FieldHeader success = new FieldHeader("success", (byte) 15, (short)0);

    public ListResult() {
    }

}
