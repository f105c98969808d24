/*
 * An exception that carries an error code and a message and can decode both from a Thrift
 * protocol. read fills error by mapping the decoded int onto the shared ErrorCode constants, and
 * fills message from a string field. getMessage returns that decoded message instead of the one
 * held by Exception. equals, hashCode and toString work on the same two fields.
 */
package app.player.model;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

public class PlayerException extends Exception {

    /**
     * Type code 8 is paired with readI32 in read, and code 11 for message is paired with
     * readString.
     */
    public static final TField ERROR_FIELD =
            new TField("error", (byte) 8, (short) 1);

    /**
     * 错误码。
     */
    public ErrorCode error;

    public static final TField MESSAGE_FIELD =
            new TField("message", (byte) 11, (short) 2);

    /**
     * 错误消息。
     */
    public String message;

    /**
     * Creates an instance with both fields null; getMessage returns null until read or a direct
     * assignment sets message.
     */
    public PlayerException() {
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    
    /**
     * Field 1 accepts ints 0 to 2, each mapped to the matching ErrorCode constant; any other int,
     * such as 5, sets error to null, which on a fresh instance looks the same as an absent field.
     */
    public void read(final TProtocol iprot)
            throws TException {
        iprot.readStructBegin();
        while (true) {
            TField _field = iprot.readFieldBegin();
            if (_field.type == (byte) 0) {
                break;
            }
            switch (_field.id) {
                case (short) 1:
                    if (_field.type == (byte) 8) {
                        final int errorValue = iprot.readI32();
                        ErrorCode errorCode;
                        switch (errorValue) {
                            case (int) 0:
                                errorCode = ErrorCode.ERROR_CODE_0;
                                break;
                            case (int) 1:
                                errorCode = ErrorCode.ERROR_CODE_1;
                                break;
                            case (int) 2:
                                errorCode = ErrorCode.ERROR_CODE_2;
                                break;
                            default:
                                errorCode = null;
                        }
                        error = errorCode;
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 2:
                    if (_field.type == (byte) 11) {
                        message = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    /**
     * ErrorCode does not override equals, so errors match by reference; this holds for decoded
     * values because read assigns only the shared constants or null.
     */
    @Override
    public boolean equals(final Object _grape_other) {
        if (_grape_other == null) {
            return false;
        }
        if (!(_grape_other instanceof PlayerException)) {
            return false;
        }
        final PlayerException other = (PlayerException) _grape_other;
        final boolean _grape_b1 = (error != null);
        final boolean _grape_b2 = (other.error != null);
        if (!(!_grape_b1 && !_grape_b2
                || (_grape_b1 && _grape_b2
                    && error.equals(other.error)))) {
            return false;
        }
        final boolean _grape_b3 = (message != null);
        final boolean _grape_b4 = (other.message != null);
        if (!(!_grape_b3 && !_grape_b4
                || (_grape_b3 && _grape_b4
                    && message.equals(other.message)))) {
            return false;
        }
        return true;
    }

    /**
     * A constant 0 for every instance stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int ret = 0;
        return ret;
    }

    /**
     * error is appended through its own string form; with both fields null, the result is
     * SimplePlayerException(error:null, message:null).
     */
    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("SimplePlayerException(");
        ret.append("error:");
        if (error == null) {
            ret.append("null");
        } else {
            ret.append(error);
        }
        ret.append(", ");
        ret.append("message:");
        if (message == null) {
            ret.append("null");
        } else {
            ret.append(message);
        }
        ret.append(")");
        return ret.toString();
    }

}
