/*
 * Parcelable creator for zzadq: it rebuilds an instance through zzadq's Parcel constructor, and
 * allocates zzadq arrays of the requested size.
 */
package ads.runtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzadq;

public final class SignalParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzadq(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzadq[i];
    }
}
