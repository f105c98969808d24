package app.player.model;

/**
 * 播放请求。
 */
public final class PlayRequest implements java.io.Serializable {

    /**
     * Each field descriptor pairs a wire name with a type code and a field id; the ids 1 to 5 are
     * what a peer matches on, so renumbering breaks compatibility with existing encodings.
     */
    public static final ad.d_2 SOURCE_FIELD =
            new ad.d_2("source", (byte) 11, (short) 1);

    /**
     * 媒体源。
     */
    public String source;

    public static final ad.d_2 METADATA_JSON_FIELD =
            new ad.d_2("metadataJson", (byte) 11, (short) 2);

    /**
     * 媒体元数据JSON。
     */
    public String metadataJson;

    public static final ad.d_2 AUTO_PLAY_FIELD =
            new ad.d_2("autoPlay", (byte) 2, (short) 3);

    /**
     * 是否自动播放。
     */
    public boolean autoPlay;

    public static final ad.d_2 PLAY_IN_BG_FIELD =
            new ad.d_2("playInBg", (byte) 2, (short) 4);

    /**
     * 是否后台播放。
     */
    public boolean playInBg;

    public static final ad.d_2 INFO_FIELD =
            new ad.d_2("info", (byte) 11, (short) 5);

    /**
     * 媒体信息。
     */
    public String info;

    /**
     * The constructor stores every argument as given; null strings are kept, not replaced.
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
