/*
 * Rebuilds a zai from a parcel by reading tagged fields until the end position given by
 * readHeader: field 1 as an int and field 2 as a zat parcelable. Unknown ids are skipped, and
 * checkEnd confirms the read stopped at the end. Missing fields reach the constructor as 0 or
 * null.
 */
package signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

import safeparcel.ParcelReader;

public final class SignInSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        zat zat = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, header);
            } else if (c != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                zat = ParcelReader.readParcelable(parcel, header, zat.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new zai(i, zat);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zai[i];
    }
}
