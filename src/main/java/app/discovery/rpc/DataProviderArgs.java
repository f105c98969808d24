/*
 * Declares the Thrift field descriptor for the dataProvider argument, field id 1.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class DataProviderArgs implements Serializable {
  public static final TField DATA_PROVIDER_FIELD =
    new TField("dataProvider", (byte) 11, (short) 1);

}
