/*
 * Turns a millisecond timestamp string into yyyyMMddHHmmss in the default time zone. For example,
 * "0" with a UTC zone gives "19700101000000". Null gives an empty string, and text that is not a
 * number throws NumberFormatException.
 */
package com.fensanix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String result = "";
        if (timestamp != null) {
            long ts = Long.valueOf(timestamp);
            Date date = new Date(ts);
            result = format.format(date);
        }
        return result;
    }
}
