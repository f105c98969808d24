package app.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import app.options.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that does not alter the given {@link Resource}.
 *
 * @param <T> The type of the data contained by the given resource.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * Shared instance; the class keeps no state, so one suffices for every type.
     */
    public static final Transformation<?> IDENTITY = new IdentityTransformation<>();

    @NonNull
    @Override
    public
    Resource<T> transform(
        @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Adds nothing, so every identity transformation produces the same cache key.
     */
    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
