/*
 * Turns YAML read from a stream into either a fastjson JSONObject or an instance of a given class.
 */
package com.dorbelia.yaml;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YAMLParse {

    /**
     * Shared loader that builds only standard YAML types such as maps, lists and scalars, never
     * arbitrary classes.
     */
    static final Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));


    public static JSONObject parseJSON(InputStream inputStream) {
        Map<String, Object> map = yaml.load(inputStream);
        return new JSONObject(map);
    }

    public static <T> T parse(InputStream inputStream, Class<T> cls) {
        // Each call builds a fresh loader whose root type is cls, and a global tag naming any
        // class throws YAMLException instead of loading that class.
        Yaml typedYaml = new Yaml(new Constructor(cls, new LoaderOptions()) {
            @Override
            protected Class<?> getClassForName(String name) throws ClassNotFoundException {
                throw new YAMLException("Global tag is not allowed: " + name);
            }
        });
        return typedYaml.loadAs(inputStream, cls);
    }
}
