/*
 * Lets an implementing class expose one of its own fields, named by jsonField(), as a fastjson
 * JSONObject by reading that field reflectively from the runtime class and parsing its string
 * form.
 */
package com.dorbelia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorbelia.toolkit.Assert;
import com.dorbelia.toolkit.Reflect;

public interface JSONFieldConverter {

    /**
     * 通过JSON字段反序列化
     *
     * @return jsonObject
     */
    public default JSONObject jsonFieldDeserialization() throws IllegalArgumentException, IllegalAccessException {
        Assert.notNullOrEmpty(jsonField(), "The method getJSONFieldName() return null or empty of class [%s]", getClass().getName());
        Object object = Reflect.getField(getClass(), jsonField()).get(this);
        Assert.notNull(object, "JsonObject is null by field:[%s] from [%s], class:[%s]", jsonField(), this, getClass());
        // Parsing goes through toString(), so the field may hold a String or any object whose
        // string form is JSON text.
        return JSON.parseObject(object.toString());
    }

    /**
     * 获取JSON的标段名
     */
    public String jsonField();
}
