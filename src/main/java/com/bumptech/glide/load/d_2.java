/*
 * Runs a list of image header parsers in order over one input and returns the first answer that is
 * not the unknown value. That answer is either an orientation from a stream or an image type from
 * a stream or a ByteBuffer. Between parsers the input is rewound to where reading started, so each
 * parser sees the same header bytes.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

public final class d_2 {
    /**
     * Returns the first orientation other than -1. It returns -1 for a null stream, an empty list,
     * or when every parser returns -1.
     */
    public static int a(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool) throws IOException {
        InputStream stream = inputStream;
        if (stream == null) {
            return -1;
        }
        // A stream without mark support is wrapped in a pooled buffered stream so that reset can
        // return to the mark.
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, pool);
        }
        // Allow up to 5 MB to be read before the stream is reset for the next parser
        stream.mark(5242880);
        int size = list.size();
        int orientation = -1;
        for (int i = 0; i < size; i++) {
            try {
                int parseOrientation = list.get(i).getOrientation(stream, pool);
                if (parseOrientation != -1) {
                    orientation = parseOrientation;
                    break;
                }
            } finally {
                // Runs after every parser, including one that throws or matches, so the next
                // parser starts at the mark. An exception still propagates to the caller.
                stream.reset();
            }
        }
        return orientation;
    }

    /**
     * Same scheme as a, but it returns the first type other than UNKNOWN, or UNKNOWN for a null
     * stream or when no parser recognises the data.
     */
    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool) throws IOException {
        InputStream stream = inputStream;
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, pool);
        }
        // Allow up to 5 MB to be read before the stream is reset for the next parser
        stream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(stream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                stream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Rewinding after every parser, even one that throws, lets each parser read the
                // buffer from the start.
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
