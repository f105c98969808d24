package app.player.model;

public class MediaInfo implements java.io.Serializable {

    public static final ad.d_2 SOURCE_FIELD =
            new ad.d_2("source", (byte) 11, (short) 1);

    /**
     * 媒体源。
     */
    public String source;

    public static final ad.d_2 METADATA_FIELD =
            new ad.d_2("metadata", (byte) 11, (short) 2);

    /**
     * 媒体元数据。
     */
    public String metadata;

    public static final ad.d_2 EXTRA_FIELD =
            new ad.d_2("extra", (byte) 11, (short) 3);

    /**
     * 额外信息。
     */
    public String extra;

    public MediaInfo() {
    }

    
    /**
     * Decodes fields 1 to 3 as strings; missing fields leave their previous values, so reusing an
     * instance can mix old and new data.
     */
    public void read(final ad.i_2 iprot)
            throws zc.e_2 {
        iprot.t();
        while (true) {
            // A field header with type 0 marks the end of the struct and carries no payload.
            ad.d_2 _field = iprot.f();
            if (_field.a == (byte) 0) {
                break;
            }
            switch (_field.b) {
                case (short) 1:
                    if (_field.a == (byte) 11) {
                        source = iprot.s();
                    } else {
                        ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 2:
                    if (_field.a == (byte) 11) {
                        metadata = iprot.s();
                    } else {
                        ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                    }
                    break;
                // A matching id with a wrong type code is skipped, not treated as an error, and
                // the field keeps its previous value.
                case (short) 3:
                    if (_field.a == (byte) 11) {
                        extra = iprot.s();
                    } else {
                        ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                    }
                    break;
                // Unknown ids are skipped whole so the stream stays aligned for later fields.
                default:
                    ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                    break;
            }
            iprot.g();
        }
        iprot.u();
    }

    @Override
    public boolean equals(final Object _grape_other) {
        if (_grape_other == null) {
            return false;
        }
        if (!(_grape_other instanceof MediaInfo)) {
            return false;
        }
        // Fields are compared pairwise with null equal only to null.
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
     * Returns 0 for every instance; consistent with equals but gives no spread in hash tables.
     */
    @Override
    public int hashCode() {
        int ret = 0;
        return ret;
    }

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
