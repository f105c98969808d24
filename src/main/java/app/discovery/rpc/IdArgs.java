package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Descriptor for the id argument: field id 1, string type 11.
 */
public final class IdArgs implements Serializable {
  public static final FieldHeader ID_FIELD =
    new FieldHeader("id", (byte) 11, (short) 1);

}
