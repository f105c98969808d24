package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Reply holder; field id 0 carries a string success value.
 */
public final class SuccessStringResult implements Serializable {
  public static final FieldHeader SUCCESS_FIELD =
    new FieldHeader("success", (byte) 11, (short) 0);

}
