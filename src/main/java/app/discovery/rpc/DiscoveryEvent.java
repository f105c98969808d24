/*
 * Read-only holder for a discovered remote Device, its DescriptionEntry list and an explorer id
 * string. read consumes tagged fields until the stop field: it builds the device from id 1, a
 * fresh list from id 2 and the string from id 3, and skips any other id or wrong type.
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

@SuppressWarnings("unused")
public final class DiscoveryEvent
implements Serializable
{
    public static final FieldHeader remoteDeviceDesc =
            new FieldHeader("remoteDevice", (byte) 12, (short)1);


    public Device remoteDevice;

    public static final FieldHeader serviceDescriptionsDesc =
            new FieldHeader("serviceDescriptions", (byte) 15, (short)2);


    public List <DescriptionEntry> serviceDescriptions;

    public static final FieldHeader explorerIdDesc =
            new FieldHeader("explorerId", (byte) 11, (short)3);


    public String explorerId;


    public DiscoveryEvent()
    {
	super();
    }

    /**
     * Members are not cleared first, so any missing from the stream keep their prior values.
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
			remoteDevice = new Device();
			remoteDevice.read(in);
		    }
		    else {
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 2:  {
		    if (__field.type == 15) {
			ListHeader __list = in.readListBegin();
			// Each list field starts a new ArrayList, filled in stream order up to the header's
			// count.
			serviceDescriptions = new ArrayList <DescriptionEntry> ();

			for (int i = 0; i < __list.size; i++) {
			    DescriptionEntry _elem;
			    _elem = new DescriptionEntry();
			    _elem.read(in);
			    serviceDescriptions.add(_elem);
			}

			in.readListEnd();
		    }
		    else {
			SkipUtil.skip(in, __field.type, Integer.MAX_VALUE);
		    }
		    break;
		}

		case 3:  {
		    if (__field.type == 11) {
			explorerId = in.readString();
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
}
