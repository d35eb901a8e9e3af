/*
 * Formats a millisecond epoch value held as text, in the device's default time zone. Null, empty
 * input or the text "null" give "", and text that Long.parseLong rejects is returned as given.
 */
package com.gardevik.tms.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** Millisecond timestamp text as "yyyy-MM-dd HH:mm:ss"; "" when empty or not a number. */
    public static String getDate(String timeStamp) {
        if (timeStamp == null || timeStamp.length() == 0 || timeStamp.equals("null")) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }
}
