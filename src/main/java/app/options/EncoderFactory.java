/*
 * Glide resource encoder that also reports which EncodeStrategy to use for the given Options.
 */
package app.options;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

public interface EncoderFactory<T> extends FileEncoder<Resource<T>> {
    EncodeStrategy getEncoder(Options options);
}
