package crypto;

import pairing.RsaKeyHelper;

import java.security.KeyPair;

/**
 * This device's ADB key pair, kept in private.key and public.key, with the Base64 the key
 * exchange uses.
 */
public class AdbKeyPair {
    public KeyPair keyPair;
    /**
     * Encodes the public key as one-line Base64 for the key exchange.
     */
    public RsaKeyHelper helper;
}
