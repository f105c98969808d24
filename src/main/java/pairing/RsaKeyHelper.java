package pairing;

import android.util.Base64;

import com.tananaev.adblib.AdbBase64;

/**
 * The Base64 encoder adblib needs for the ADB public key, which must have no line breaks.
 */
public class RsaKeyHelper implements AdbBase64 {
    public RsaKeyHelper(int unused) {
    }

    @Override
    public String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
