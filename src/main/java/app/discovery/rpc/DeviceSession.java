/*
 * Pairs a Device with a list of DescriptionEntry records and moves the pair across a field-tagged
 * protocol stream; output and toString use the struct name DeviceServices. read builds the device
 * from id 1 and a new list from id 2, skipping unexpected ids or types. write emits only non-null
 * members, each list element as a nested struct, and then a stop field. equals and hashCode cover
 * both members.
 */
package app.discovery.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import protocol.FieldHeader;
import protocol.ListHeader;
import protocol.ProtocolInput;
import protocol.SkipUtil;
import rpc.ParseException;
import util.HashBuilder;

@SuppressWarnings("unused")
public class DeviceSession
implements Serializable
{
    public static final FieldHeader deviceDesc =
            new FieldHeader("device", (byte) 12, (short)1);


    public Device device;

    public static final FieldHeader servicesDesc =
            new FieldHeader("services", (byte) 15, (short)2);


    public List <DescriptionEntry> services;


    /**
     * Leaves both members null, ready for read to fill them.
     */
    public DeviceSession()
    {
	super();
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show in this object.
     */
    public DeviceSession(Device device, List <DescriptionEntry> services)
    {

        this.device = device;

        this.services = services;

    }

    /**
     * Nothing is cleared first, so a member absent from the stream keeps its prior value.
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
			device = new Device();
			device.read(in);
		    }
		    else {
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 2:  {
		    if (__field.type == 15) {
			ListHeader __list = in.readListBegin();
			// Each list field replaces any earlier list with a new one filled to the header count;
			// a count of 0 gives an empty list, not null.
			services = new ArrayList <DescriptionEntry> ();

			for (int i = 0; i < __list.size; i++) {
			    DescriptionEntry _elem;
			    _elem = new DescriptionEntry();
			    _elem.read(in);
			    services.add(_elem);
			}

			in.readListEnd();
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
	// The name opens the struct; the version is not written.
	MessageHelper.writeStructBegin("DeviceServices", 1, out);

	if (device != null) {
	    out.writeFieldBegin(deviceDesc);
	    device.write(out);
	    out.writeFieldEnd();
	}

	if (services != null) {
	    out.writeFieldBegin(servicesDesc);
	    // Element type code 12 and the current size head the list, and each element then writes
	    // itself.
	    out.writeListBegin(new ListHeader((byte) 12, services.size(), 0));
	    for (DescriptionEntry _elem : services) {
		_elem.write(out);
	    }
	    out.writeListEnd();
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

	if (obj instanceof DeviceSession) {
	    DeviceSession rhs = (DeviceSession)obj;
	  boolean lhsIsSet;
	  boolean rhsIsSet;

	  lhsIsSet = (device != null);
	  rhsIsSet = (rhs.device != null);

	  if ((lhsIsSet || rhsIsSet) &&
	       (!(lhsIsSet && rhsIsSet) ||
		!device.matches(rhs.device))) {
	      return false;
	  }

	  lhsIsSet = (services != null);
	  rhsIsSet = (rhs.services != null);

	  // Lists compare by List.equals, meaning the same order and equal elements; an empty list and
	  // null differ, since only one counts as set.
	  if ((lhsIsSet || rhsIsSet) &&
	       (!(lhsIsSet && rhsIsSet) ||
		!services.equals(rhs.services))) {
	      return false;
	  }

	    return true;
	}

	return false;
    }

    @Override
    public int hashCode()
    {
        HashBuilder builder = new HashBuilder(3);

        // A presence flag precedes each member's value, and the value is fed only when non-null.
        builder.addBoolean((device != null));
        if (device != null) {
            builder.addObject(device);
        }

        builder.addBoolean((services != null));
        if (services != null) {
            builder.addObject(services);
        }

        return builder.hash;
    }

    @Override
    public String toString()
    {
	StringBuffer buffer = new StringBuffer("DeviceServices(");
	buffer.append("device:");
	if (this.device == null) {
	    buffer.append("null");
	}
	else {
	    buffer.append(this.device);
	}
	buffer.append(", ");
	buffer.append("services:");
	if (this.services == null) {
	    buffer.append("null");
	}
	else {
	    buffer.append(this.services);
	}
	return buffer
		.append(")")
		.toString();
    }
}
