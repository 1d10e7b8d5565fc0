/*
 * Formats the current time and compares two time strings, all in the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.dramevio.aquabot.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        // Uses a new SimpleDateFormat on each call, since instances are not thread-safe. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** 1 when end is earlier than start, 2 when equal, 3 when later; 0 when either does not parse. */
    public static int timeCompare(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            int c = format.parse(endTime).compareTo(format.parse(startTime));
            // Example: start "2000-01-01 10:00:00" and end "2000-01-01 09:00:00" give a negative
            // comparison, so the result is 1.
            return c < 0 ? 1 : (c == 0 ? 2 : 3);
        } catch (ParseException e) {
            return 0;
        }
    }
}
