/*
 * Rebuilds a Scope from a Parcel by reading tagged fields until the data position reaches k, then
 * passing the field ids collected as 1 and 2 to the Scope constructor; newArray makes typed arrays
 * for the Parcelable framework.
 */
package app.api.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int k = z6.a_2.r(parcel);
        int i = 0;
        while (parcel.dataPosition() < k) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header, and that value picks the field: 1
            // fills i, 2 fills str, and any other id goes to q.
            char c = (char) header;
            if (c == 1) {
                i = z6.a_2.n(parcel, header);
            } else if (c != 2) {
                z6.a_2.q(parcel, header);
            } else {
                str = z6.a_2.e(parcel, header);
            }
        }
        z6.a_2.j(parcel, k);
        // A field that never appears keeps its default, 0 or null.
        return new Scope(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}
