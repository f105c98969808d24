/*
 * Carries discovery options (whether the caller is discoverable, a timeout and a list of explorer
 * ids) and decodes them from a Thrift protocol stream. A primitive cannot be null, so the two
 * primitive fields record presence in isSet: index 0 for isDiscoverable and index 1 for timeout.
 * explorerIds uses null for absence. read fills fields in whatever order they arrive and skips any
 * field whose id is unknown or whose wire type differs from its descriptor above.
 */
package app.discovery.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.TException;

public final class DiscoverOptions implements Serializable {
  public static final TField IS_DISCOVERABLE_FIELD =
    new TField("isDiscoverable", (byte) 2, (short) 1);
  public static final TField TIMEOUT_FIELD =
    new TField("timeout", (byte) 8, (short) 2);
  public static final TField EXPLORER_IDS_FIELD =
    new TField("explorerIds", (byte) 15, (short) 3);

  public boolean isDiscoverable;

  public int timeout;

  public List<String> explorerIds;

  /**
   * Presence flags for the primitives. The all-args constructor sets both flags, and the no-arg
   * constructor leaves both false.
   */
  public boolean[] isSet;

  public DiscoverOptions() {
    isSet = new boolean[2];
  }

  public DiscoverOptions(boolean isDiscoverable, int timeout, List<String> explorerIds) {
    isSet = new boolean[2];
    this.isDiscoverable = isDiscoverable;
    isSet[0] = true;
    this.timeout = timeout;
    isSet[1] = true;
    this.explorerIds = explorerIds;
  }


  public void read(TProtocol _iprot) throws TException {
    _iprot.readStructBegin();
    while (true) {
      TField _field = _iprot.readFieldBegin();
      if (_field.type == 0) {
        break;
      }

      // Field ids 1 to 3 match the descriptor constants. A field with the wrong type is skipped
      // instead of failing, and the field's previous value and flag stay as they were.
      switch (_field.id) {
      case 1:
        if (_field.type == 2) {
          isDiscoverable = _iprot.readBool();
          isSet[0] = true;
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 2:
        if (_field.type == 8) {
          timeout = _iprot.readI32();
          isSet[1] = true;
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 3:
        if (_field.type == 15) {
          TList _list = _iprot.readListBegin();
          explorerIds = new ArrayList<String>(_list.size);
          for (int _i = 0; _i < _list.size; ++_i) {
            String _elem2;
            _elem2 = _iprot.readString();
            explorerIds.add(_elem2);
          }
          _iprot.readListEnd();
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      default:
        TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        break;
      }
      _iprot.readFieldEnd();
    }
    _iprot.readStructEnd();

  }

}
