/*
 * Carries a connection record of two Device endpoints, a source services hash string and an int
 * version, and moves it across a field-tagged protocol stream. read walks tagged fields until a
 * stop field, keeps only known ids that have the expected type code, and skips the rest. write
 * emits each non-null member and then the version in id order, and closes with a stop field.
 * equals and hashCode treat a null member as different from a set one, while the version always
 * counts.
 */
package app.discovery.rpc;

import java.io.Serializable;

import protocol.FieldHeader;
import protocol.ProtocolInput;
import protocol.SkipUtil;
import rpc.ParseException;
import util.HashBuilder;

@SuppressWarnings("unused")
public class ConnectionInfo
implements Serializable
{
    /**
     * write uses this name, type code 12 and id 1, but read checks the same id and code as
     * literals, so both places must change together.
     */
    public static final FieldHeader destinationDesc =
            new FieldHeader("destination", (byte) 12, (short)1);


    public Device destination;

    public static final FieldHeader sourceDesc =
            new FieldHeader("source", (byte) 12, (short)2);


    public Device source;

    public static final FieldHeader sourceServicesHashDesc =
            new FieldHeader("sourceServicesHash", (byte) 11, (short)3);


    public String sourceServicesHash;

    public static final FieldHeader connectionInfoVersionDesc =
            new FieldHeader("connectionInfoVersion", (byte) 8, (short)4);


    public int connectionInfoVersion;


    /**
     * Slot 0 turns true only when read takes a version field of type 8; write, equals and hashCode
     * never consult it.
     */
    public boolean[] issetFlags = new boolean[1];


    /**
     * Fills members in place without clearing them first, so a member absent from the stream keeps
     * its prior value, and a repeated id replaces the earlier one.
     */
    public void read(ProtocolInput in)
	    throws ParseException
    {
	in.readStructBegin();
L_0:	for (;;) {
	    FieldHeader __field = in.readFieldBegin();

	    // a type of 0 marks the end of the struct
	    switch(__field.type) {
		case 0:
		    break L_0;
	    }

	    switch(__field.id) {
		case 1:  {
		    if (__field.type == 12) {
			destination = new Device();
			destination.read(in);
		    }
		    else {
			// A known id with an unexpected type is consumed and dropped, and the member is left
			// untouched.
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 2:  {
		    if (__field.type == 12) {
			source = new Device();
			source.read(in);
		    }
		    else {
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 3:  {
		    if (__field.type == 11) {
			sourceServicesHash = in.readString();
		    }
		    else {
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 4:  {
		    if (__field.type == 8) {
			connectionInfoVersion = in.readI32();
			issetFlags[0] = true;
		    }
		    else {
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		default:  {
		    SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    break;
		}
	    }

	    in.readFieldEnd();
	}

	in.readStructEnd();
    }

    public void write(ProtocolInput out)
	    throws ParseException
    {
	MessageHelper.writeStructBegin("ConnectionInfo", 1, out);

	if (destination != null) {
	    out.writeFieldBegin(destinationDesc);
	    destination.write(out);
	    out.writeFieldEnd();
	}

	if (source != null) {
	    out.writeFieldBegin(sourceDesc);
	    source.write(out);
	    out.writeFieldEnd();
	}

	if (sourceServicesHash != null) {
	    out.writeFieldBegin(sourceServicesHashDesc);
	    out.writeString(sourceServicesHash);
	    out.writeFieldEnd();
	}

	// The version has no null state, so it is always written, as 0 if never set.
	out.writeFieldBegin(connectionInfoVersionDesc);
	out.writeI32(connectionInfoVersion);
	out.writeFieldEnd();

	// This stop field ends the loop in read; without it a reader would read past the struct.
	out.writeFieldStop();
	out.writeStructEnd();
    }

    @Override
    public boolean equals(Object obj)
    {
	if (obj == null) {
	    return false;
	}

	if (obj instanceof ConnectionInfo) {
	    ConnectionInfo rhs = (ConnectionInfo)obj;
	  boolean lhsIsSet;
	  boolean rhsIsSet;

	  lhsIsSet = (destination != null);
	  rhsIsSet = (rhs.destination != null);

	  // Both null passes, one null fails, and both set defer to matches. E.g. destination null
	  // here but set on rhs: the first test is true and !(false && true) is true, so false is
	  // returned.
	  if ((lhsIsSet || rhsIsSet) &&
	       (!(lhsIsSet && rhsIsSet) ||
		!destination.matches(rhs.destination))) {
	      return false;
	  }

	  lhsIsSet = (source != null);
	  rhsIsSet = (rhs.source != null);

	  if ((lhsIsSet || rhsIsSet) &&
	       (!(lhsIsSet && rhsIsSet) ||
		!source.matches(rhs.source))) {
	      return false;
	  }

	  lhsIsSet = (sourceServicesHash != null);
	  rhsIsSet = (rhs.sourceServicesHash != null);

	  if ((lhsIsSet || rhsIsSet) &&
	       (!(lhsIsSet && rhsIsSet) ||
		!sourceServicesHash.equals(rhs.sourceServicesHash))) {
	      return false;
	  }

	    if (connectionInfoVersion != rhs.connectionInfoVersion) {
		return false;
	    }
	    return true;
	}

	return false;
    }

    /**
     * Feeds a presence flag for each nullable member, then its value only when set; the version
     * always feeds true and then its int.
     */
    @Override
    public int hashCode()
    {
        HashBuilder builder = new HashBuilder(3);

        builder.addBoolean((destination != null));
        if (destination != null) {
            builder.addObject(destination);
        }

        builder.addBoolean((source != null));
        if (source != null) {
            builder.addObject(source);
        }

        builder.addBoolean((sourceServicesHash != null));
        if (sourceServicesHash != null) {
            builder.addObject(sourceServicesHash);
        }

        builder.addBoolean(true);
            builder.addInt(connectionInfoVersion);

        return builder.hash;
    }

    @Override
    public String toString()
    {
	StringBuffer buffer = new StringBuffer("ConnectionInfo(");
	buffer.append("destination:");
	if (this.destination == null) {
	    buffer.append("null");
	}
	else {
	    buffer.append(this.destination);
	}
	buffer.append(", ");
	buffer.append("source:");
	if (this.source == null) {
	    buffer.append("null");
	}
	else {
	    buffer.append(this.source);
	}
	buffer.append(", ");
	buffer.append("sourceServicesHash:");
	if (this.sourceServicesHash == null) {
	    buffer.append("null");
	}
	else {
	    buffer.append(this.sourceServicesHash);
	}
	buffer.append(", ");
	buffer.append("connectionInfoVersion:");
	buffer.append(this.connectionInfoVersion);
	return buffer
		.append(")")
		.toString();
    }
}
