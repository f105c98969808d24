package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Descriptor for the devices list: field id 1, list type 15.
 */
public final class DevicesResult2 implements Serializable {
  public static final FieldHeader DEVICES_FIELD =
    new FieldHeader("devices", (byte) 15, (short) 1);

}
