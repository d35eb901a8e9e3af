/*
 * Holds the codec's default charset and a bounds check to run before array reads.
 */
package app.util.codec.common;

import java.nio.charset.Charset;

/**
 * Shared constants and argument checks of the frame codec.
 */
public final class CodecUtils {

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private CodecUtils() {
    }

    public static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        // (offset | count) is negative when either value is. Subtracting instead of adding avoids
        // overflow. For example, length 10, offset 8 and count 3 fail, since 10 - 8 < 3.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; offset=" + offset + "; count=" + count);
        }
    }
}
