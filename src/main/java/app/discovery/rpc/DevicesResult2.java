/*
 * Declares the Thrift descriptor for the devices field, id 1, typed as a list.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class DevicesResult2 implements Serializable {
  public static final TField DEVICES_FIELD =
    new TField("devices", (byte) 15, (short) 1);

}
