/*
 * Holds three optional string fields of a media item and decodes them from a Thrift protocol. read
 * walks the incoming struct field by field and fills source, metadata and extra by id. equals and
 * toString compare and print the same three fields, treating null as a value of its own.
 */
package app.player.model;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

public class MediaInfo implements java.io.Serializable {

    /**
     * Each descriptor pairs a field name with Thrift type code 11 and its id; read matches on the
     * same type and id numbers.
     */
    public static final TField SOURCE_FIELD =
            new TField("source", (byte) 11, (short) 1);

    /**
     * 媒体源。
     */
    public String source;

    public static final TField METADATA_FIELD =
            new TField("metadata", (byte) 11, (short) 2);

    /**
     * 媒体元数据。
     */
    public String metadata;

    public static final TField EXTRA_FIELD =
            new TField("extra", (byte) 11, (short) 3);

    /**
     * 额外信息。
     */
    public String extra;

    public MediaInfo() {
    }

    
    /**
     * Fields absent from the input keep their current values, so a fresh instance leaves them
     * null; if an id appears twice, the later value overwrites the earlier one.
     */
    public void read(final TProtocol iprot)
            throws TException {
        iprot.readStructBegin();
        while (true) {
            TField _field = iprot.readFieldBegin();
            // A field of type 0 ends the struct and stops the loop before readFieldEnd is called.
            if (_field.type == (byte) 0) {
                break;
            }
            switch (_field.id) {
                case (short) 1:
                    if (_field.type == (byte) 11) {
                        source = iprot.readString();
                    } else {
                        // A known id with an unexpected type is skipped rather than read, leaving
                        // that field unchanged.
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 2:
                    if (_field.type == (byte) 11) {
                        metadata = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 3:
                    if (_field.type == (byte) 11) {
                        extra = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                // Unknown ids are skipped whole, so extra fields in the input do not stop
                // decoding.
                default:
                    TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    /**
     * Two instances are equal when each field is null in both or equal by String.equals in both;
     * one null against one non-null makes them unequal.
     */
    @Override
    public boolean equals(final Object _grape_other) {
        if (_grape_other == null) {
            return false;
        }
        if (!(_grape_other instanceof MediaInfo)) {
            return false;
        }
        final MediaInfo other = (MediaInfo) _grape_other;
        final boolean _grape_b1 = (source != null);
        final boolean _grape_b2 = (other.source != null);
        if (!(!_grape_b1 && !_grape_b2
                || (_grape_b1 && _grape_b2
                    && source.equals(other.source)))) {
            return false;
        }
        final boolean _grape_b3 = (metadata != null);
        final boolean _grape_b4 = (other.metadata != null);
        if (!(!_grape_b3 && !_grape_b4
                || (_grape_b3 && _grape_b4
                    && metadata.equals(other.metadata)))) {
            return false;
        }
        final boolean _grape_b5 = (extra != null);
        final boolean _grape_b6 = (other.extra != null);
        if (!(!_grape_b5 && !_grape_b6
                || (_grape_b5 && _grape_b6
                    && extra.equals(other.extra)))) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for every instance, which stays consistent with equals because equal objects
     * always share that code.
     */
    @Override
    public int hashCode() {
        int ret = 0;
        return ret;
    }

    /**
     * For source "a" and the others null, the result is SimplePlayerMediaInfo(source:a,
     * metadata:null, extra:null).
     */
    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("SimplePlayerMediaInfo(");
        ret.append("source:");
        if (source == null) {
            ret.append("null");
        } else {
            ret.append(source);
        }
        ret.append(", ");
        ret.append("metadata:");
        if (metadata == null) {
            ret.append("null");
        } else {
            ret.append(metadata);
        }
        ret.append(", ");
        ret.append("extra:");
        if (extra == null) {
            ret.append("null");
        } else {
            ret.append(extra);
        }
        ret.append(")");
        return ret.toString();
    }

}
