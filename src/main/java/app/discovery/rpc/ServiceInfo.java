/*
 * Reads a service description from a Thrift protocol stream into public fields. read loops until
 * it meets a type-0 header, checks each known id against its expected type code and passes
 * mismatches and unknown ids to TProtocolUtil.skip. The two strings count as absent when null, and
 * the three numeric fields record their presence in isSet.
 */
package app.discovery.rpc;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import java.io.Serializable;
import org.apache.thrift.TException;

public final class ServiceInfo implements Serializable {

    // Field headers: name, wire type code, field id.
    public static final TField cbIdPrefixField = new TField("cbIdPrefix", (byte) 11, (short)1);
    public static final TField internalTransportField = new TField("internalTransport", (byte) 11, (short)2);
    public static final TField accessLevelField = new TField("accessLevel", (byte) 8, (short)3);
    public static final TField versionField = new TField("version", (byte) 6, (short)4);
    public static final TField securityField = new TField("security", (byte) 8, (short)5);

    // [0] accessLevel set, [1] version set, [2] security set
    public boolean[] isSet;
    public String cbIdPrefix;
    public String internalTransport;
    public int accessLevel;
    public short version;
    public int security;


    /**
     * Three slots match the indices that read and the full constructor set.
     */
    public ServiceInfo() {
        this.isSet = new boolean[3];
    }

    /**
     * Fields missing from the stream keep their earlier values and flags, so reading into a reused
     * instance can mix old and new data.
     */
    public void read(TProtocol input) throws TException {
        input.readStructBegin();

        while (true) {
            TField header = input.readFieldBegin();

            if (header.type == 0) {
                break;
            }

            switch (header.id) {
            case 1:
                if (header.type == 11) {
                    this.cbIdPrefix = input.readString();
                } else {
                    TProtocolUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 2:
                if (header.type == 11) {
                    this.internalTransport = input.readString();
                } else {
                    TProtocolUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 3:
                if (header.type == 8) {
                    this.accessLevel = input.readI32();
                    this.isSet[0] = true;
                } else {
                    TProtocolUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 4:
                if (header.type == 6) {
                    // Type 6 is read as a 16-bit value into the short field version.
                    this.version = input.readI16();
                    this.isSet[1] = true;
                } else {
                    TProtocolUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            case 5:
                if (header.type == 8) {
                    this.security = input.readI32();
                    this.isSet[2] = true;
                } else {
                    TProtocolUtil.skip(input, header.type, Integer.MAX_VALUE);
                }
                break;
            default:
                TProtocolUtil.skip(input, header.type, Integer.MAX_VALUE);
                break;
            }

            input.readFieldEnd();
        }

        input.readStructEnd();
    }

    /**
     * Marks all three numeric fields as set even when the given values are zero, so a zero passed
     * here is flagged while a zero never read stays unflagged. The strings are stored as given,
     * null included.
     */
    public ServiceInfo(
            String cbIdPrefix,
            String internalTransport,
            int accessLevel,
            short version,
            int security) {
        this();
        this.cbIdPrefix = cbIdPrefix;
        this.internalTransport = internalTransport;
        this.accessLevel = accessLevel;
        this.isSet[0] = true;
        this.version = version;
        this.isSet[1] = true;
        this.security = security;
        this.isSet[2] = true;
    }
}
