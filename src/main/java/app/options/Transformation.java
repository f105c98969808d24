package app.options;

import android.content.Context;

import o4.v_2;

/**
 * Being a Key, implementations must define equals, hashCode and updateDigest.
 */
public interface Transformation<T> extends Key {

    v_2<T> transform(Context context, v_2<T> resource, int outWidth, int outHeight);
}
