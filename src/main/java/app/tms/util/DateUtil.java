/*
 * Formats the current time, or a millisecond epoch string, as "yyyy-MM-dd HH:mm:ss" in the default
 * time zone.
 */
package app.tms.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String now() {
        return formatter.format(new Date());
    }

    public static String formatTimestamp(String timeStamp) {
        // Null, empty or the literal text "null" gives null; any other non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        if(timeStamp == null || timeStamp.equals("null") || timeStamp.length()<=0){
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millis = Long.valueOf(timeStamp);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return formatter.format(cal.getTime());
    }
}
