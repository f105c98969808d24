/*
 * Identifies a media-session client by package name, pid and uid, storing them in impl. The string
 * constructor builds a RemoteUserApi28 from API 28 on and a plain RemoteUserImpl below that.
 * equals and hashCode forward to impl, so users match by RemoteUserImpl's rules.
 */
package app.media;

import android.media.session.MediaSessionManager;
import android.os.Build;

public final class RemoteUser {
    public RemoteUserImpl impl;

    public RemoteUser(String packageName, int pid, int uid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.impl = new RemoteUserApi28(packageName, pid, uid);
        } else {
            this.impl = new RemoteUserImpl(packageName, pid, uid);
        }
    }

    /**
     * RemoteUserInfo exists only from API 28, so this constructor always yields a RemoteUserApi28.
     */
    public RemoteUser(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this.impl = new RemoteUserApi28(remoteUserInfo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUser)) {
            return false;
        }
        return this.impl.equals(((RemoteUser) obj).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }
}
