package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Reply holder; field id 0 carries the success value, a struct.
 */
public final class DeviceResult2 implements Serializable {
  public static final FieldHeader SUCCESS_FIELD =
    new FieldHeader("success", (byte) 12, (short) 0);

}
