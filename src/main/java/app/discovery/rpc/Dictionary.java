/*
 * Holds a short version plus a string-to-string map and moves them with the Thrift protocol
 * classes. read stops at the stop field, takes the version from an i16 field with id 1, rebuilds
 * the map from id 2 and skips anything else. write always sends the version but sends the map only
 * when it is non-null. equals delegates to isEqualTo, and the copy constructor builds a separate
 * map.
 */
package app.discovery.rpc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.TException;
import util.HashBuilder;

@SuppressWarnings("unused")
public class Dictionary
implements Serializable
{
    public static final TField versionDesc =
            new TField("version", (byte) 6, (short)1);


    public short version;

    public static final TField entriesDesc =
            new TField("entries", (byte) 13, (short)2);


    public Map <String, String> entries;


    /**
     * Slot 0 turns true when read takes a version; the copy constructor carries it over, and
     * nothing else here reads it.
     */
    public boolean[] issetFlags = new boolean[1];


    /**
     * The version decides first. Entries then follow the null rule: both null match, one null
     * fails, and both set use Map.equals, which ignores order. E.g. equal versions with entries
     * null and {} return false.
     */
    public boolean isEqualTo(Dictionary rhs)
    {
	if (rhs == null) {
	    return false;
	}
	else {
	    if (version != rhs.version) {
		return false;
	    }

	    boolean lhsIsSet;
	    boolean rhsIsSet;

	    lhsIsSet = (entries != null);
	    rhsIsSet = (rhs.entries != null);

	    if ((lhsIsSet || rhsIsSet) &&
		 (!(lhsIsSet && rhsIsSet) ||
		  !entries.equals(rhs.entries))) {
		return false;
	    }

	    return true;
	}
    }

    public void read(TProtocol in)
	    throws TException
    {
	in.readStructBegin();
L_0:	for (;;) {
	    TField __field = in.readFieldBegin();

	    // a type of 0 marks the end of the struct
	    switch(__field.type) {
		case 0:
		    break L_0;
	    }

	    switch(__field.id) {
		case 1:  {
		    if (__field.type == 6) {
			version = in.readI16();
			issetFlags[0] = true;
		    }
		    else {
			TProtocolUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 2:  {
		    if (__field.type == 13) {
			TMap __map = in.readMapBegin();
			// A key repeated in the stream keeps its last value, so the map can end up smaller
			// than the header size.
			entries = new HashMap <String, String> ();

			for (int i = 0; i < __map.size; i++) {
			    String _key;
			    String _val;
			    _key = in.readString();
			    _val = in.readString();
			    entries.put(_key, _val);
			}

			in.readMapEnd();
		    }
		    else {
			TProtocolUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		default:  {
		    TProtocolUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    break;
		}
	    }

	    in.readFieldEnd();
	}

	in.readStructEnd();
    }

    public void write(TProtocol out)
	    throws TException
    {
	MessageHelper.writeStructBegin("Dictionary", 1, out);

	out.writeFieldBegin(versionDesc);
	out.writeI16(version);
	out.writeFieldEnd();

	if (entries != null) {
	    out.writeFieldBegin(entriesDesc);
	    // Type code 11 is the Thrift string type for both key and value. Pairs follow HashMap
	    // iteration order, so equal maps may be written in different orders.
	    out.writeMapBegin(new TMap((byte) 11, (byte) 11, entries.size()));
	    for (String _key : entries.keySet()) {
		String _val;
		_val = entries.get(_key);
		out.writeString(_key);
		out.writeString(_val);
	    }
	    out.writeMapEnd();
	    out.writeFieldEnd();
	}

	out.writeFieldStop();
	out.writeStructEnd();
    }

    @Override
    public boolean equals(Object obj)
    {
	if (obj == null) {
	    return false;
	}

	if (obj instanceof Dictionary) {
	    return isEqualTo((Dictionary)obj);
	}

	return false;
    }

    @Override
    public int hashCode()
    {
        HashBuilder builder = new HashBuilder(3);

        builder.addBoolean(true);
            builder.addShort(version);

        builder.addBoolean((entries != null));
        if (entries != null) {
            builder.addObject(entries);
        }

        return builder.hash;
    }

    @Override
    public String toString()
    {
	StringBuffer buffer = new StringBuffer("Dictionary(");
	buffer.append("version:");
	buffer.append(this.version);
	buffer.append(", ");
	buffer.append("entries:");
	if (this.entries == null) {
	    buffer.append("null");
	}
	else {
	    buffer.append(this.entries);
	}
	return buffer
		.append(")")
		.toString();
    }

    public Dictionary()
    {
	super();
    }

    /**
     * other must be non-null. Its version, set flag and each pair go into this object's own
     * HashMap, so later puts on either map leave the other alone.
     */
    public Dictionary(Dictionary other)
    {
	super();

	issetFlags = new boolean[1];
	System.arraycopy(other.issetFlags, 0, issetFlags, 0, other.issetFlags.length);

	this.version = other.version;

	if (other.entries != null) {
	    this.entries = new HashMap <String, String> ();
	    for (String _key : other.entries.keySet()) {
		String _val;
		_val = other.entries.get(_key);
		this.entries.put(_key, _val);
	    }
	}
    }
}
