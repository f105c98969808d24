/*
 * Holds the descriptor, named "cb" with id 1, under which MediaPlayerClient.addStatusCallback
 * writes its callback.
 */
package app.player.model;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class AddCallbackArgs implements Serializable {
    public static final TField callbackField = new TField("cb", (byte) 12, (short) 1);
}
