/*
 * Guard methods that check a condition or argument and, when the check fails, throw
 * ValidateSupport.ValidateException with a message built by String.format(message, arguments).
 * Formatting runs only on failure, so passing checks build no strings. The compiler picks a
 * notNullOrEmpty overload from the static type of the first argument: Integer[], Number, Map and
 * Collection each get their own overload, and any other type falls to the Object version.
 */
package com.dorbelia.toolkit;

import com.dorbelia.ValidateSupport;
import com.dorbelia.degist.Validate;

import java.util.Collection;
import java.util.Map;

public class Assert {


    public static void state(boolean expression, String message, Object... arguments) {
        if (!expression) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static void isNull(Object object, String message, Object... arguments) {
        if (object != null) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static void notNull(Object object, String message, Object... arguments) {
        if (object == null) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static <T> void notNullOrEmpty(Object str, String message, Object... arguments) {
        if (Validate.isNullOrEmpty(str)) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static <T> void notNullOrEmpty(Integer[] values, String message, Object... arguments) {
        if (Validate.isNullOrEmpty(values)) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static <T> void notNullOrEmpty(Number number, String message, Object... arguments) {
        if (Validate.isNullOrEmpty(number)) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static <K, V> void notNullOrEmpty(Map<K, V> map, String message, Object... arguments) {
        // The isEmpty call runs only when Validate.isNullOrEmpty returned false, so a null map
        // stops at the short-circuit before isEmpty could dereference it.
        if (Validate.isNullOrEmpty(map) || map.isEmpty()) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static <T> void notNullOrEmpty(Collection<T> object, String message, Object... arguments) {
        // Unlike the other overloads, this one checks null and emptiness itself, so an empty list
        // such as List.of() fails here.
        if (object == null || object.isEmpty()) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static void hasLength(String text, String message, Object... arguments) {
        if (!StringUtility.hasLength(text)) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }

    public static void hasText(String text, String message, Object... arguments) {
        if (!StringUtility.hasText(text)) {
            throw new ValidateSupport.ValidateException(String.format(message, arguments));
        }
    }
}
