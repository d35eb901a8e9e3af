/*
 * Formats the current moment with a new SimpleDateFormat on each call, using the default locale.
 */
package com.gardevik.tms.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    /** The current time in the given SimpleDateFormat pattern. */
    public static String currentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
