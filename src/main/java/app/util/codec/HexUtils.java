/*
 * Converts between bytes and uppercase hex text, two digits per byte.
 */
package app.util.codec;

/**
 * Hex digits to bytes and back; an odd count of digits takes a leading zero.
 */
public final class HexUtils {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    public static String toHex(byte[] source, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            // Masking both nibbles handles negative bytes. For example, -1 gives "FF".
            sb.append(DIGITS[(source[i] >> 4) & 0x0F]).append(DIGITS[source[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            // For example, "ABC" becomes "0ABC", which gives bytes 0x0A and 0xBC.
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt accepts either case and throws NumberFormatException for characters that
            // are not hex digits.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
