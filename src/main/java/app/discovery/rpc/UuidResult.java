package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Unlike the other results here, uuid sits at field id 1, not 0.
 */
public final class UuidResult implements Serializable {
  public static final FieldHeader UUID_FIELD =
    new FieldHeader("uuid", (byte) 11, (short) 1);

}
