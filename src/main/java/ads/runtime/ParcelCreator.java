/*
 * Rebuilds a zzfoc from a Parcel. It reads a header that gives the end position, then walks tagged
 * fields until it reaches that position. Field 1 supplies an int, field 2 supplies a byte array,
 * and any other field is skipped.
 */
package ads.runtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzfoc;

import parcel.ParcelReader;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int value = 0;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits as the field id, so a header of 0x00080002
            // selects case 2. A repeated id overwrites the earlier value, and an absent one leaves
            // 0 or null.
            switch ((char) header) {
                case 1:
                    value = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    bytes = ParcelReader.readByteArray(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureEnd(parcel, end);
        return new zzfoc(value, bytes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzfoc[size];
    }
}
