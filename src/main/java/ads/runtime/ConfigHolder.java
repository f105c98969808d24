/*
 * Holds one mutable int value whose meaning depends on a type code fixed at construction.
 * Constructors seed value from a type default, a caller value, another holder, or a 13-bit field
 * read out of a byte array; getValue, the flag tests and zza then branch on type. The class also
 * carries helpers that ignore value and type: RSA-OAEP encryption to Base64, 30 non-zero random
 * bytes, Base64 encoding and X.509 public-key decoding, each reporting failures to ErrorLog and
 * returning null. nextByte treats value as a counter.
 */
package ads.runtime;

import android.util.Base64;

import com.google.android.gms.ads.internal.overlay.zzo;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class ConfigHolder implements com.google.android.gms.internal.ads.gh, ListenerAction, com.google.android.gms.internal.ads.il, ValueSupplier {

   /**
    * Not final and public, so any caller can change it; the flag helpers and nextByte read and
    * write it directly.
    */
   public int value;
   public final int type;

   /**
    * Type 9 starts value at 2, type 14 at 10, and every other type leaves it at the int default of
    * 0.
    */
   public ConfigHolder(int type) {
      this.type = type;
      if (type != 9) {
         if (type != 14) {
            return;
         }
         this.value = 10;
         return;
      }
      this.value = 2;
   }

   /**
    * Only type 2 translates; e.g. a stored 29 returns 12 and a stored 7 falls to default and
    * returns 0. Other types return value unchanged.
    */
   public int getValue() {
      switch(this.type) {
         case 2: {
            // Maps the stored code to its translated constant; unknown codes give 0.
            int code = this.value;
            switch(code) {
               case 2:
                  return 10;
               case 5:
                  return 11;
               case 29:
                  return 12;
               case 42:
                  return 16;
               case 22:
                  return 1073741824;
               case 23:
                  return 15;
               default:
                  return 0;
            }
         }
         default:
            return this.value;
      }
   }

   /**
    * OR with Integer.MIN_VALUE sets bit 31 and keeps the other bits, so value becomes negative;
    * e.g. 4 becomes -2147483644.
    */
   public void setHighBit() {
      switch(this.type) {
         case 1:
            this.value |= Integer.MIN_VALUE;
            return;
         default:
            this.value |= Integer.MIN_VALUE;
            return;
      }
   }

   public void clearValue() {
      switch(this.type) {
         case 1:
            this.value = 0;
            return;
         default:
            this.value = 0;
            return;
      }
   }

   public void setValue(int value) {
      switch(this.type) {
         case 1:
            this.value = value;
            return;
         default:
            this.value = value;
            return;
      }
   }

   /**
    * True only when every bit of flags is set in value; flags of 0 always gives true.
    */
   public boolean hasFlags(int flags) {
      switch(this.type) {
         case 1:
            return (this.value & flags) == flags;
         default:
            return (this.value & flags) == flags;
      }
   }

   /**
    * Type 1 tests bit 31, every other type tests bit 28, so the same value can answer differently
    * by type.
    */
   public boolean hasFlagA() {
      switch(this.type) {
         case 1:
            return this.hasFlags(Integer.MIN_VALUE);
         default:
            return this.hasFlags(268435456);
      }
   }

   /**
    * Type 1 checks bit 2 (mask 4), others check bit 31.
    */
   public boolean hasFlagB() {
      switch(this.type) {
         case 1:
            return this.hasFlags(4);
         default:
            return this.hasFlags(Integer.MIN_VALUE);
      }
   }

   /**
    * Type 1 checks bit 0, others check bit 2.
    */
   public boolean hasFlagC() {
      switch(this.type) {
         case 1:
            return this.hasFlags(1);
         default:
            return this.hasFlags(4);
      }
   }

   /**
    * Returns value boxed as an Integer whatever the type.
    */
   @Override
   public Object zza() {
      switch(this.type) {
         case 11:
            return this.value;
         default:
            return this.value;
      }
   }

   /**
    * Every type stores the given value as is; only the type-only constructor applies defaults.
    */
   public ConfigHolder(int value, int type) {
      this.type = type;
      switch(type) {
         case 2:
            this.value = value;
            return;
         case 3:
            this.value = value;
            return;
         case 4:
            this.value = value;
            return;
         case 5:
            this.value = value;
            return;
         case 6:
            this.value = value;
            return;
         case 7:
            this.value = value;
            return;
         case 8:
            this.value = value;
            return;
         case 11:
            this.value = value;
            return;
         case 12:
            this.value = value;
            return;
         default:
            this.value = value;
            return;
      }
   }

   /**
    * Picks the listener interface by type: 4 and 6 call zzo.zzf, 5 calls AdOverlayListener.zzf, 7
    * calls me.zze and any other type calls xd.c, each with value. A listener of the wrong class
    * fails with ClassCastException.
    */
   @Override
   public void zza(Object listener) {
      try {
         switch(this.type) {
            case 4: {
               int code = this.value;
               ((zzo)listener).zzf(code);
               return;
            }
            case 5: {
               int code = this.value;
               ((AdOverlayListener)listener).zzf(code);
               return;
            }
            case 6: {
               int code = this.value;
               ((zzo)listener).zzf(code);
               return;
            }
            case 7: {
               int code = this.value;
               ((com.google.android.gms.internal.ads.me)listener).zze(code);
               return;
            }
            default: {
               int code = this.value;
               ((com.google.android.gms.internal.ads.xd)listener).c(code);
               return;
            }
         }
      } catch (Throwable thrown) {
         // Anything thrown, including the cast failure, leaves unchanged; the return form only
         // satisfies the compiler.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads a 13-bit value from a fixed offset in data: one byte is skipped always and one more
    * when prefixLength is positive, then a fixed run of bytes. Null data throws
    * IllegalArgumentException; too short an array throws ArrayIndexOutOfBoundsException.
    */
   public ConfigHolder(int prefixLength, byte[] data, int offset, int type) {
      this.type = type;
      if (type != 16) {
         this.value = 0;
         if (data == null) {
            throw new IllegalArgumentException();
         }
         if (prefixLength > 0) {
            offset++;
         }
         offset++;
         // The added widths sum to 9, so with offset 0 and prefixLength 0 the read starts at index
         // 10.
         int position = offset + 2 + 2 + 1 + 1 + 1 + 2;
         // Low 5 bits of the first byte form the high part; e.g. bytes 0xFF and 0x34 give 0x1F34,
         // which is 7988. The result ranges from 0 to 8191.
         this.value = (data[position] & 0x1f) << 8 | (data[position + 1] & 0xff) << 0;
         return;
      }
      this.value = 0;
      if (data == null) {
         throw new IllegalArgumentException();
      }
      if (prefixLength > 0) {
         offset++;
      }
      offset++;
      // Type 16 reads 3 bytes further on than other types: offset 0 with a positive prefixLength
      // reads at index 14.
      int position = offset + 2 + 2 + 1 + 1 + 1 + 2 + 2 + 1;
      this.value = (data[position] & 0x1f) << 8 | (data[position + 1] & 0xff) << 0;
   }

   /**
    * The copy is always type 10, whatever the source type; only value is carried over.
    */
   public ConfigHolder(ConfigHolder source) {
      this.type = 10;
      this.value = source.value;
   }

   /**
    * Returns null, after reporting, on null data, a missing cipher, a bad key or data too long for
    * the key with OAEP padding.
    */
   public String encrypt(PublicKey publicKey, byte[] data) {
      try {
         if (data == null) {
            throw new Exception("Invalid data");
         }

         Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
         // Mode 1 is Cipher.ENCRYPT_MODE.
         cipher.init(1, publicKey);
         // Flag 0 is Base64.DEFAULT, whose output breaks lines every 76 characters and ends with a
         // newline.
         String base64EncodedCiphertext = Base64.encodeToString(cipher.doFinal(data), 0);
         return base64EncodedCiphertext;
      } catch (Exception ex) {
         logging.ErrorLog.report(ex);
         return null;
      }
   }

   /**
    * Always returns 30 bytes and none of them is zero, because zeros are replaced after filling.
    */
   public byte[] randomBytes() {
      byte[] rndBytes = new byte[30];

      try {
         SecureRandom rnd = new SecureRandom();
         rnd.nextBytes(rndBytes);
      } catch (Exception ex) {
         logging.ErrorLog.report(ex);

         // If SecureRandom fails, the bytes become 0, 1, ... 29; the zero pass below then turns
         // the first into 99.
         for(int i = 0; i < 30; ++i) {
            rndBytes[i] = (byte)i;
         }
      }

      // Each zero byte becomes 99, e.g. a random 0x00 at index 5 is returned as 99.
      for(int i = 0; i < 30; ++i) {
         if (rndBytes[i] == 0) {
            rndBytes[i] = 99;
         }
      }

      return rndBytes;
   }

   /**
    * Returns null, after reporting, when data is null; flag 0 gives Base64.DEFAULT output with
    * line breaks.
    */
   public String encodeBase64(byte[] data) {
      byte[] value = data;

      try {
         if (data == null) {
            throw new Exception("Invalid data");
         }

         String base64EncodedString = Base64.encodeToString(value, 0);
         return base64EncodedString;
      } catch (Exception ex) {
         logging.ErrorLog.report(ex);
         return null;
      }
   }

   /**
    * Expects Base64 of an X.509 SubjectPublicKeyInfo RSA key; malformed Base64, a non-RSA key or a
    * bad spec all end in a report and a null result.
    */
   public PublicKey decodePublicKey(String data) {
      String modKey = data;

      try {
         byte[] encodedKeyBytes = Base64.decode(modKey, 0);
         X509EncodedKeySpec x509EncodedKeySpec = encodedKeyBytes != null ? new X509EncodedKeySpec(encodedKeyBytes) : null;
         PublicKey publicKey = x509EncodedKeySpec != null ? KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec) : null;
         // The throw sends the null case through the same report-and-return-null path as the real
         // failures.
         if (publicKey == null) {
            throw new Exception();
         } else {
            return publicKey;
         }
      } catch (Exception ex) {
         logging.ErrorLog.report(ex);
         return null;
      }
   }

   /**
    * Returns the low 8 bits of value, then increments it; e.g. value 300 yields {44} and leaves
    * 301.
    */
   public byte[] nextByte() {
      byte current = (byte)this.value;
      byte[] result = new byte[]{current};
      this.value += 1;
      return result;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
