/*
 * Defines eight shared state constants with values 0 through 7; PlayerStatus.read maps a decoded
 * int in that range onto the matching constant and yields null for any other int.
 */
package app.player.model;

import org.apache.thrift.TEnum;

public class PlayerState implements TEnum,
        java.io.Serializable {

    public static final PlayerState STATE_0 = new PlayerState(0);

    public static final PlayerState STATE_1 = new PlayerState(1);

    public static final PlayerState STATE_2 = new PlayerState(2);

    public static final PlayerState STATE_3 = new PlayerState(3);

    public static final PlayerState STATE_4 = new PlayerState(4);

    public static final PlayerState STATE_5 = new PlayerState(5);

    public static final PlayerState STATE_6 = new PlayerState(6);

    public static final PlayerState STATE_7 = new PlayerState(7);

    /**
     * Set once in the constructor and returned by getValue.
     */
    public final int value;

    public PlayerState(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


}
