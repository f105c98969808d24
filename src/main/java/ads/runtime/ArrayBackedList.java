/*
 * Presents an array as a list of a fixed size, where list index i reads array slot offset + 2*i.
 * With offset 1, indices 0, 1 and 2 read slots 1, 3 and 5.
 */
package ads.runtime;

import java.util.Objects;

public final class ArrayBackedList extends com.google.android.gms.internal.ads.ro {
    public final transient Object[] elements;
    public final transient int length;
    public final transient int offset;

    /**
     * The second argument becomes the offset and the third the size, which is not the order the
     * fields are declared in.
     */
    public ArrayBackedList(Object[] objArr, int i, int i2) {
        this.elements = objArr;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final Object get(int i) {
        com.google.android.gms.internal.ads.q2_2.a(i, this.length, "index");
        // The index is doubled before the offset is added. For example, offset 4 and i = 2 read
        // slot 8.
        Object obj = this.elements[i + i + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final boolean h() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
