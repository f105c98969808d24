/*
 * Rebuilds a zak from a parcel by reading tagged fields up to the end position given by
 * readHeader, then calling checkEnd. Field ids 1, 2 and 3 fill an int, a ConnectionResult and a
 * zav. Unknown ids are skipped, and absent fields stay 0 or null.
 */
package signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import safeparcel.ParcelReader;

public final class SignInInitCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        ConnectionResult connectionResult = null;
        zav zav = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; for example,
            // header 0x00100002 gives id 2.
            char c = (char) header;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, header);
            } else if (c == 2) {
                connectionResult = ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (c != 3) {
                ParcelReader.skipField(parcel, header);
            } else {
                zav = ParcelReader.readParcelable(parcel, header, zav.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new zak(i, connectionResult, zav);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zak[i];
    }
}
