/*
 * Declares the Thrift descriptor of the success result field, id 0, typed as a string.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class SuccessStringResult implements Serializable {
  public static final TField SUCCESS_FIELD =
    new TField("success", (byte) 11, (short) 0);

}
