package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Reply holder; field id 0 carries a struct success value.
 */
public final class RouteResult implements Serializable {
  public static final FieldHeader SUCCESS_FIELD =
    new FieldHeader("success", (byte) 12, (short) 0);

}
