/*
 * Pairs a seek mode with a target position for MediaPlayerClient.seek, which writes the mode as
 * field 1 only when non-null and the position as field 2 always.
 */
package app.player.model;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class SeekArgs implements Serializable {
    public static final TField seekModeField = new TField("seekMode", (byte) 8, (short) 1);
    public static final TField positionField = new TField("positionMilliseconds", (byte) 10, (short) 2);
    public PlayerFlag mode;
    public long positionMs;

    public SeekArgs(PlayerFlag mode, long positionMs) {
        this.mode = mode;
        this.positionMs = positionMs;
    }
}
