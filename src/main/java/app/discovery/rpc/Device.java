/*
 * Models a device record that is read from and written to a field-tagged wire protocol, and can
 * also be compared, hashed, copied and printed. read loops over tagged fields until it meets a
 * type-0 header, dispatches on the field id and checks each type code against the one declared in
 * the static headers. write emits the present fields in id order and then a stop marker. Reference
 * fields count as absent when null, while the two int fields deviceType and extProtocolVersion
 * keep their presence in the shared isSet array. write, matches and hashCode each decide per field
 * whether it counts, so adding a field means changing each of them.
 */
package app.discovery.rpc;

import protocol.FieldHeader;
import protocol.MapHeader;
import protocol.ProtocolInput;
import protocol.SkipUtil;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import util.HashBuilder;
import common.ParseException;

public class Device implements Serializable {

    // Field headers: name, wire type code, field id.
    public static final FieldHeader friendlyNameField = new FieldHeader("friendlyName", (byte) 11, (short)1);
    public static final FieldHeader uuidField = new FieldHeader("uuid", (byte) 11, (short)2);
    public static final FieldHeader deviceTypeField = new FieldHeader("deviceType", (byte) 8, (short)3);
    public static final FieldHeader exInfoField = new FieldHeader("exInfo", (byte) 12, (short)4);
    /**
     * read expects type 13 to hold a map of string keys to ServiceAddress structs, and write
     * builds its map header with key code 11 and value code 12 to match.
     */
    public static final FieldHeader routesField = new FieldHeader("routes", (byte) 13, (short)5);
    public static final FieldHeader accountHintField = new FieldHeader("accountHint", (byte) 11, (short)6);
    public static final FieldHeader familyHintField = new FieldHeader("familyHint", (byte) 11, (short)7);
    public static final FieldHeader cdsIdField = new FieldHeader("cdsId", (byte) 11, (short)8);
    public static final FieldHeader extProtocolVersionField = new FieldHeader("extProtocolVersion", (byte) 8, (short)9);

    // [0] deviceType set, [1] extProtocolVersion set
    public boolean[] isSet;
    public String friendlyName;
    public String uuid;
    public int deviceType;
    public ExtendedInfo exInfo;
    /**
     * A null map means no routes and is omitted by write, while an empty map is still written with
     * size 0. matches treats null and empty as different.
     */
    public Map<String,ServiceAddress> routes;
    public String accountHint;
    public String familyHint;
    public String cdsId;
    public int extProtocolVersion;


    /**
     * Assigning deviceType directly leaves the flag untouched; only this setter, read and the copy
     * constructor set isSet[0].
     */
    public void setDeviceType(int newDeviceType) {
        this.deviceType = newDeviceType;
        this.isSet[0] = true;
    }

    /**
     * Returns 0 both when routes is null and when it is empty, so this count cannot tell those two
     * states apart.
     */
    public int routeCount() {
        return (this.routes == null) ? 0 : this.routes.size();
    }
    /**
     * The map is created on first use, so a Device that never gets a route keeps routes null and
     * write omits the field. Putting an existing key replaces its address.
     */
    public void putRoute(String key, ServiceAddress val) {
        if (this.routes == null) {
            this.routes = new HashMap<String,ServiceAddress>();
        }
        this.routes.put(key, val);
    }

    /**
     * Setting the flag makes write, matches, hashCode and toString include extProtocolVersion.
     * Assigning the field directly leaves it ignored by all four.
     */
    public void setExtProtocolVersion(int newExtProtocolVersion) {
        this.extProtocolVersion = newExtProtocolVersion;
        this.isSet[1] = true;
    }

    public Device() {
        // Two slots are needed because the setters, read and the copy constructor index positions
        // 0 and 1.
        this.isSet = new boolean[2];
    }

