/*
 * Glide decoder that accepts every model and wraps it, cast to File, in a FileResource without
 * reading the file. Width, height and options play no part in the result.
 */
package fileloader;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes File models into resources that wrap the file itself.
 */
public class FileModelLoader implements ResourceDecoder {

    /**
     * Claims every model, so this decoder is offered any input, including ones that are not files.
     */
    @Override
    public boolean handles(Object model, Options options) throws IOException {
        return true;
    }

    @Override
    public Resource decode(Object model, int width, int height, Options options) throws IOException {
        // Any model that is not a File throws ClassCastException here.
        File file = (File)model;
        return new FileResource(file);
    }
}
