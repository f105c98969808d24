package app.options;

import o4.v_2;

/**
 * Also chooses an encoder from the given options.
 */
public interface EncoderFactory<T> extends FileEncoder<v_2<T>> {
    com.bumptech.glide.load.c_2 getEncoder(Options options);
}
