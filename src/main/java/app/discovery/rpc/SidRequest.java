package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Same descriptor as SidArgs: sid at field id 1, string type 11.
 */
public final class SidRequest implements Serializable {
  public static final FieldHeader SID_FIELD =
    new FieldHeader("sid", (byte) 11, (short) 1);

}
