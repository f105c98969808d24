/*
 * Packs a 64-byte input into a 32-byte result. It splits the input into 21-bit limbs, folds the
 * upper limbs down onto the lower ones with six fixed multipliers, normalizes them with carries
 * and repacks twelve limbs. encode keeps no state between calls, and the variant field only
 * affects toString.
 */
package app.platform2;

import com.google.android.gms.ads.internal.util.zzbj;

import crypto.Primitive;
import curve.ByteLoader;

public class ScalarEncoder implements zzbj, Primitive {
    /**
     * Selects the toString label; encode never reads it.
     */
    public final int variant;

    public ScalarEncoder(int variant) {
        this.variant = variant;
    }

    // Folds a 64-byte little-endian value into 32 bytes, working on 21-bit limbs with signed carries.
    public byte[] encode(byte[] input) {
        // Limb k holds input bits 21k to 21k+20. For s1, bit 21 is byte 2 bit 5, so four bytes are
        // read from offset 2 and shifted right 5. Three bytes suffice when the shift plus 21 fits
        // in 24 bits, as for s5 with shift 1.
        long s0 = ByteLoader.load3(input, 0) & 0x1fffff;
        long s1 = (ByteLoader.load4(input, 2) >> 5) & 0x1fffffL;
        long s2 = (ByteLoader.load3(input, 5) >> 2) & 0x1fffff;
        long s3 = (ByteLoader.load4(input, 7) >> 7) & 0x1fffffL;
        long s4 = (ByteLoader.load4(input, 10) >> 4) & 0x1fffffL;
        long s5 = (ByteLoader.load3(input, 13) >> 1) & 0x1fffff;
        long s6 = (ByteLoader.load4(input, 15) >> 6) & 0x1fffffL;
        long s7 = (ByteLoader.load3(input, 18) >> 3) & 0x1fffff;
        long s8 = ByteLoader.load3(input, 21) & 0x1fffff;
        long s9 = (ByteLoader.load4(input, 23) >> 5) & 0x1fffffL;
        long s10 = (ByteLoader.load3(input, 26) >> 2) & 0x1fffff;
        long s11 = (ByteLoader.load4(input, 28) >> 7) & 0x1fffffL;
        long s12 = (ByteLoader.load4(input, 31) >> 4) & 0x1fffffL;
        long s13 = (ByteLoader.load3(input, 34) >> 1) & 0x1fffff;
        long s14 = (ByteLoader.load4(input, 36) >> 6) & 0x1fffffL;
        long s15 = (ByteLoader.load3(input, 39) >> 3) & 0x1fffff;
        long s16 = ByteLoader.load3(input, 42) & 0x1fffff;
        long s17 = (ByteLoader.load4(input, 44) >> 5) & 0x1fffffL;
        long s18 = (ByteLoader.load3(input, 47) >> 2) & 0x1fffff;
        long s19 = (ByteLoader.load4(input, 49) >> 7) & 0x1fffffL;
        long s20 = (ByteLoader.load4(input, 52) >> 4) & 0x1fffffL;
        long s21 = (ByteLoader.load3(input, 55) >> 1) & 0x1fffff;
        long s22 = (ByteLoader.load4(input, 57) >> 6) & 0x1fffffL;
        // The top limb is not masked: it starts at bit 483 (byte 60, bit 3) and keeps the
        // remaining 29 bits up to bit 511.
        long s23 = ByteLoader.load4(input, 60) >> 3;
        // First fold: each limb sk from s23 down to s18 is removed by adding multiples of it to
        // sk-12 through sk-7. For example, s23 goes into s11 through s16 with factors 666643,
        // 470296, 654183, -997805, 136657 and -683901. A 29-bit limb times a factor under 2^20
        // stays below 2^49, well inside a long.
        long s16a = s16 - s23 * 683901L;
        long s15a = s23 * 136657L + s15 - s22 * 683901L;
        long s14a = s22 * 136657L + (s14 - s23 * 997805L) - s21 * 683901L;
        long s13a = s21 * 136657L + (s23 * 654183L + s13 - s22 * 997805L) - s20 * 683901L;
        long s12a = s20 * 136657L + (s22 * 654183L + (s23 * 470296L + s12) - s21 * 997805L) - s19 * 683901L;
        long s6a = s18 * 666643L + s6;
        long s8a = s18 * 654183L + (s19 * 470296L + (s20 * 666643L + s8));
        long s10a = s18 * 136657L + (s20 * 654183L + (s21 * 470296L + (s22 * 666643L + s10)) - s19 * 997805L);
        // Rounded carry: adding 2^20 before the shift leaves the limb in [-2^20, 2^20). For s6a =
        // 1,500,000 the carry is (1,500,000 + 1,048,576) >> 21 = 1, and the limb becomes -597,152.
        long carry6 = (s6a + 1048576L) >> 21;
        long s7a = s18 * 470296L + (s19 * 666643L + s7) + carry6;
        long s6b = s6a - (carry6 << 21);
        long carry8 = (s8a + 1048576L) >> 21;
        long s9a = s19 * 654183L + (s20 * 470296L + (s21 * 666643L + s9)) - s18 * 997805L + carry8;
        long carry10 = (s10a + 1048576L) >> 21;
        long s11a = s19 * 136657L + (s21 * 654183L + (s22 * 470296L + (s23 * 666643L + s11)) - s20 * 997805L)
                - s18 * 683901L + carry10;
        long s10b = s10a - (carry10 << 21);
        long carry12 = (s12a + 1048576L) >> 21;
        long s13b = s13a + carry12;
        long carry14 = (s14a + 1048576L) >> 21;
        long s15b = s15a + carry14;
        long carry16 = (s16a + 1048576L) >> 21;
        long s17a = s17 + carry16;
        // Even limbs give up their carry first, then odd ones. Each odd limb therefore already
        // includes the carry from the limb below, and each even limb takes its odd neighbour's
        // carry afterwards.
        long carry7 = (s7a + 1048576L) >> 21;
        long s8b = s8a - (carry8 << 21) + carry7;
        long s7b = s7a - (carry7 << 21);
        long carry9 = (s9a + 1048576L) >> 21;
        long carry11 = (s11a + 1048576L) >> 21;
        long s12b = s12a - (carry12 << 21) + carry11;
        long s11b = s11a - (carry11 << 21);
        long carry13 = (s13b + 1048576L) >> 21;
        long s14b = s14a - (carry14 << 21) + carry13;
        long s13c = s13b - (carry13 << 21);
        long carry15 = (s15b + 1048576L) >> 21;
        long s16b = s16a - (carry16 << 21) + carry15;
        long s15c = s15b - (carry15 << 21);
        // Second fold: s17 is spread onto s5 through s10, and so on down to s12 onto s0 through
        // s5, with the same factors, leaving twelve limbs s0 to s11.
        long s10c = s10b + carry9 - s17a * 683901L;
        long s9b = s17a * 136657L + (s9a - (carry9 << 21)) - s16b * 683901L;
        long s8c = s16b * 136657L + (s8b - s17a * 997805L) - s15c * 683901L;
        long s7c = s15c * 136657L + (s17a * 654183L + s7b - s16b * 997805L) - s14b * 683901L;
        long s6c = s14b * 136657L + (s16b * 654183L + (s17a * 470296L + s6b) - s15c * 997805L) - s13c * 683901L;
        long s0a = s12b * 666643L + s0;
        long s2a = s12b * 654183L + (s13c * 470296L + (s14b * 666643L + s2));
        long s4a = s12b * 136657L + (s14b * 654183L + (s15c * 470296L + (s16b * 666643L + s4)) - s13c * 997805L);
        long carry0 = (s0a + 1048576L) >> 21;
        long s1a = s12b * 470296L + (s13c * 666643L + s1) + carry0;
        long s0b = s0a - (carry0 << 21);
        long carry2 = (s2a + 1048576L) >> 21;
        long s3a = s13c * 654183L + (s14b * 470296L + (s15c * 666643L + s3)) - s12b * 997805L + carry2;
        long s2b = s2a - (carry2 << 21);
        long carry4 = (s4a + 1048576L) >> 21;
        long s5a = s13c * 136657L + (s15c * 654183L + (s16b * 470296L + (s17a * 666643L + s5)) - s14b * 997805L)
                - s12b * 683901L + carry4;
        long s4b = s4a - (carry4 << 21);
        long carry6a = (s6c + 1048576L) >> 21;
        long s7d = s7c + carry6a;
        long s6d = s6c - (carry6a << 21);
        long carry8a = (s8c + 1048576L) >> 21;
        long s9c = s9b + carry8a;
        long s8d = s8c - (carry8a << 21);
        long carry10a = (s10c + 1048576L) >> 21;
        long s11c = s11b + carry10a;
        long s10d = s10c - (carry10a << 21);
        long carry1 = (s1a + 1048576L) >> 21;
        long s2c = s2b + carry1;
        long s1b = s1a - (carry1 << 21);
        long carry3 = (s3a + 1048576L) >> 21;
        long s4c = s4b + carry3;
        long s3b = s3a - (carry3 << 21);
        long carry5 = (s5a + 1048576L) >> 21;
        long s6e = s6d + carry5;
        long carry7a = (s7d + 1048576L) >> 21;
        long s8e = s8d + carry7a;
        long s7e = s7d - (carry7a << 21);
        long carry9a = (s9c + 1048576L) >> 21;
        long s10e = s10d + carry9a;
        long s9d = s9c - (carry9a << 21);
        long carry11a = (s11c + 1048576L) >> 21;
        long s11d = s11c - (carry11a << 21);
        // The carry out of s11 would be limb 12, so it is folded straight back onto s0 through s5
        // with the same factors instead of being kept.
        long s0c = carry11a * 666643L + s0b;
        long s5b = s5a - (carry5 << 21) - carry11a * 683901L;
        // From here carries use a plain shift, which floors, so every limb ends in [0, 2^21). For
        // s0c = -5 the carry is -1 and the limb becomes 2,097,147.
        long carry0a = s0c >> 21;
        long s1c = carry11a * 470296L + s1b + carry0a;
        long s0d = s0c - (carry0a << 21);
        long carry1a = s1c >> 21;
        long s2d = carry11a * 654183L + s2c + carry1a;
        long s1d = s1c - (carry1a << 21);
        long carry2a = s2d >> 21;
        long s3c = s3b - carry11a * 997805L + carry2a;
        long s2e = s2d - (carry2a << 21);
        long carry3a = s3c >> 21;
        long s4d = carry11a * 136657L + s4c + carry3a;
        long s3d = s3c - (carry3a << 21);
        long carry4a = s4d >> 21;
        long s5c = s5b + carry4a;
        long s4e = s4d - (carry4a << 21);
        long carry5a = s5c >> 21;
        long s6f = s6e + carry5a;
        long s5d = s5c - (carry5a << 21);
        long carry6b = s6f >> 21;
        long s7f = s7e + carry6b;
        long s6g = s6f - (carry6b << 21);
        long carry7b = s7f >> 21;
        long s8f = s8e + carry7b;
        long s7g = s7f - (carry7b << 21);
        long carry8b = s8f >> 21;
        long s9e = s9d + carry8b;
        long s8g = s8f - (carry8b << 21);
        long carry9b = s9e >> 21;
        long s10f = s10e + carry9b;
        long s9f = s9e - (carry9b << 21);
        long carry10b = s10f >> 21;
        long s11e = s11d + carry10b;
        long s10g = s10f - (carry10b << 21);
        // This chain can carry out of s11 once more; that carry is folded back the same way, and a
        // last chain settles s0 to s10. The carry from s10 is added to s11 with no further
        // reduction.
        long carry11b = s11e >> 21;
        long s11f = s11e - (carry11b << 21);
        long s0e = 666643L * carry11b + s0d;
        long s5e = s5d - carry11b * 683901L;
        long carry0b = s0e >> 21;
        long s1e = 470296L * carry11b + s1d + carry0b;
        long s0f = s0e - (carry0b << 21);
        long carry1b = s1e >> 21;
        long s2f = 654183L * carry11b + s2e + carry1b;
        long s1f = s1e - (carry1b << 21);
        long carry2b = s2f >> 21;
        long s3e = s3d - 997805L * carry11b + carry2b;
        long s2g = s2f - (carry2b << 21);
        long carry3b = s3e >> 21;
        long s4f = 136657L * carry11b + s4e + carry3b;
        long s3f = s3e - (carry3b << 21);
        long carry4b = s4f >> 21;
        long s5f = s5e + carry4b;
        long s4g = s4f - (carry4b << 21);
        long carry5b = s5f >> 21;
        long s6h = s6g + carry5b;
        long s5g = s5f - (carry5b << 21);
        long carry6c = s6h >> 21;
        long s7h = s7g + carry6c;
        long s6i = s6h - (carry6c << 21);
        long carry7c = s7h >> 21;
        long s8h = s8g + carry7c;
        long s7i = s7h - (carry7c << 21);
        long carry8c = s8h >> 21;
        long s9g = s9f + carry8c;
        long s8i = s8h - (carry8c << 21);
        long carry9c = s9g >> 21;
        long s10h = s10g + carry9c;
        long s9h = s9g - (carry9c << 21);
        long carry10c = s10h >> 21;
        long s11g = s11f + carry10c;
        long s10i = s10h - (carry10c << 21);
        // Twelve 21-bit limbs make 252 bits, packed low bits first into 32 bytes. A byte that
        // straddles two limbs ORs the top of one with the shifted bottom of the next: byte 2 takes
        // bits 16 to 20 of s0 and the low 3 bits of s1. s8 starts at bit 168, exactly byte 21, so
        // that byte needs no OR.
        return new byte[]{
                (byte) s0f,
                (byte) (s0f >> 8),
                (byte) (s0f >> 16 | s1f << 5),
                (byte) (s1f >> 3),
                (byte) (s1f >> 11),
                (byte) (s1f >> 19 | s2g << 2),
                (byte) (s2g >> 6),
                (byte) (s2g >> 14 | s3f << 7),
                (byte) (s3f >> 1),
                (byte) (s3f >> 9),
                (byte) (s3f >> 17 | s4g << 4),
                (byte) (s4g >> 4),
                (byte) (s4g >> 12),
                (byte) (s4g >> 20 | s5g << 1),
                (byte) (s5g >> 7),
                (byte) (s5g >> 15 | s6i << 6),
                (byte) (s6i >> 2),
                (byte) (s6i >> 10),
                (byte) (s6i >> 18 | s7i << 3),
                (byte) (s7i >> 5),
                (byte) (s7i >> 13),
                (byte) s8i,
                (byte) (s8i >> 8),
                (byte) (s8i >> 16 | s9h << 5),
                (byte) (s9h >> 3),
                (byte) (s9h >> 11),
                (byte) (s9h >> 19 | s10i << 2),
                (byte) (s10i >> 6),
                (byte) (s10i >> 14 | s11g << 7),
                (byte) (s11g >> 1),
                (byte) (s11g >> 9),
                (byte) (s11g >> 17)
        };
    }

    @Override
    public String toString() {
        // Only variant 4 has its own label; any other value falls back to Object.toString.
        switch (this.variant) {
            case 4:
                return "H(s | H(I | \":\" | P))";
            default:
                return super.toString();
        }
    }
}
