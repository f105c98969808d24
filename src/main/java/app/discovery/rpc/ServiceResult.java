package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Reply holder; the success value is a struct at field id 0.
 */
public final class ServiceResult implements Serializable {
  public static final FieldHeader SUCCESS_FIELD =
    new FieldHeader("success", (byte) 12, (short) 0);

}
