/*
 * Pairs a Device with a callback service entry and two optional strings, and moves them to and
 * from the same field-tagged protocol that Device uses. read dispatches on field ids 1 to 4 until
 * it meets a type-0 header and hands nested structs to Device.read and DescriptionEntry.read.
 * write emits the non-null fields in id order and nests Device.write inside its first field. Every
 * field is a reference, so in write, matches and hashCode a field counts as absent exactly when it
 * is null.
 */
package app.discovery.rpc;

import protocol.FieldHeader;
import protocol.ProtocolInput;
import protocol.SkipUtil;
import java.io.Serializable;
import util.HashBuilder;
import common.ParseException;

public class DeviceCallback implements Serializable {

    // Field headers: name, wire type code, field id.
    public static final FieldHeader deviceField = new FieldHeader("device", (byte) 12, (short)1);
    public static final FieldHeader callbackServiceField = new FieldHeader("callbackService", (byte) 12, (short)2);
    public static final FieldHeader commChannelIdField = new FieldHeader("commChannelId", (byte) 11, (short)3);
    public static final FieldHeader connInfoField = new FieldHeader("connInfo", (byte) 11, (short)4);

    /**
     * The two-argument constructor sets device and callbackService; commChannelId and connInfo
     * stay null until assigned or read.
     */
    public Device device;
    public String commChannelId;
    public String connInfo;
    public DescriptionEntry callbackService;

    public DeviceCallback() {
    }

    /**
     * Performs a deep copy of <i>source</i>.
     */
    public DeviceCallback(DeviceCallback source) {
        // The nested structs go through the Device and DescriptionEntry copy constructors, and the
        // immutable strings are assigned as they are.
        if (source.device != null) {
            this.device = new Device(source.device);
        }
        if (source.callbackService != null) {
            this.callbackService = new DescriptionEntry(source.callbackService);
        }
        if (source.commChannelId != null) {
            this.commChannelId = source.commChannelId;
        }
        if (source.connInfo != null) {
            this.connInfo = source.connInfo;
        }
    }

