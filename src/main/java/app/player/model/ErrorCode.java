/*
 * Defines three shared error-code constants, each wrapping a fixed int that getValue returns;
 * PlayerException.read maps decoded ints onto these instances.
 */
package app.player.model;

import org.apache.thrift.TEnum;

public class ErrorCode implements TEnum,
        java.io.Serializable {

    public static final ErrorCode ERROR_CODE_0 = new ErrorCode(0);

    public static final ErrorCode ERROR_CODE_1 = new ErrorCode(1);

    public static final ErrorCode ERROR_CODE_2 = new ErrorCode(2);

    public final int value;

    public ErrorCode(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


}
