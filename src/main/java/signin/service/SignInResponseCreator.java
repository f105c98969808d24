/*
 * Rebuilds a zaa from a parcel by reading tagged fields up to the end position given by readHeader
 * and verifying it with checkEnd. Fields 1 and 2 are ints and field 3 is an Intent. Other ids are
 * skipped, and absent fields reach the constructor as 0 or null.
 */
package signin.service;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

import safeparcel.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        Intent intent = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, header);
            } else if (c == 2) {
                code = ParcelReader.readInt(parcel, header);
            } else if (c != 3) {
                ParcelReader.skipField(parcel, header);
            } else {
                intent = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new zaa(i, code, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
