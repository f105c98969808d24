/*
 * Holds one flag asking for user info, with isSet[0] marking it present. The only constructor
 * always sets both the value and its flag.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

public final class UserinfoOptions implements Serializable {
  public static final TField RETURN_USERINFO_FIELD =
    new TField("returnUserinfo", (byte) 2, (short) 1);

  public boolean returnUserinfo;

  public boolean[] isSet;

  public UserinfoOptions(boolean returnUserinfo) {
    isSet = new boolean[1];
    this.returnUserinfo = returnUserinfo;
    isSet[0] = true;
  }


}
