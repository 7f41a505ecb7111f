package com.dorbelia.degist;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class Validate {

    private static final Set<Class<?>> BASE_TYPES = Set.of(String.class, Boolean.class, Character.class, Byte.class,
            Short.class, Integer.class, Long.class, Float.class, Double.class);

    /**
     * True for null, or an empty String, Collection, Map or array.
     */
    public static boolean isNullOrEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        return isArray(object) && Array.getLength(object) == 0;
    }

    public static boolean isArray(Object object) {
        return object != null && object.getClass().isArray();
    }

    /**
     * True for text that is a number, such as "12", "-3" or "1.5".
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /**
     * True for a String or a boxed primitive.
     */
    public static boolean isBaseType(Object object) {
        return object != null && BASE_TYPES.contains(object.getClass());
    }
}
