/*
 * Declares the Thrift descriptor for a sid field with id 1.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class SidRequest implements Serializable {
  public static final TField SID_FIELD =
    new TField("sid", (byte) 11, (short) 1);

}
