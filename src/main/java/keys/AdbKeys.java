package keys;

import adb.AdbConnection;
import crypto.AdbKeyPair;
import pairing.RsaKeyHelper;

import java.io.File;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class AdbKeys {

    /**
     * Reads the key pair that MainViewActivity saved in dir (private.key PKCS#8, public.key
     * X.509), or null when there is none yet or it cannot be read.
     */
    public static AdbKeyPair loadKeys(File dir) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            AdbKeyPair keys = new AdbKeyPair();
            keys.keyPair = new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(read(new File(dir, "public.key")))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(read(new File(dir, "private.key")))));
            // Flag 0 means plain Base64 on one line.
            keys.helper = new RsaKeyHelper(0);
            return keys;
        } catch (Exception e) {
            // Any failure gives null, so a missing file and an unreadable one look the same to the
            // caller.
            return null;
        }
    }

    public static byte[] read(File file) throws IOException {
        // The buffer is sized to the file's length. readFully throws if fewer bytes than that
        // arrive.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /** Stops a connection attempt that has not finished. */
    public static void cancelConnect(AdbConnection connection) {
        // Null means no attempt was started, so there is nothing to close.
        if (connection != null) {
            connection.close();
        }
    }
}
