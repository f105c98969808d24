/*
 * Carries the five values of a play request (two strings, two flags and an info string), along
 * with Thrift field descriptors that give each one its name, type code and an id from 1 to 5.
 */
package app.player.model;

import org.apache.thrift.protocol.TField;

/**
 * 播放请求。
 */
public final class PlayRequest implements java.io.Serializable {

    public static final TField SOURCE_FIELD =
            new TField("source", (byte) 11, (short) 1);

    /**
     * 媒体源。
     */
    public String source;

    public static final TField METADATA_JSON_FIELD =
            new TField("metadataJson", (byte) 11, (short) 2);

    /**
     * 媒体元数据JSON。
     */
    public String metadataJson;

    public static final TField AUTO_PLAY_FIELD =
            new TField("autoPlay", (byte) 2, (short) 3);

    /**
     * 是否自动播放。
     */
    public boolean autoPlay;

    public static final TField PLAY_IN_BG_FIELD =
            new TField("playInBg", (byte) 2, (short) 4);

    /**
     * 是否后台播放。
     */
    public boolean playInBg;

    public static final TField INFO_FIELD =
            new TField("info", (byte) 11, (short) 5);

    /**
     * 媒体信息。
     */
    public String info;

    /**
     * Stores all five arguments as given, with no null checks, so null strings pass straight into
     * the public fields.
     */
    public PlayRequest(final String source, final String metadataJson,
                       final boolean autoPlay, final boolean playInBg, final String info) {
        this.source = source;
        this.metadataJson = metadataJson;
        this.autoPlay = autoPlay;
        this.playInBg = playInBg;
        this.info = info;
    }


}
