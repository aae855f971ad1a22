/*
 * Asks each parser in a list, in list order, for an image's orientation or type, and returns the
 * first answer that is not -1 or UNKNOWN. The stream methods mark the stream first and reset it
 * after every parser, so each parser reads from the same start. The buffer method rewinds the
 * buffer after every parser instead. A null input or an empty list gives -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import pool.BufferPool;

import streams.PooledBufferedInputStream;

import bytes.ByteBufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
    public static int getOrientation(BufferPool arrayPool, InputStream inputStream, List list) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            // Streams without mark support are wrapped so that mark and reset work. The wrapper
            // takes its buffer from the pool.
            inputStream = new PooledBufferedInputStream(inputStream, arrayPool);
        }
        // The limit is 5 × 1024 × 1024 bytes. If a parser reads past it, the reset may fail.
        inputStream.mark(5242880);
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                int orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
                // The index moves on only after a miss. If a parser throws, the finally block
                // still resets, and the exception then stops the loop.
                i++;
            } finally {
                // This runs on a hit, a miss or an exception, so the stream goes back to the mark
                // each time.
                inputStream.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getImageType(BufferPool arrayPool, InputStream inputStream, List list) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new PooledBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
                i++;
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
                i++;
            } finally {
                // This rewinds the buffer after every parser, on a hit or a miss, so the next
                // parser and the caller start from a rewound buffer.
                ByteBufferUtils.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
