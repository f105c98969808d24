/*
 * Holds a client's package name, pid and uid, and defines when two clients count as the same.
 * Because equals tests instanceof RemoteUserImpl, a RemoteUserApi28 and a RemoteUserImpl with
 * matching values are equal.
 */
package app.media;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public class RemoteUserImpl {
    public String packageName;
    public int pid;
    public int uid;

    public RemoteUserImpl(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserImpl)) {
            return false;
        }
        RemoteUserImpl remoteUserImpl = (RemoteUserImpl) obj;
        int pid = this.pid;
        int otherPid = remoteUserImpl.pid;
        // a negative pid means the pid is unknown, so it is left out of the comparison
        if (pid < 0 || otherPid < 0) {
            return TextUtils.equals(this.packageName, remoteUserImpl.packageName) && this.uid == remoteUserImpl.uid;
        }
        // For example, (pkg, -1, 1000) equals (pkg, 42, 1000), but (pkg, 7, 1000) does not equal
        // (pkg, 42, 1000).
        return TextUtils.equals(this.packageName, remoteUserImpl.packageName) && this.pid == remoteUserImpl.pid && this.uid == remoteUserImpl.uid;
    }

    @Override
    public int hashCode() {
        // pid is left out of the hash, so objects that are equal under the unknown-pid rule still
        // get the same hash code.
        return ObjectsCompat.hash(this.packageName, Integer.valueOf(this.uid));
    }
}
