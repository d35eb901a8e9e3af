/*
 * Builds a string of random decimal digits.
 */
package app.tms.common.util;

import java.util.Random;

public class RandomCodeUtil {

    private static final Random random = new Random();

    /** A code of length random digits, e.g. for an SMS check. */
    public static String randomCode(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is an independent digit from 0 to 9; a length of 0 returns "".
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
