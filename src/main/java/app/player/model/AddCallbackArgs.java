package app.player.model;

import java.io.Serializable;

public final class AddCallbackArgs implements Serializable {
    /**
     * Field id 1, named cb, carries the callback in addStatusCallback.
     */
    public static final ad.d_2 callbackField = new ad.d_2("cb", (byte) 12, (short) 1);
}