    /**
     * Copies every field of source, which must not be null. Strings and ints are assigned as they
     * are. exInfo and each route value are rebuilt through their own copy constructors into a new
     * HashMap, so the copy does not share the map or those objects with source.
     */
    public Device(Device source) {
        this.isSet = new boolean[2];
        // Copies both presence flags, so the copy reports the same set fields as source. Either
        // constructor gives source.isSet length 2, which matches the new array.
        System.arraycopy(source.isSet, 0, this.isSet, 0, source.isSet.length);
        if (source.friendlyName != null) {
            this.friendlyName = source.friendlyName;
        }
        if (source.uuid != null) {
            this.uuid = source.uuid;
        }
        this.deviceType = source.deviceType;
        if (source.exInfo != null) {
            this.exInfo = new ExtendedInfo(source.exInfo);
        }
        if (source.routes != null) {
            Map<String,ServiceAddress> tempRoutes = new HashMap<String,ServiceAddress>();
            for (Map.Entry<String,ServiceAddress> e: source.routes.entrySet()) {
                String eKey = e.getKey();
                ServiceAddress eVal = e.getValue();
                tempRoutes.put(eKey, new ServiceAddress(eVal));
            }
            this.routes = tempRoutes;
        }
        if (source.accountHint != null) {
            this.accountHint = source.accountHint;
        }
        if (source.familyHint != null) {
            this.familyHint = source.familyHint;
        }
        if (source.cdsId != null) {
            this.cdsId = source.cdsId;
        }
        this.extProtocolVersion = source.extProtocolVersion;
    }

