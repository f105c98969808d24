/*
 * Rebuilds a zzbdy from a Parcel laid out as tagged fields: validateHeader gives the end position,
 * then each field header is read and dispatched by its id until that end. Fields that never appear
 * keep their defaults (null descriptor, false flags, zero long), so an empty payload still yields
 * an object. Ids other than 2 to 6 are skipped, and the final position check runs before
 * construction.
 */
package ads.runtime;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbdy;

public final class AdParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end offset bounds the loop; each readX helper must consume exactly its
        // field so the next readInt lands on a header.
        int end = parcels.ParcelReader.validateHeader(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        long value5 = 0;
        boolean flag3 = false;
        boolean flag4 = false;
        boolean flag6 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps only the low 16 bits of the header as the field id; the full header
            // is still passed to the readers, which use it to size the field.
            char fieldId = (char) header;
            if (fieldId == 2) {
                parcelFileDescriptor = parcels.ParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
            } else if (fieldId == 3) {
                flag3 = parcels.ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 4) {
                flag4 = parcels.ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 5) {
                value5 = parcels.ParcelReader.readLong(parcel, header);
            } else if (fieldId != 6) {
                // Unknown ids are skipped rather than rejected; id 6 is handled by the else branch
                // because it is excluded here.
                parcels.ParcelReader.skipField(parcel, header);
            } else {
                flag6 = parcels.ParcelReader.readBoolean(parcel, header);
            }
        }
        // Runs after the loop so a field that overran the end position is caught before the object
        // is built.
        parcels.ParcelReader.ensureAtEnd(parcel, end);
        return new zzbdy(parcelFileDescriptor, flag3, flag4, value5, flag6);
    }

    @Override
    public final Object[] newArray(int i) {
        // Arrays are typed as zzbdy so callers can store the objects this creator returns.
        return new zzbdy[i];
    }
}
