package app.player.model;

import java.io.Serializable;

/**
 * Field ids 1 and 2; seek leaves out field 1 when mode is null.
 */
public final class SeekArgs implements Serializable {
    public static final ad.d_2 seekModeField = new ad.d_2("seekMode", (byte) 8, (short) 1);
    public static final ad.d_2 positionField = new ad.d_2("positionMilliseconds", (byte) 10, (short) 2);
    public PlayerFlag mode;
    public long positionMs;

    public SeekArgs(PlayerFlag mode, long positionMs) {
        this.mode = mode;
        this.positionMs = positionMs;
    }
}
