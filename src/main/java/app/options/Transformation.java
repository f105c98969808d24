/*
 * Transforms a Glide resource to a target width and height, and as a Key can identify the
 * transformation in a digest.
 */
package app.options;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {

    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
