/*
 * Formats the current time and parses text with one fixed pattern. Each call creates a fresh
 * SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.dorbelia.toolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {

    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNow() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    public static Date stringToDate(String text) throws ParseException {
        // Throws ParseException when the text does not start with a date in that pattern.
        return new SimpleDateFormat(PATTERN).parse(text);
    }
}
