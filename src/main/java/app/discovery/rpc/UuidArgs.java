package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Descriptor for the uuid argument: field id 1, string type 11.
 */
public final class UuidArgs implements Serializable {
  public static final FieldHeader UUID_FIELD =
    new FieldHeader("uuid", (byte) 11, (short) 1);

}
