/*
 * Declares the Thrift descriptor for a uuid field, id 1, typed as a string.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class UuidResult implements Serializable {
  public static final TField UUID_FIELD =
    new TField("uuid", (byte) 11, (short) 1);

}
