/*
 * Variant picked on API 28 and later; it holds the same three values as RemoteUserImpl and can
 * also be built by copying them from a platform RemoteUserInfo.
 */
package app.media;

import android.media.session.MediaSessionManager;

public final class RemoteUserApi28 extends RemoteUserImpl {
    public RemoteUserApi28(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public RemoteUserApi28(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        super(remoteUserInfo.getPackageName(), remoteUserInfo.getPid(), remoteUserInfo.getUid());
    }
}