    /**
     * Fills fields in whatever order they arrive. Fields absent from the stream keep their current
     * values, and only deviceType and extProtocolVersion record presence in isSet. A known id
     * carrying an unexpected type code is skipped like an unknown id, so the field keeps its
     * earlier value.
     */
    public void read(ProtocolInput input) throws ParseException {
        input.readStructBegin();

        while (true) {
            FieldHeader header = input.readFieldBegin();

            // A type-0 header ends the field list, and no readFieldEnd follows it.
            if (header.type == 0) {
                break;
            }

            switch (header.id) {
            case 1:
                if (header.type == 11) {
                    this.friendlyName = input.readString();
                } else {
                    // Skipping the whole value of the unexpected type leaves the stream at the
                    // next field header.
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 2:
                if (header.type == 11) {
                    this.uuid = input.readString();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 3:
                if (header.type == 8) {
                    this.deviceType = input.readI32();
                    this.isSet[0] = true;
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 4:
                if (header.type == 12) {
                    this.exInfo = new ExtendedInfo();
                    this.exInfo.read(input);
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 5:
                if (header.type == 13) {
                    MapHeader mapHeader = input.readMapBegin();
                    // A fresh map replaces any earlier routes. If a key repeats within the stream,
                    // the last address read wins. A size of 0 gives an empty, non-null map.
                    this.routes = new HashMap<String,ServiceAddress>();
                    for (int i_mapHeader = 0; i_mapHeader < mapHeader.size; ++i_mapHeader) {
                        String key_routes = input.readString();
                        ServiceAddress val_routes = new ServiceAddress();
                        val_routes.read(input);
                        this.routes.put(key_routes, val_routes);
                    }
                    input.readMapEnd();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 6:
                if (header.type == 11) {
                    this.accountHint = input.readString();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 7:
                if (header.type == 11) {
                    this.familyHint = input.readString();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 8:
                if (header.type == 11) {
                    this.cdsId = input.readString();
                } else {
                    SkipUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 9:
                if (header.type == 8) {
                    this.extProtocolVersion = input.readI32();
                    this.isSet[1] = true;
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
     * Emits fields in id order 1 to 9. String and struct fields are written only when non-null,
     * deviceType is always written, and extProtocolVersion only when isSet[1] is true. For a new
     * Device() the output is just deviceType 0 followed by the stop marker.
     */
    public void write(ProtocolInput output) throws ParseException {
        MessageHelper.writeStructBegin("Device", 1, output);

        if (this.friendlyName != null) {
            output.writeFieldBegin(friendlyNameField);
            output.writeString(this.friendlyName);
            output.writeFieldEnd();
        }
        if (this.uuid != null) {
            output.writeFieldBegin(uuidField);
            output.writeString(this.uuid);
            output.writeFieldEnd();
        }
        // deviceType is written whether or not isSet[0] is true, so reading this output always
        // sets that flag on the receiving Device.
        output.writeFieldBegin(deviceTypeField);
        output.writeI32(this.deviceType);
        output.writeFieldEnd();
        if (this.exInfo != null) {
            if (this.exInfo != null) {
                output.writeFieldBegin(exInfoField);
                this.exInfo.write(output);
                output.writeFieldEnd();
            }
        }
        if (this.routes != null) {
            if (this.routes != null) {
                output.writeFieldBegin(routesField);
                // The size is taken from the map at this moment and must equal the number of
                // entries the loop below writes.
                output.writeMapBegin(new MapHeader((byte) 11, (byte) 12, this.routes.size()));
                for (Map.Entry<String,ServiceAddress> e: this.routes.entrySet()) {
                    output.writeString(e.getKey());
                    e.getValue().write(output);
                }
                output.writeMapEnd();
                output.writeFieldEnd();
            }
        }
        if (this.accountHint != null) {
            if (this.accountHint != null) {
                output.writeFieldBegin(accountHintField);
                output.writeString(this.accountHint);
                output.writeFieldEnd();
            }
        }
        if (this.familyHint != null) {
            if (this.familyHint != null) {
                output.writeFieldBegin(familyHintField);
                output.writeString(this.familyHint);
                output.writeFieldEnd();
            }
        }
        if (this.cdsId != null) {
            if (this.cdsId != null) {
                output.writeFieldBegin(cdsIdField);
                output.writeString(this.cdsId);
                output.writeFieldEnd();
            }
        }
        if (this.isSet[1]) {
            output.writeFieldBegin(extProtocolVersionField);
            output.writeI32(this.extProtocolVersion);
            output.writeFieldEnd();
        }

        // Closes the field list that read consumes until it sees a type-0 header.
        output.writeFieldStop();
        output.writeStructEnd();
    }

    /**
     * For any Device this returns the result of matches, and for null or any other type it returns
     * false.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof Device) {
            return this.matches((Device)that);
        }
        return false;
    }

    /**
     * A field counts as equal when both sides lack it or both hold equal values, and a field
     * present on only one side gives false. Reference fields are present when non-null, and
     * extProtocolVersion only when isSet[1] is true.
     */
    public boolean matches(Device that){
        if (that == null) {
            return false;
        }

        boolean this_present_friendlyName = ((this.friendlyName != null));
        boolean that_present_friendlyName = ((that.friendlyName != null));
        if (this_present_friendlyName || that_present_friendlyName) {
            if (!(this_present_friendlyName && that_present_friendlyName)) {
                return false;
            }
            if (!this.friendlyName.equals(that.friendlyName)) {
                return false;
            }
        }

        boolean this_present_uuid = ((this.uuid != null));
        boolean that_present_uuid = ((that.uuid != null));
        if (this_present_uuid || that_present_uuid) {
            if (!(this_present_uuid && that_present_uuid)) {
                return false;
            }
            if (!this.uuid.equals(that.uuid)) {
                return false;
            }
        }

        // deviceType is compared by value whether or not isSet[0] is set, and that flag itself is
        // never compared.
        if (this.deviceType != that.deviceType) {
            return false;
        }

        boolean this_present_exInfo = ((this.exInfo != null));
        boolean that_present_exInfo = ((that.exInfo != null));
        if (this_present_exInfo || that_present_exInfo) {
            if (!(this_present_exInfo && that_present_exInfo)) {
                return false;
            }
            // exInfo is compared with fieldsEqual rather than equals.
            if (!this.exInfo.fieldsEqual(that.exInfo)) {
                return false;
            }
        }

        boolean this_present_routes = ((this.routes != null));
        boolean that_present_routes = ((that.routes != null));
        if (this_present_routes || that_present_routes) {
            if (!(this_present_routes && that_present_routes)) {
                return false;
            }
            // Map equality requires the same keys with equal values, whatever the iteration order.
            if (!this.routes.equals(that.routes)) {
                return false;
            }
        }

        boolean this_present_accountHint = ((this.accountHint != null));
        boolean that_present_accountHint = ((that.accountHint != null));
        if (this_present_accountHint || that_present_accountHint) {
            if (!(this_present_accountHint && that_present_accountHint)) {
                return false;
            }
            if (!this.accountHint.equals(that.accountHint)) {
                return false;
            }
        }

        boolean this_present_familyHint = ((this.familyHint != null));
        boolean that_present_familyHint = ((that.familyHint != null));
        if (this_present_familyHint || that_present_familyHint) {
            if (!(this_present_familyHint && that_present_familyHint)) {
                return false;
            }
            if (!this.familyHint.equals(that.familyHint)) {
                return false;
            }
        }

        boolean this_present_cdsId = ((this.cdsId != null));
        boolean that_present_cdsId = ((that.cdsId != null));
        if (this_present_cdsId || that_present_cdsId) {
            if (!(this_present_cdsId && that_present_cdsId)) {
                return false;
            }
            if (!this.cdsId.equals(that.cdsId)) {
                return false;
            }
        }

        // Example: two Devices holding extProtocolVersion 5 and 7 with the flag unset on both
        // still match, because the values are compared only when a flag is set.
        boolean this_present_extProtocolVersion = this.isSet[1];
        boolean that_present_extProtocolVersion = that.isSet[1];
        if (this_present_extProtocolVersion || that_present_extProtocolVersion) {
            if (!(this_present_extProtocolVersion && that_present_extProtocolVersion)) {
                return false;
            }
            if (this.extProtocolVersion != that.extProtocolVersion) {
                return false;
            }
        }

        return true;
    }

    /**
     * Appends a presence boolean before each value, so a null field and a present one hash
     * differently. deviceType always counts as present, just as matches always compares it. The
     * result is builder.total after the last append.
     */
    public int hashCode() {
        HashBuilder builder = new HashBuilder(3);

        boolean present_friendlyName = ((this.friendlyName != null));
        builder.appendBoolean(present_friendlyName);
        if (present_friendlyName)
            builder.appendObject(this.friendlyName);

        boolean present_uuid = ((this.uuid != null));
        builder.appendBoolean(present_uuid);
        if (present_uuid)
            builder.appendObject(this.uuid);

        builder.appendBoolean(true);
        builder.appendInt(this.deviceType);

        boolean present_exInfo = ((this.exInfo != null));
        builder.appendBoolean(present_exInfo);
        if (present_exInfo)
            builder.appendObject(this.exInfo);

        boolean present_routes = ((this.routes != null));
        builder.appendBoolean(present_routes);
        if (present_routes)
            builder.appendObject(this.routes);

        boolean present_accountHint = ((this.accountHint != null));
        builder.appendBoolean(present_accountHint);
        if (present_accountHint)
            builder.appendObject(this.accountHint);

        boolean present_familyHint = ((this.familyHint != null));
        builder.appendBoolean(present_familyHint);
        if (present_familyHint)
            builder.appendObject(this.familyHint);

        boolean present_cdsId = ((this.cdsId != null));
        builder.appendBoolean(present_cdsId);
        if (present_cdsId)
            builder.appendObject(this.cdsId);

        // Uses the same isSet[1] test as matches, so Devices that differ only in an unflagged
        // extProtocolVersion get the same hash.
        boolean present_extProtocolVersion = this.isSet[1];
        builder.appendBoolean(present_extProtocolVersion);
        if (present_extProtocolVersion)
            builder.appendInt(this.extProtocolVersion);

        return builder.total;
    }

    /**
     * friendlyName, uuid and deviceType always appear, with null strings printed as null. The
     * remaining fields appear only when non-null or, for extProtocolVersion, when flagged. A new
     * Device() prints Device(friendlyName:null, uuid:null, deviceType:0).
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("Device(");

        buf.append("friendlyName:");
            if (this.friendlyName == null) {
                buf.append("null");
            } else {
                buf.append(this.friendlyName);
            }
        buf.append(", ");

        buf.append("uuid:");
            if (this.uuid == null) {
                buf.append("null");
            } else {
                buf.append(this.uuid);
            }
        buf.append(", ");

        buf.append("deviceType:");
        buf.append(this.deviceType);

        if (this.exInfo != null) {
            buf.append(", ");
            buf.append("exInfo:");
            if (this.exInfo == null) {
                buf.append("null");
            } else {
                buf.append(this.exInfo);
            }
        }
        if (this.routes != null) {
            buf.append(", ");
            buf.append("routes:");
            if (this.routes == null) {
                buf.append("null");
            } else {
                buf.append(this.routes);
            }
        }
        if (this.accountHint != null) {
            buf.append(", ");
            buf.append("accountHint:");
            if (this.accountHint == null) {
                buf.append("null");
            } else {
                buf.append(this.accountHint);
            }
        }
        if (this.familyHint != null) {
            buf.append(", ");
            buf.append("familyHint:");
            if (this.familyHint == null) {
                buf.append("null");
            } else {
                buf.append(this.familyHint);
            }
        }
        if (this.cdsId != null) {
            buf.append(", ");
            buf.append("cdsId:");
            if (this.cdsId == null) {
                buf.append("null");
            } else {
                buf.append(this.cdsId);
            }
        }
        if (this.isSet[1]) {
            buf.append(", ");
            buf.append("extProtocolVersion:");
            buf.append(this.extProtocolVersion);
        }

        buf.append(")");

        return buf.toString();
    }

}
