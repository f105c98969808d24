/*
 * Defines two shared flag constants with values 0 and 1, each returning its int from getValue.
 */
package app.player.model;

import org.apache.thrift.TEnum;

public class PlayerFlag implements TEnum,
        java.io.Serializable {

    public static final PlayerFlag FLAG_0 = new PlayerFlag(0);

    public static final PlayerFlag FLAG_1 = new PlayerFlag(1);

    public final int value;

    public PlayerFlag(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


}
