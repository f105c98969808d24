package app.discovery.rpc;

import java.io.Serializable;
import protocol.FieldHeader;

/**
 * Descriptor for the dataProvider argument: field id 1, string type 11.
 */
public final class DataProviderArgs implements Serializable {
  public static final FieldHeader DATA_PROVIDER_FIELD =
    new FieldHeader("dataProvider", (byte) 11, (short) 1);

}
