/*
 * Declares the success result field descriptor for Thrift encoding: id 0, struct-typed.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class RouteResult implements Serializable {
  public static final TField SUCCESS_FIELD =
    new TField("success", (byte) 12, (short) 0);

}
