package com.bumptech.glide.load;

import java.io.IOException;

import options.DecodeOptions;
import resource.DecodedResource;

public interface f_2<T, Z> {
    /**
     * Decodes the source to the requested width and height.
     */
    DecodedResource<Z> b(T source, int width, int height, DecodeOptions options) throws IOException;

    /**
     * Tells whether this decoder can handle the source with these options.
     */
    boolean a(T source, DecodeOptions options) throws IOException;
}
