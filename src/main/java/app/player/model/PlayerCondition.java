/*
 * Defines six shared condition constants with values 0 through 5; PlayerStatus.read turns a
 * decoded int in that range into the matching constant and any other int into null.
 */
package app.player.model;

import org.apache.thrift.TEnum;

public class PlayerCondition implements TEnum,
        java.io.Serializable {

    public static final PlayerCondition CONDITION_0 = new PlayerCondition(0);

    public static final PlayerCondition CONDITION_1 = new PlayerCondition(1);

    public static final PlayerCondition CONDITION_2 = new PlayerCondition(2);

    public static final PlayerCondition CONDITION_3 = new PlayerCondition(3);

    public static final PlayerCondition CONDITION_4 = new PlayerCondition(4);

    public static final PlayerCondition CONDITION_5 = new PlayerCondition(5);

    /**
     * Fixed at construction and returned by getValue.
     */
    public final int value;

    public PlayerCondition(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


}
