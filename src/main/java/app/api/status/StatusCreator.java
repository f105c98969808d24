/*
 * Rebuilds a Status from a Parcel by reading tagged fields in a loop until the data position
 * reaches k, routing each one by the low 16 bits of its header. Ids 1, 2, 3 and 4 fill the code,
 * message, PendingIntent and ConnectionResult, id 1000 fills i2, and any other id is passed to q.
 * newArray gives typed arrays to the Parcelable framework.
 */
package app.api.status;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int k = z6.a_2.r(parcel);
        int i = 0;
        int i2 = 0;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;
        while (parcel.dataPosition() < k) {
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 1) {
                i = z6.a_2.n(parcel, header);
            } else if (c == 2) {
                str = z6.a_2.e(parcel, header);
            } else if (c == 3) {
                pendingIntent = z6.a_2.d(parcel, header, PendingIntent.CREATOR);
            } else if (c == 4) {
                connectionResult = z6.a_2.d(parcel, header, ConnectionResult.CREATOR);
            } else if (c != 1000) {
                z6.a_2.q(parcel, header);
            } else {
                // Id 1000 is tested last, so every id other than 1 through 4 and 1000 reaches q.
                i2 = z6.a_2.n(parcel, header);
            }
        }
        z6.a_2.j(parcel, k);
        // The id 1000 value goes first and the id 1 value second; missing fields stay 0 or null.
        return new Status(i2, i, str, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
