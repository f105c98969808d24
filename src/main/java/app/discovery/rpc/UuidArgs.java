/*
 * Declares the Thrift descriptor for the uuid argument, field id 1.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class UuidArgs implements Serializable {
  public static final TField UUID_FIELD =
    new TField("uuid", (byte) 11, (short) 1);

}
