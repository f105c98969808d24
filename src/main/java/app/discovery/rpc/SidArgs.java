package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Descriptor for the sid argument: field id 1, string type 11.
 */
public final class SidArgs implements Serializable {
  public static final FieldHeader SID_FIELD =
    new FieldHeader("sid", (byte) 11, (short) 1);

}
