/*
 * Checks that JSONFieldConverter parses the record component named by jsonField as JSON, and that
 * it rejects an empty name or a null value with a ValidateException.
 */
package com.dorbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorbelia.ValidateSupport.ValidateException;

import org.junit.jupiter.api.Test;

class JSONFieldConverterTest {

    /**
     * jsonField names which other component holds the JSON text; in these tests that is always
     * data.
     */
    record Holder(String jsonField, String data) implements JSONFieldConverter {
    }

    @Test
    void namedFieldIsReadAsJson() throws Exception {
        assertEquals(2, new Holder("data", "{\"k\":[1,2]}").jsonFieldDeserialization().getJSONArray("k").size());
    }

    @Test
    void emptyNameOrNullFieldIsRejected() {
        // An empty field name yields a message that contains the implementing record's class name.
        assertTrue(assertThrows(ValidateException.class, () -> new Holder("", "{}").jsonFieldDeserialization())
                .getMessage().contains(Holder.class.getName()));
        assertTrue(assertThrows(ValidateException.class, () -> new Holder("data", null).jsonFieldDeserialization())
                .getMessage().startsWith("JsonObject is null by field:[data]"));
    }
}
