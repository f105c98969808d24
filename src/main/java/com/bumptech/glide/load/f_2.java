/*
 * Generic two-method contract over a source type T and Options, each able to throw IOException.
 */
package com.bumptech.glide.load;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface f_2<T, Z> {
    Resource<Z> b(T source, int width, int height, Options options) throws IOException;

    boolean a(T source, Options options) throws IOException;
}
