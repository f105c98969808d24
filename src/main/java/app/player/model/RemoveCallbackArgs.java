/*
 * Holds the descriptor, named "cb" with id 1, under which MediaPlayerClient.removeStatusCallback
 * writes its callback.
 */
package app.player.model;

import org.apache.thrift.protocol.TField;

import java.io.Serializable;

public final class RemoveCallbackArgs implements Serializable {
    public static final TField callbackField = new TField("cb", (byte) 12, (short) 1);
}
