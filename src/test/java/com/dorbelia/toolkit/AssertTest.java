/*
 * Runs each Assert check with a value it accepts and with each kind of value it rejects; every
 * rejection must throw ValidateException whose message is the format "bad %s" filled in with 7.
 */
package com.dorbelia.toolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorbelia.ValidateSupport.ValidateException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AssertTest {

    private static void fails(Executable check) {
        // Requires the thrown message to be the formatted text, not the raw format string.
        assertEquals("bad 7", assertThrows(ValidateException.class, check).getMessage());
    }

    @Test
    void checksPassGoodValuesAndThrowTheFormattedMessageOnBadOnes() {
        String m = "bad %s";
        Assert.state(true, m, 7);
        Assert.isNull(null, m, 7);
        Assert.notNull("", m, 7);
        Assert.notNullOrEmpty("a", m, 7);
        Assert.notNullOrEmpty(new Integer[]{1}, m, 7);
        Assert.notNullOrEmpty(Map.of("a", 1), m, 7);
        Assert.notNullOrEmpty(List.of(1), m, 7);
        // A non-null Number passes even when it is zero.
        Assert.notNullOrEmpty(0, m, 7);
        // hasLength accepts a lone space, while hasText rejects text made only of whitespace.
        Assert.hasLength(" ", m, 7);
        Assert.hasText("a", m, 7);
        fails(() -> Assert.state(false, m, 7));
        fails(() -> Assert.isNull("", m, 7));
        fails(() -> Assert.notNull(null, m, 7));
        fails(() -> Assert.notNullOrEmpty("", m, 7));
        // The casts choose which overload receives the null.
        fails(() -> Assert.notNullOrEmpty((String) null, m, 7));
        fails(() -> Assert.notNullOrEmpty(new Integer[0], m, 7));
        fails(() -> Assert.notNullOrEmpty(Map.of(), m, 7));
        fails(() -> Assert.notNullOrEmpty((Map<?, ?>) null, m, 7));
        fails(() -> Assert.notNullOrEmpty(List.of(), m, 7));
        fails(() -> Assert.notNullOrEmpty((Collection<?>) null, m, 7));
        fails(() -> Assert.notNullOrEmpty((Number) null, m, 7));
        fails(() -> Assert.hasLength("", m, 7));
        fails(() -> Assert.hasText(" \t", m, 7));
    }
}
