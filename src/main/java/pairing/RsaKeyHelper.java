package pairing;

import android.util.Base64;

import com.tananaev.adblib.AdbBase64;

/**
 * Base64 for the ADB public key sent to the TV: one line, with extra android.util.Base64 flags.
 */
public class RsaKeyHelper implements AdbBase64 {
    public final int flags;

    public RsaKeyHelper(int flags) {
        this.flags = flags;
    }

    @Override
    public String encodeToString(byte[] data) {
        // NO_WRAP is always set, so the key stays on one line whatever extra flags are given.
        return Base64.encodeToString(data, Base64.NO_WRAP | flags);
    }
}
