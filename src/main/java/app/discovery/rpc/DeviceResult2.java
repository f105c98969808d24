/*
 * Declares the Thrift descriptor of the success result field, id 0, typed as a struct.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class DeviceResult2 implements Serializable {
  public static final TField SUCCESS_FIELD =
    new TField("success", (byte) 12, (short) 0);

}
