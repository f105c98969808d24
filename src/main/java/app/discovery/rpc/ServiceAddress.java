/*
 * Describes how to reach a service: a hardware address, IPv4 and IPv6 text, a URI and two ports.
 * It encodes this to and decodes it from a Thrift protocol stream. Strings mark absence with null,
 * while the two int ports use isSet (index 0 for unsecurePort, index 1 for securePort). write,
 * read, equals, hashCode and toString all apply this same presence rule. A field absent on write
 * is absent after read, so presence survives a round trip, and equality and hashing ignore the
 * stored value of an unset port.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.TException;
import util.HashBuilder;

public class ServiceAddress implements Serializable {
  public static final TField HARDWARE_ADDR_FIELD =
    new TField("hardwareAddr", (byte) 11, (short) 1);
  public static final TField IPV4_FIELD =
    new TField("ipv4", (byte) 11, (short) 2);
  public static final TField IPV6_FIELD =
    new TField("ipv6", (byte) 11, (short) 3);
  public static final TField URI_FIELD =
    new TField("uri", (byte) 11, (short) 4);
  public static final TField UNSECURE_PORT_FIELD =
    new TField("unsecurePort", (byte) 8, (short) 5);
  public static final TField SECURE_PORT_FIELD =
    new TField("securePort", (byte) 8, (short) 6);

  public String hardwareAddr;

  public String ipv4;

  public String ipv6;

  public String uri;

  /**
   * Zero until set. Only isSet[0] tells an absent port from a real port 0.
   */
  public int unsecurePort;

  public int securePort;

  /**
   * Presence flags for the ports only. The setters and read set them, and nothing here clears
   * them.
   */
  public boolean[] isSet;

  public ServiceAddress() {
    isSet = new boolean[2];
  }

  /**
   * Copies the presence flags as well as the values, so a port unset in other stays unset here.
   * Strings are immutable, so sharing their references is a full copy.
   */
  public ServiceAddress(ServiceAddress other) {
    isSet = new boolean[2];
    System.arraycopy(other.isSet, 0, isSet, 0, other.isSet.length);
    if (other.hardwareAddr != null) {
      hardwareAddr = other.hardwareAddr;
    }
    if (other.ipv4 != null) {
      ipv4 = other.ipv4;
    }
    if (other.ipv6 != null) {
      ipv6 = other.ipv6;
    }
    if (other.uri != null) {
      uri = other.uri;
    }
    unsecurePort = other.unsecurePort;
    securePort = other.securePort;
  }

  /**
   * Setting a port also marks it present, so write emits it and equals compares it, even for the
   * value 0.
   */
  public void setUnsecurePort(int unsecurePort) {
    this.unsecurePort = unsecurePort;
    isSet[0] = true;
  }

  public void setSecurePort(int securePort) {
    this.securePort = securePort;
    isSet[1] = true;
  }



  /**
   * Decodes fields by id, in any order, until the stop field, skipping unknown ids and type
   * mismatches. Nothing is reset first, so on a reused object any field missing from the stream
   * keeps its earlier value and flag.
   */
  public void read(TProtocol _iprot) throws TException {
    _iprot.readStructBegin();
    while (true) {
      TField _field = _iprot.readFieldBegin();
      if (_field.type == 0) {
        break;
      }

      switch (_field.id) {
      case 1:
        if (_field.type == 11) {
          hardwareAddr = _iprot.readString();
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 2:
        if (_field.type == 11) {
          ipv4 = _iprot.readString();
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 3:
        if (_field.type == 11) {
          ipv6 = _iprot.readString();
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 4:
        if (_field.type == 11) {
          uri = _iprot.readString();
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 5:
        if (_field.type == 8) {
          // The flag is set only after a successful read, so a port field with the wrong type
          // leaves the port absent.
          unsecurePort = _iprot.readI32();
          isSet[0] = true;
        } else {
          TProtocolUtil.skip(_iprot, _field.type, Integer.MAX_VALUE);
        }
        break;

      case 6:
        if (_field.type == 8) {
          securePort = _iprot.readI32();
          isSet[1] = true;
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

  /**
   * Emits only present fields, in id order, then the stop marker. Example: a fresh object after
   * setSecurePort(443) writes field 6 alone. Reading that back yields isSet {false, true},
   * securePort 443 and all strings null.
   */
  public void write(TProtocol _oprot) throws TException {
    MessageHelper.writeStructBegin("Route", 1, _oprot);
    if ((hardwareAddr != null) && ((hardwareAddr) != null)) {
      _oprot.writeFieldBegin(HARDWARE_ADDR_FIELD);
      _oprot.writeString(this.hardwareAddr);
      _oprot.writeFieldEnd();
    }
    if ((ipv4 != null) && ((ipv4) != null)) {
      _oprot.writeFieldBegin(IPV4_FIELD);
      _oprot.writeString(this.ipv4);
      _oprot.writeFieldEnd();
    }
    if ((ipv6 != null) && ((ipv6) != null)) {
      _oprot.writeFieldBegin(IPV6_FIELD);
      _oprot.writeString(this.ipv6);
      _oprot.writeFieldEnd();
    }
    if ((uri != null) && ((uri) != null)) {
      _oprot.writeFieldBegin(URI_FIELD);
      _oprot.writeString(this.uri);
      _oprot.writeFieldEnd();
    }
    // Ports are emitted by flag, not by value: an unset port is left out even if its public field
    // was assigned a nonzero value directly.
    if (this.isSet[0]) {
      _oprot.writeFieldBegin(UNSECURE_PORT_FIELD);
      _oprot.writeI32(this.unsecurePort);
      _oprot.writeFieldEnd();
    }
    if (this.isSet[1]) {
      _oprot.writeFieldBegin(SECURE_PORT_FIELD);
      _oprot.writeI32(this.securePort);
      _oprot.writeFieldEnd();
    }
    _oprot.writeFieldStop();

    _oprot.writeStructEnd();

  }

  /**
   * Each field matches when it is absent on both sides, or present on both with equal values. The
   * first mismatch returns false, and a null or non-ServiceAddress argument is never equal.
   */
  public boolean equals(Object _that) {
    if (_that == null) {
      return false;
    }
    if (_that instanceof ServiceAddress) {
      ServiceAddress that = (ServiceAddress) _that;
      boolean this_present_hardwareAddr = this.hardwareAddr != null;
      boolean that_present_hardwareAddr = that.hardwareAddr != null;
      if (!((!this_present_hardwareAddr && !that_present_hardwareAddr) 
          || (this_present_hardwareAddr && that_present_hardwareAddr
          && (this.hardwareAddr.equals(that.hardwareAddr))))) {
        return false;
      }
      boolean this_present_ipv4 = this.ipv4 != null;
      boolean that_present_ipv4 = that.ipv4 != null;
      if (!((!this_present_ipv4 && !that_present_ipv4) 
          || (this_present_ipv4 && that_present_ipv4
          && (this.ipv4.equals(that.ipv4))))) {
        return false;
      }
      boolean this_present_ipv6 = this.ipv6 != null;
      boolean that_present_ipv6 = that.ipv6 != null;
      if (!((!this_present_ipv6 && !that_present_ipv6) 
          || (this_present_ipv6 && that_present_ipv6
          && (this.ipv6.equals(that.ipv6))))) {
        return false;
      }
      boolean this_present_uri = this.uri != null;
      boolean that_present_uri = that.uri != null;
      if (!((!this_present_uri && !that_present_uri) 
          || (this_present_uri && that_present_uri
          && (this.uri.equals(that.uri))))) {
        return false;
      }
      // Example: take two objects with unsecurePort 0, one after setUnsecurePort(0) and one fresh.
      // They differ here because only one has the flag set.
      boolean this_present_unsecurePort = this.isSet[0];
      boolean that_present_unsecurePort = that.isSet[0];
      if (!((!this_present_unsecurePort && !that_present_unsecurePort) 
          || (this_present_unsecurePort && that_present_unsecurePort
          && (this.unsecurePort == that.unsecurePort)))) {
        return false;
      }
      boolean this_present_securePort = this.isSet[1];
      boolean that_present_securePort = that.isSet[1];
      if (!((!this_present_securePort && !that_present_securePort) 
          || (this_present_securePort && that_present_securePort
          && (this.securePort == that.securePort)))) {
        return false;
      }
      return true;
    }
    return false;
  }
  /**
   * Adds each field's presence flag and, only when present, its value, in the same order that
   * equals checks them. Objects equal under equals therefore get the same hash, and an unset
   * port's stored value has no effect.
   */
  public int hashCode() {
    HashBuilder _builder = new HashBuilder(3);
    boolean present_hardwareAddr = this.hardwareAddr != null;
    _builder.addBoolean(present_hardwareAddr);
    if (present_hardwareAddr) {
      _builder.addObject(this.hardwareAddr);
    }
    boolean present_ipv4 = this.ipv4 != null;
    _builder.addBoolean(present_ipv4);
    if (present_ipv4) {
      _builder.addObject(this.ipv4);
    }
    boolean present_ipv6 = this.ipv6 != null;
    _builder.addBoolean(present_ipv6);
    if (present_ipv6) {
      _builder.addObject(this.ipv6);
    }
    boolean present_uri = this.uri != null;
    _builder.addBoolean(present_uri);
    if (present_uri) {
      _builder.addObject(this.uri);
    }
    boolean present_unsecurePort = this.isSet[0];
    _builder.addBoolean(present_unsecurePort);
    if (present_unsecurePort) {
      _builder.addInt(this.unsecurePort);
    }
    boolean present_securePort = this.isSet[1];
    _builder.addBoolean(present_securePort);
    if (present_securePort) {
      _builder.addInt(this.securePort);
    }
    return _builder.hash;
  }


  /**
   * Lists only present fields as name:value pairs joined by ", ", under the same struct name that
   * write passes. Example: a fresh object after setSecurePort(443) prints Route(securePort:443).
   */
  public String toString() {
    StringBuffer _builder = new StringBuffer();
    _builder.append("Route(");
    // Tracks whether any field has been printed yet, so a separator goes before every field except
    // the first.
    boolean _first = true;
    if ((this.hardwareAddr != null) && ((hardwareAddr) != null)) {
      _first = false;
      _builder.append("hardwareAddr:");
      if (this.hardwareAddr == null) {
        _builder.append("null");
      } else {
        _builder.append(this.hardwareAddr);
      }
    }
    if (((ipv4) != null)) {
      if (!_first) _builder.append(", ");
      _first = false;
      _builder.append("ipv4:");
      if (this.ipv4 == null) {
        _builder.append("null");
      } else {
        _builder.append(this.ipv4);
      }
    }
    if (((ipv6) != null)) {
      if (!_first) _builder.append(", ");
      _first = false;
      _builder.append("ipv6:");
      if (this.ipv6 == null) {
        _builder.append("null");
      } else {
        _builder.append(this.ipv6);
      }
    }
    if (((uri) != null)) {
      if (!_first) _builder.append(", ");
      _first = false;
      _builder.append("uri:");
      if (this.uri == null) {
        _builder.append("null");
      } else {
        _builder.append(this.uri);
      }
    }
    if (this.isSet[0]) {
      if (!_first) _builder.append(", ");
      _first = false;
      _builder.append("unsecurePort:");
      _builder.append(this.unsecurePort);
    }
    if (this.isSet[1]) {
      if (!_first) _builder.append(", ");
      _first = false;
      _builder.append("securePort:");
      _builder.append(this.securePort);
    }
    _builder.append(")");
    return _builder.toString();
  }




}