    /**
     * Fields absent from the stream keep their current values. A known id with an unexpected type
     * code is skipped, which also leaves the field unchanged.
     */
    public void read(ProtocolInput input) throws ParseException {
        input.readStructBegin();

        while (true) {
            FieldHeader header = input.readFieldBegin();

            if (header.type == 0) {
                break;
            }

            switch (header.id) {
            case 1:
                if (header.type == 12) {
                    // A new Device is filled instead of the old one being reused, so no fields
                    // from an earlier value carry over.
                    this.device = new Device();
                    this.device.read(input);
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 2:
                if (header.type == 12) {
                    this.callbackService = new DescriptionEntry();
                    this.callbackService.read(input);
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 3:
                if (header.type == 11) {
                    this.commChannelId = input.readString();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 4:
                if (header.type == 11) {
                    this.connInfo = input.readString();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            default:
                // Unknown field ids are skipped, so input that carries extra fields still parses.
                SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                break;
            }

            input.readFieldEnd();
        }

        input.readStructEnd();
    }

    /**
     * Only non-null fields are written, so a DeviceCallback made with the no-argument constructor
     * writes just the stop marker.
     */
    public void write(ProtocolInput output) throws ParseException {
        MessageHelper.writeStructBegin("DeviceCallback", 1, output);

        if (this.device != null) {
            output.writeFieldBegin(deviceField);
            // The nested Device writes its own fields and stop marker inside this field.
            this.device.write(output);
            output.writeFieldEnd();
        }
        if (this.callbackService != null) {
            output.writeFieldBegin(callbackServiceField);
            this.callbackService.write(output);
            output.writeFieldEnd();
        }
        if (this.commChannelId != null) {
            if (this.commChannelId != null) {
                output.writeFieldBegin(commChannelIdField);
                output.writeString(this.commChannelId);
                output.writeFieldEnd();
            }
        }
        if (this.connInfo != null) {
            if (this.connInfo != null) {
                output.writeFieldBegin(connInfoField);
                output.writeString(this.connInfo);
                output.writeFieldEnd();
            }
        }

        output.writeFieldStop();
        output.writeStructEnd();
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DeviceCallback) {
            return this.matches((DeviceCallback)that);
        }
        return false;
    }

    /**
     * Fields null on both sides count as equal, and a field null on only one side gives false.
     * device is compared through Device.matches, callbackService through fieldsEqual, and the
     * strings through equals.
     */
    public boolean matches(DeviceCallback that){
        if (that == null) {
            return false;
        }

        boolean this_present_device = ((this.device != null));
        boolean that_present_device = ((that.device != null));
        if (this_present_device || that_present_device) {
            if (!(this_present_device && that_present_device)) {
                return false;
            }
            if (!this.device.matches(that.device)) {
                return false;
            }
        }

        boolean this_present_callbackService = ((this.callbackService != null));
        boolean that_present_callbackService = ((that.callbackService != null));
        if (this_present_callbackService || that_present_callbackService) {
            if (!(this_present_callbackService && that_present_callbackService)) {
                return false;
            }
            if (!this.callbackService.fieldsEqual(that.callbackService)) {
                return false;
            }
        }

        boolean this_present_commChannelId = ((this.commChannelId != null));
        boolean that_present_commChannelId = ((that.commChannelId != null));
        if (this_present_commChannelId || that_present_commChannelId) {
            if (!(this_present_commChannelId && that_present_commChannelId)) {
                return false;
            }
            if (!this.commChannelId.equals(that.commChannelId)) {
                return false;
            }
        }

        boolean this_present_connInfo = ((this.connInfo != null));
        boolean that_present_connInfo = ((that.connInfo != null));
        if (this_present_connInfo || that_present_connInfo) {
            if (!(this_present_connInfo && that_present_connInfo)) {
                return false;
            }
            if (!this.connInfo.equals(that.connInfo)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A presence boolean goes in before each value, so the hash tells a null field from a present
     * one.
     */
    public int hashCode() {
        HashBuilder builder = new HashBuilder(3);

        boolean present_device = ((this.device != null));
        builder.appendBoolean(present_device);
        if (present_device)
            builder.appendObject(this.device);

        boolean present_callbackService = ((this.callbackService != null));
        builder.appendBoolean(present_callbackService);
        if (present_callbackService)
            builder.appendObject(this.callbackService);

        boolean present_commChannelId = ((this.commChannelId != null));
        builder.appendBoolean(present_commChannelId);
        if (present_commChannelId)
            builder.appendObject(this.commChannelId);

        boolean present_connInfo = ((this.connInfo != null));
        builder.appendBoolean(present_connInfo);
        if (present_connInfo)
            builder.appendObject(this.connInfo);

        return builder.total;
    }

    /**
     * device and callbackService always appear, printed as null when missing, while commChannelId
     * and connInfo appear only when set. Example: new DeviceCallback() prints
     * DeviceCallback(device:null, callbackService:null).
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("DeviceCallback(");

        buf.append("device:");
            if (this.device == null) {
                buf.append("null");
            } else {
                buf.append(this.device);
            }
        buf.append(", ");

        buf.append("callbackService:");
            if (this.callbackService == null) {
                buf.append("null");
            } else {
                buf.append(this.callbackService);
            }

        if (this.commChannelId != null) {
            buf.append(", ");
            buf.append("commChannelId:");
            if (this.commChannelId == null) {
                buf.append("null");
            } else {
                buf.append(this.commChannelId);
            }
        }
        if (this.connInfo != null) {
            buf.append(", ");
            buf.append("connInfo:");
            if (this.connInfo == null) {
                buf.append("null");
            } else {
                buf.append(this.connInfo);
            }
        }

        buf.append(")");

        return buf.toString();
    }

    /**
     * Stores the given references without copying them, so changes the caller later makes to those
     * objects show up here as well.
     */
    public DeviceCallback(
            Device device,
            DescriptionEntry callbackService) {
        this();
        this.device = device;
        this.callbackService = callbackService;
    }
}
