package loader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Loads {@link android.net.Uri} models with {@code http} and {@code https} schemes
 * by handing them on to a loader for URL models.
 *
 * @param <Data> The type of data that will be passed to the underlying model loader for fetching the
 *               underlying image.
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Only these two schemes are accepted; the match is case-sensitive and a null scheme is simply
     * not contained, so relative URIs are rejected.
     */
    public static final Set<String> supportedSchemes =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> modelLoader;

    public UriModelLoader(ModelLoader<GlideUrl, Data> modelLoader) {
        this.modelLoader = modelLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The whole URI string is wrapped unchanged; width, height and options pass straight
        // through to the URL loader.
        GlideUrl url = new GlideUrl(uri.toString());
        return modelLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return supportedSchemes.contains(uri.getScheme());
    }

    /**
     * Fixes the data type to InputStream and asks the registry for whatever loader handles
     * GlideUrl to InputStream.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
