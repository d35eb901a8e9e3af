/*
 * Checks a phone string with a regex: a leading 1, one or more digits from 3 to 8, then nine
 * digits. The check is anchored only at the start, so trailing characters are not examined.
 */
package app.tms.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    private static Pattern pattern;
    private static Matcher matcher;

    public static boolean isValidPhone(String phoneStr) {
        pattern = Pattern.compile("^[1][3-8]+\\d{9}");
        matcher = pattern.matcher(phoneStr);
        return matcher.find();
    }
}
