package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Reply holder; field id 0 carries the success value as a list.
 */
public final class SuccessListResult implements Serializable {
  public static final FieldHeader SUCCESS_FIELD =
    new FieldHeader("success", (byte) 15, (short) 0);

}
