/*
 * Parses the same small YAML into a fastjson JSONObject and into a class with public fields, then
 * checks that global tags naming a Java class fail with YAMLException through both entry points.
 */
package com.dorbelia.yaml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.error.YAMLException;

class YAMLParseTest {

    /**
     * Public fields and the implicit no-argument constructor let the parser fill the object
     * directly.
     */
    public static class Conf {
        public String name;
        public List<Integer> ports;
    }

    private static InputStream yaml(String text) {
        // getBytes uses the platform charset, which is enough for these ASCII-only texts.
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    void parsesToJsonAndToAClass() {
        JSONObject json = YAMLParse.parseJSON(yaml("name: a\nports: [1, 2]\n"));
        assertEquals("a", json.getString("name"));
        // JSONArray implements List, so equals compares its elements with the expected list.
        assertEquals(List.of(1, 2), json.getJSONArray("ports"));
        Conf conf = YAMLParse.parse(yaml("name: a\nports: [1, 2]\n"), Conf.class);
        assertEquals("a", conf.name);
        assertEquals(List.of(1, 2), conf.ports);
    }

    @Test
    void globalTagsAreRefused() {
        assertThrows(YAMLException.class, () -> YAMLParse.parseJSON(yaml("a: !!java.lang.Object {}\n")));
        assertThrows(YAMLException.class, () -> YAMLParse.parse(yaml("!!java.lang.Object {}\n"), Conf.class));
    }
}
