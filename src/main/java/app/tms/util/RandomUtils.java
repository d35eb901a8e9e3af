/*
 * Builds random strings from lowercase ASCII letters and digits.
 */
package app.tms.util;

import java.util.Random;

public class RandomUtils {

    /**
     * 36 symbols: 26 letters, then 10 digits.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    /** A random string of length letters and digits, e.g. for file names. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is picked uniformly from CHARS; a length of 0 returns "".
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
