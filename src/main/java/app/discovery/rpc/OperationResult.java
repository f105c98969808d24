package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Field id 0 holds the struct success value of this reply.
 */
public final class OperationResult implements Serializable {
  public static final FieldHeader SUCCESS_FIELD =
    new FieldHeader("success", (byte) 12, (short) 0);

}
