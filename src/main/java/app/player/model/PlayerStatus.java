/*
 * Holds a player's status (a state, a condition, a mute flag and a volume) decoded from a Thrift
 * protocol by read. The two enum-like fields use null for absent, while the primitive mute and
 * volume rely on setFlags to record whether each was actually decoded. equals and toString consult
 * setFlags, so a primitive that was never flagged takes no part in comparison or output.
 * StatusEventProcessor creates an instance and calls read when a status field arrives.
 */
package app.player.model;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * 播放状态。
 */
public class PlayerStatus implements java.io.Serializable {

    /**
     * Type code 8 is read with readI32 and then mapped to a PlayerState constant; the other
     * descriptors pair code 2 with readBool and code 4 with readDouble.
     */
    public static final TField STATE_FIELD =
            new TField("state", (byte) 8, (short) 1);

    /**
     * 播放状态。
     */
    public PlayerState state;

    public static final TField CONDITION_FIELD =
            new TField("condition", (byte) 8, (short) 2);

    /**
     * 运行情况。
     */
    public PlayerCondition condition;

    public static final TField MUTE_FIELD =
            new TField("mute", (byte) 2, (short) 3);

    /**
     * 是否静音。
     */
    public boolean mute;

    public static final TField VOLUME_FIELD =
            new TField("volume", (byte) 4, (short) 4);

    /**
     * 音量。
     */
    public double volume;

    /**
     * 标记 mute、volume 是否已读取。
     */
    public boolean[] setFlags = new boolean[2];


    /**
     * A fresh instance has null state and condition, mute false, volume 0.0 and both flags false.
     */
    public PlayerStatus() {
    }

    
    /**
     * Absent fields keep their current values and flags, and a repeated id overwrites the earlier
     * value. Reading into a reused instance keeps flags set by an earlier read even when the new
     * input lacks those fields.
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
                        // Ints 0 to 7 map to the shared constants; an out-of-range value such as 8
                        // sets state to null, the same as never having received it on a fresh
                        // instance.
                        final int stateValue = iprot.readI32();
                        PlayerState parsedState;
                        switch (stateValue) {
                            case (int) 0:
                                parsedState = PlayerState.STATE_0;
                                break;
                            case (int) 1:
                                parsedState = PlayerState.STATE_1;
                                break;
                            case (int) 2:
                                parsedState = PlayerState.STATE_2;
                                break;
                            case (int) 3:
                                parsedState = PlayerState.STATE_3;
                                break;
                            case (int) 4:
                                parsedState = PlayerState.STATE_4;
                                break;
                            case (int) 5:
                                parsedState = PlayerState.STATE_5;
                                break;
                            case (int) 6:
                                parsedState = PlayerState.STATE_6;
                                break;
                            case (int) 7:
                                parsedState = PlayerState.STATE_7;
                                break;
                            default:
                                parsedState = null;
                        }
                        state = parsedState;
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 2:
                    if (_field.type == (byte) 8) {
                        // Uses the same mapping for condition over 0 to 5, with any other int
                        // giving null.
                        final int conditionValue = iprot.readI32();
                        PlayerCondition parsedCondition;
                        switch (conditionValue) {
                            case (int) 0:
                                parsedCondition = PlayerCondition.CONDITION_0;
                                break;
                            case (int) 1:
                                parsedCondition = PlayerCondition.CONDITION_1;
                                break;
                            case (int) 2:
                                parsedCondition = PlayerCondition.CONDITION_2;
                                break;
                            case (int) 3:
                                parsedCondition = PlayerCondition.CONDITION_3;
                                break;
                            case (int) 4:
                                parsedCondition = PlayerCondition.CONDITION_4;
                                break;
                            case (int) 5:
                                parsedCondition = PlayerCondition.CONDITION_5;
                                break;
                            default:
                                parsedCondition = null;
                        }
                        condition = parsedCondition;
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 3:
                    if (_field.type == (byte) 2) {
                        // The flag is set only together with the value, so a mute assigned
                        // directly by a caller stays invisible to equals and toString until
                        // setFlags[0] is set as well.
                        mute = iprot.readBool();
                        setFlags[0] = true;
                    } else {
                        TProtocolUtil.skip(iprot, _field.type, Integer.MAX_VALUE);
                    }
                    break;
                case (short) 4:
                    if (_field.type == (byte) 4) {
                        // volume is flagged the same way in setFlags[1]; a field with the right id
                        // but another type is skipped and leaves the flag untouched.
                        volume = iprot.readDouble();
                        setFlags[1] = true;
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
     * state and condition match by reference, since neither type overrides equals; this works for
     * decoded values because read assigns only the shared constants or null.
     */
    @Override
    public boolean equals(final Object _grape_other) {
        if (_grape_other == null) {
            return false;
        }
        if (!(_grape_other instanceof PlayerStatus)) {
            return false;
        }
        final PlayerStatus other = (PlayerStatus) _grape_other;
        final boolean _grape_b1 = (state != null);
        final boolean _grape_b2 = (other.state != null);
        if (!(!_grape_b1 && !_grape_b2
                || (_grape_b1 && _grape_b2
                    && state.equals(other.state)))) {
            return false;
        }
        final boolean _grape_b3 = (condition != null);
        final boolean _grape_b4 = (other.condition != null);
        if (!(!_grape_b3 && !_grape_b4
                || (_grape_b3 && _grape_b4
                    && condition.equals(other.condition)))) {
            return false;
        }
        // mute matters only when both sides flagged it: both unflagged counts as equal whatever
        // mute holds, while one flagged and one not counts as unequal.
        boolean _grape_z1 = setFlags[0];
        boolean _grape_z2 = other.setFlags[0];
        if (!(!_grape_z1 && !_grape_z2
                || (_grape_z1 && _grape_z2 && (mute == other.mute)))) {
            return false;
        }
        _grape_z1 = setFlags[1];
        _grape_z2 = other.setFlags[1];
        // volume is compared with ==, so 0.0 equals -0.0 and a NaN volume never equals another
        // NaN.
        if (!(!_grape_z1 && !_grape_z2
                || (_grape_z1 && _grape_z2 && (volume == other.volume)))) {
            return false;
        }
        return true;
    }

    /**
     * Returning 0 for every instance keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        int ret = 0;
        return ret;
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("SimplePlayerStatus(");
        ret.append("state:");
        if (state == null) {
            ret.append("null");
        } else {
            ret.append(state);
        }
        ret.append(", ");
        ret.append("condition:");
        if (condition == null) {
            ret.append("null");
        } else {
            ret.append(condition);
        }
        // Unflagged primitives are left out; with only mute flagged as true and both enums null,
        // the result is SimplePlayerStatus(state:null, condition:null, mute:true).
        if (setFlags[0]) {
            ret.append(", ");
            ret.append("mute:");
            ret.append(mute);
        }
        if (setFlags[1]) {
            ret.append(", ");
            ret.append("volume:");
            ret.append(volume);
        }
        ret.append(")");
        return ret.toString();
    }

}
