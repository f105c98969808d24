/*
 * Declares the Thrift descriptor for the id argument, field id 1.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class IdArgs implements Serializable {
  public static final TField ID_FIELD =
    new TField("id", (byte) 11, (short) 1);

}
