/*
 * Reads big-endian numbers and GBK-decoded text out of byte frames. Offsets are not checked, so
 * reading past the end throws ArrayIndexOutOfBoundsException.
 */
package app.util.codec;

import java.nio.charset.Charset;

/**
 * Big-endian reads from frames, and GBK text out of them.
 */
public final class ByteUtils {

    private static final Charset GBK = Charset.forName("GBK");

    private ByteUtils() {
    }

    public static short readShort(byte[] source, int offset) {
        // & 0xFF stops sign extension. For example, bytes 0x12, 0x34 give 0x1234.
        return (short) (((source[offset] & 0xFF) << 8) | (source[offset + 1] & 0xFF));
    }

    public static long readLong(byte[] source, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Shifts in 8 bytes, most significant first.
            value = (value << 8) | (source[offset + i] & 0xFF);
        }
        return value;
    }

    public static String bytesToString(byte[] source, int offset, int length) {
        return new String(source, offset, length, GBK);
    }
}
