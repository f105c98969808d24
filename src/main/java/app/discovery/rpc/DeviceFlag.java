/*
 * Wraps an int as an enum value returned by getValue. The named constants are zero and the powers
 * of two from 1 to 16, and the public constructor lets any other int be wrapped as well.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.TEnum;

public class DeviceFlag implements TEnum, Serializable {

    public static final DeviceFlag NONE = new DeviceFlag(0);

    public static final DeviceFlag FLAG_1 = new DeviceFlag(1);

    public static final DeviceFlag FLAG_2 = new DeviceFlag(2);

    public static final DeviceFlag FLAG_4 = new DeviceFlag(4);

    public static final DeviceFlag FLAG_8 = new DeviceFlag(8);

    public static final DeviceFlag FLAG_16 = new DeviceFlag(16);

    public final int value;

    public DeviceFlag(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
