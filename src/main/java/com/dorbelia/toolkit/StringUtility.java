/*
 * Null-tolerant string checks and blank removal, plus extraction of the first digit run in a text
 * as an Integer.
 */
package com.dorbelia.toolkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtility {

    private static final Pattern INTEGER = Pattern.compile("\\d+");

    public static String removeBlankChar(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }

    public static boolean hasLength(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean hasText(String text) {
        return text != null && !text.isBlank();
    }

    /**
     * The number inside a text, or null: "log" gives null, "log1" gives 1.
     */
    public static Integer extractInteger(String text) {
        Matcher matcher = INTEGER.matcher(text);
        // Only the first run of ASCII digits is taken: "a12b3" gives 12. A run beyond int range
        // makes Integer.valueOf throw NumberFormatException.
        return matcher.find() ? Integer.valueOf(matcher.group()) : null;
    }
}
