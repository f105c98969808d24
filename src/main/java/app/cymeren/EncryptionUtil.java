/*
 * Supplies a process-wide random source, a base64 encoder, and an HMAC-SHA256 signer whose output
 * passes through that encoder. The static block picks the random source once, at class load: it
 * tries NativePRNG, then SHA1PRNG, then the platform default, and logs through WhisperLog at each
 * fallback. signWithDefaultKey calls hmacSha256 and, if that fails, returns an encoded random
 * number instead.
 */
package app.cymeren;

import app.transport.WrappedException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
   /**
    * Set once in the static block below to a SecureRandom from whichever branch succeeds.
    */
   public static Random secureRandom;

    static {
        final char[] base64EncodingArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        final int[] base64DecodingArray = new int[123];
        for (int i = 0; i < base64EncodingArray.length; ++i) {
            base64DecodingArray[base64EncodingArray[i]] = i;
        }
        try {
            EncryptionUtil.secureRandom = SecureRandom.getInstance("NativePRNG");
        }catch (NoSuchAlgorithmException ex) {
            WhisperLog.logWarning("EncryptionUtil", String.format("No random generator algorithm %s available, fall back to %s", "NativePRNG", "SHA1PRNG"), null);
            try {
                EncryptionUtil.secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            catch (NoSuchAlgorithmException ex2) {
                WhisperLog.logSevere("EncryptionUtil", String.format("No default random generator algorithm %s, security may be compromised", "SHA1PRNG"), null);
                // The no-argument constructor is the last resort because it needs no named
                // algorithm.
                EncryptionUtil.secureRandom = new SecureRandom();
            }
        }
    }

    /**
     * The output holds ceil(len/3)*4 minus the pad count n characters, and then n '=' signs are
     * appended. For 4 input bytes, n is 2, the array holds 8-2=6 characters and the result has 8.
     */
    public static String base64Encode(final byte[] array) {
        final int n = (array.length % 3 != 0) ? (3 - array.length % 3) : 0;
        final byte[] array2 = new byte[(int)(Math.ceil(array.length / 3.0) * 4.0) - n];
        int i;
        int n2;
        // Passes each full three-byte group on, with the output offset rising by 4 each time. The
        // loop stops while a final group of 1 to 3 bytes remains, and the call after it handles
        // that group; 3 input bytes give no loop pass and one final group of 3.
        for (i = 0, n2 = 0; i < array.length - 3; i += 3, n2 += 4) {
            ad.a_2.b(array, i, 3, array2, n2);
        }
        ad.a_2.b(array, i, array.length - i, array2, n2);
        try {
            return new String(array2, "UTF8") + "==".substring(0, n);
        }
        catch (UnsupportedEncodingException ex) {
            // Callers get null on this path.
            WhisperLog.logSevere("EncryptionUtil", ex.toString(), null);
            return null;
        }
    }



    /**
     * Calls hmacSha256 with key 0L.
     */
    @Deprecated
    public static String signWithDefaultKey(final String s) {
        try {
            return hmacSha256(s, 0L);
        }
        catch (WrappedException ex) {
            // On failure the result is random, so equal inputs no longer give equal outputs.
            return base64Encode(String.valueOf(EncryptionUtil.secureRandom.nextLong()).getBytes());
        }
    }


    /**
     * The key bytes are the long in big-endian order: 0x0102030405060708 gives bytes 01 through
     * 08. Each JCE exception is wrapped in WrappedException. The 32-byte MAC encodes to 43
     * characters plus one '=', 44 in all.
     */
    @Deprecated
    public static String hmacSha256(final String input, final long key) throws WrappedException {
        final byte[] array = new byte[8];
        array[0] = (byte)(key >>> 56);
        array[1] = (byte)(key >>> 48);
        array[2] = (byte)(key >>> 40);
        array[3] = (byte)(key >>> 32);
        array[4] = (byte)(key >>> 24);
        array[5] = (byte)(key >>> 16);
        array[6] = (byte)(key >>> 8);
        array[7] = (byte)(key >>> 0);
        final SecretKeySpec key2 = new SecretKeySpec(array, "HmacSHA256");
        Mac instance;
        try {
            instance = Mac.getInstance("HmacSHA256");
        }
        catch (NoSuchAlgorithmException cause) {
            throw new WrappedException(cause);
        }
        try {
            instance.init(key2);
        }
        catch (InvalidKeyException cause2) {
            throw new WrappedException(cause2);
        }
        final String[] array2 = new String[1];
        int n = 0;
        array2[n] = input;
        // A null input is skipped, so the MAC is then taken over no data.
        for (int length = array2.length, i = 0; i < length; ++i) {
            final String s = array2[i];
            if (s != null) {
                try {
                    instance.update(s.getBytes("UTF-8"));
                }
                catch (IllegalStateException cause3) {
                    throw new WrappedException(cause3);
                }
                catch (UnsupportedEncodingException cause4) {
                    throw new WrappedException(cause4);
                }
            }
        }
        return base64Encode(instance.doFinal());
    }


}
